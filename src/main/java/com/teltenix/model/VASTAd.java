/*
 * Holds one parsed VAST ad: its media files and static resources, impression and tracking-event
 * URL lists keyed by an id, bid win and loss notices, and many display and behaviour settings
 * reached through plain accessors. URL lists live in maps keyed by id, and a null or empty id
 * always maps to one shared default bucket. The list getters create missing entries, so callers
 * can append to the list a getter returns. Two cursors, one over media files and one over static
 * resources, step through their lists and are cleared by reset methods. Parceling carries only the
 * tracking map, the two resource lists and landAdLog, written and read in the same order.
 */
package com.teltenix.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.teltenix.bid.BidResult;
import com.teltenix.net.bean.ResultStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VASTAd implements Parcelable {

	/**
	 * Key substituted whenever an id is null or empty, so calls made without an id and calls made
	 * with an empty id read and write the same bucket in every map here.
	 */
	private static final String DEFAULT_KEY = "[DEFAULT]";
	/**
	 * Rebuilds an ad from a parcel by starting from a fresh constructor-default instance and
	 * overwriting only the four fields that writeToParcel stores.
	 */
	public static final Parcelable.Creator<VASTAd> CREATOR = new Parcelable.Creator<VASTAd>() {
		public VASTAd[] newVASTAdArray(int size) {
			return new VASTAd[size];
		}

		// Reads in exactly the order writeToParcel writes: tracking map, media files, static
		// resources, then landAdLog. Changing the order on one side only makes each read consume
		// the wrong value. All other fields keep their constructor defaults after this.
		public VASTAd readFromParcel(Parcel parcel) {
			VASTAd vastAd = new VASTAd();

			ClassLoader classLoader = VASTMediaFile.class.getClassLoader();

			// The cast is unchecked; it depends on the parcel holding the id to action to URL-list
			// structure written from mTrackingEventMap.
			vastAd.mTrackingEventMap = (Map<String, Map<String, List<String>>>) parcel.readHashMap(Map.class
					.getClassLoader());
			// Media files and static resources are read with their own class loaders so their
			// Parcelable elements can be recreated.
			vastAd.mediaFiles = parcel.readArrayList(classLoader);
			vastAd.staticResources = parcel.readArrayList(VASTStaticResource.class.getClassLoader());
			vastAd.landAdLog = parcel.readInt();
			return vastAd;
		}

		@Override
		public VASTAd[] newArray(int size) {
			return newVASTAdArray(size);
		}

		// Delegates to readFromParcel, so both Creator entry points share one read order.
		@Override
		public VASTAd createFromParcel(Parcel parcel) {
			return readFromParcel(parcel);
		}


	};

	/**
	 * Ordered candidates walked by getNextMediaFile; currentMediaFile marks the position, matched
	 * by equals.
	 */
	private List<VASTMediaFile> mediaFiles;
	private List<VASTStaticResource> staticResources;
	/**
	 * Final and created in the constructor, so addError and getErrors never see null; getErrors
	 * hands out this same list.
	 */
	private final List<String> errors;
	private String adlosturl;
	private int width;
	private int height;
	private String taskId;
	private int vastAid;
	private long expire;
	private int delayRand;
	private String mAdtype;
	private String title;
	public String resInfo;
	private String MgMiniProgramUrl;
	private String discription;
	private Clicks videoClick;
	private String adOrigin;
	private String bid;
	private BidResult bidResult;
	private String action;
	/**
	 * Impression URLs per id; entries are created on first lookup by getListFromMap.
	 */
	private Map<String, List<String>> mImpressionMap;
	private List<AdItem> mVastAdPres;
	/**
	 * Two levels: id, then action name such as "start" or "midpoint", then the URL list for that
	 * pair. Lookups create missing levels.
	 */
	private Map<String, Map<String, List<String>>> mTrackingEventMap;
	private List<AdItem> mInteractItemInfos;
	private ButtonObject mButtonObject;
	private String planId;
	private BannerAdData mCompanions;
	private List<BannerAdData> companionPlusList;
	private BannerItem zipOnline;
	private int AdRollTime;
	private int skipTimeout;
	private int duration;
	private int mFlowWifiState;
	private int mFlow_cellular;
	private int roolTime;
	private String vastTargetURI;
	private String orginTargetURI;
	private String vastTargetStyle;
	private int close;
	/**
	 * Cursor into mediaFiles; null means no file has been chosen yet, and the next call to
	 * getNextMediaFile or getCurrentMediaFile picks the first.
	 */
	private VASTMediaFile currentMediaFile;
	private VASTStaticResource currentStaticResource;
	/**
	 * These sent-flags are only stored and returned here; reset() clears hasSendImpression alone
	 * and leaves the others as they are.
	 */
	private boolean hasSendImpression;
	private boolean hasSendStartTrackings;
	private boolean hasSendCompleteTrackings;
	private boolean hasSendFirstQuartileTrackings;
	private boolean hasSendSkipeTrackings;
	private boolean hasSendMidpointTrackings;
	private boolean hasSendThirdQuartileTrackings;
	private boolean hasSendResourceInflat;
	private int mShowAdLog;
	private HeadInfo headInfo;
	private int errorReportType;
	private List<String> traceUrls;
	/**
	 * ResultStatus entries per id, created on the first addTrackingEventBean call; until then the
	 * getter returns null.
	 */
	private Map<String, List<ResultStatus>> skipTrackingBeen;
	private int adStyle;
	private int mid;
	private int pair_id;
	private int ad_timer;
	private int dao_time;
	public int pre_play;
	public int req_type;
	public int show_type;
	public String extra_type;
	public int  back_btn;
	public int voice_btn;
	public int clk_btn;
	public int clk_area;
	public int msg_box;
	public int imp_tp;
	public int vip_show;
	private String clk_macro;
	public  int tkct;
	public int getVip_show() {
		return vip_show;
	}

	public void setVip_show(int vip_show) {
		this.vip_show = vip_show;
	}

	public int getImp_tp() {
		return imp_tp;
	}

	public void setImp_tp(int imp_tp) {
		this.imp_tp = imp_tp;
	}

	public void setReportUrl(String reportUrl){
		this.reportUrl = reportUrl ;
	}
	public String getReportUrl(){
		return this.reportUrl;
	}
	public String reportUrl;
	private int stPreTime;
	private int autoLand;
	public String getMgMiniProgramUrl() {
		return MgMiniProgramUrl;
	}

	public void setMgMiniProgramUrl(String mgMiniProgramUrl) {
		MgMiniProgramUrl = mgMiniProgramUrl;
	}


	public String getClk_macro() {
		return clk_macro;
	}

	public int getTkct() {
		return tkct;
	}

	public void setTkct(int tkct){
		this.tkct = tkct;
	}

	public void setClk_macro(String clk_macro) {
		this.clk_macro = clk_macro;
	}
	protected int mMIDAdTotalTime;

	public int getErrorReportType() {
		return errorReportType;
	}

	public void setErrorReportType(int errorReportType) {
		this.errorReportType = errorReportType;
	}

	private int cid;
	private String InteractJsonM;
	private String voiceSrc;
	private boolean isLoadFail;
	private boolean hasPosition;
	private String contLabel;
	protected boolean resDoanlowdSuccess;
	private boolean supportChangeColor = true;
	protected String clk_trac_macro;
	protected String clk_trac_value;
	private boolean mSelfRender;
	public boolean ismSupoortClick() {
		return mSupoortClick;
	}

	public void setmSupoortClick(boolean mSupoortClick) {
		this.mSupoortClick = mSupoortClick;
	}

	public boolean isSelfRender() {
		return mSelfRender;
	}

	public void setSelfRender(boolean mSelfRender) {
		this.mSelfRender = mSelfRender;
	}

	protected boolean mSupoortClick;
	private int displayWdith = -5;
	private int displayHeight = -5;
	private boolean isMk;
	private List<String> winNotices = new ArrayList<String>();//竞价成功的通知
	private List<String> lossNotices = new ArrayList<String>();//竞价失败的通知
	private String sspPrice;

	public long getExpire() {
		return this.expire;
	}

	/**
	 * Creates the lists and maps that the add methods append to without null checks.
	 * companionPlusList, skipTrackingBeen and mInteractItemInfos stay null until set or first
	 * added to, which is why their accessors check for null or return it.
	 */
	public VASTAd() {
		this.mediaFiles = new ArrayList<VASTMediaFile>();
		this.staticResources = new ArrayList<VASTStaticResource>();
		this.errors = new ArrayList<String>();
		this.traceUrls = new ArrayList<String>();

		this.mAdtype = "none";
		this.resInfo = "";
		mFlowWifiState = 1;
		mFlow_cellular = 1;
		roolTime = 0;
		close = 0;
		this.hasSendImpression = false;
		this.hasSendResourceInflat = false;
		this.mImpressionMap = new HashMap<String, List<String>>();
		this.mTrackingEventMap = new HashMap<String, Map<String, List<String>>>();

		mShowAdLog = 0;
		this.ad_timer = 1;
		this.dao_time = 5;
		this.back_btn = -1;
		this.voice_btn = -1;
		this.clk_btn = -1;
		this.clk_area = -1;
		this.clk_macro = "";
		this.stPreTime = 3;
		this.autoLand = 0;
		this.landAdLog=0;
		this.SchGuideM = 0;
		this.SchGuideA = 0;
	}

	private int landAdLog;//是否展示标  1标示显示

	/**
	 * True only when landAdLog is exactly 1; the default 0 and any other value give false.
	 */
	public boolean isShowLandAdLog() {
		if (landAdLog == 1) {
			return true;
		}
		return false;
	}

	public int getLandAdLog() {
		return landAdLog;
	}

	public void setLandAdLog(int landAdLog) {
		this.landAdLog = landAdLog;
	}

	private int SchGuideM;
	private int SchGuideA;

	public int getSchGuideM() {
		return SchGuideM;
	}

	public void setSchGuideM(int schGuideM) {
		SchGuideM = schGuideM;
	}

	public int getSchGuideA() {
		return SchGuideA;
	}

	public void setSchGuideA(int schGuideA) {
		SchGuideA = schGuideA;
	}

	public boolean isSupportChangeColor() {
		return supportChangeColor;
	}

	public void setSupportChangeColor(boolean supportChangeColor) {
		this.supportChangeColor = supportChangeColor;
	}

	public String getContLabel() {
		return contLabel;
	}

	public void setContLabel(String contLabel) {
		this.contLabel = contLabel;
	}

	public int getClose() {
		return close;
	}

	public void setClose(int close) {
		this.close = close;
	}

	public boolean isHasPosition() {
		return hasPosition;
	}

	public void setHasPosition(boolean hasPosition) {
		this.hasPosition = hasPosition;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public boolean isLoadFail() {
		return isLoadFail;
	}

	public void setLoadFail(boolean loadFail) {
		isLoadFail = loadFail;
	}

	public String getCountDownId() {
		return countDownId;
	}

	public void setCountDownId(String countDownId) {
		this.countDownId = countDownId;
	}

	protected String mInsertTime = null;

	public String getInsertTime() {
		return mInsertTime;
	}

	public void setInsertTime(String insertTime) {
		mInsertTime = insertTime;
	}

	private String rainId;
	private String countDownId;
	private String channelId;
	private long nt;
	private String adFrom = "mgtv";

	public int getAutoLand() {
		return autoLand;
	}

	public void setAutoLand(int autoLand) {
		this.autoLand = autoLand;
	}

	public String getInteractJsonM() {
		return InteractJsonM;
	}

	public void setInteractJsonM(String interactJsonM) {
		InteractJsonM = interactJsonM;
	}

	public String getVoiceSrc() {
		return voiceSrc;
	}

	public void setVoiceSrc(String voiceSrc) {
		this.voiceSrc = voiceSrc;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public long getNt() {
		return nt;
	}

	public void setNt(long nt) {
		this.nt = nt;
	}

	/**
	 * Rewinds both cursors so the next media file and static resource lookups start again from the
	 * first entry, and re-arms the impression flag; the start, quartile, complete and skip flags
	 * are left untouched.
	 */
	public void reset() {
		this.currentMediaFile = null;
		this.currentStaticResource = null;
		this.hasSendImpression = false;
	}

	public int getWidth() {
		return this.width;
	}

	public HeadInfo getHeadInfo() {
		return this.headInfo;
	}

	public void setHeadInfo(HeadInfo headInfo) {
		this.headInfo = headInfo;
	}

	public void setShowAdLog(int showAdLog) {
		this.mShowAdLog = showAdLog;
	}

	/**
	 * Inverse polarity to isShowLandAdLog: every value except 1 gives true, so the constructor
	 * default 0 means the log is shown.
	 */
	public boolean isShowAdLog() {
		return mShowAdLog != 1;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return this.height;
	}

	public String getDiscription() {
		return this.discription;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getBid() {
		return this.bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getTaskId() {
		return this.taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public int getVastAid() {
		return this.vastAid;
	}

	public void setVastAid(int vastAid) {
		this.vastAid = vastAid;
	}

	public void setExpire(long expire) {
		this.expire = expire;
	}

	public int getSkipTimeout() {
		return skipTimeout;
	}

	public void setSkipTimeout(int skipTimeout) {
		this.skipTimeout = skipTimeout;
	}

	public String getmAdtype() {
		return mAdtype;
	}

	public void setmAdtype(String mAdtype) {
		this.mAdtype = mAdtype;
	}

	public int getDelayRand() {
		return this.delayRand;
	}

	public void setDelayRand(int delayRand) {
		this.delayRand = delayRand;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Clicks getVideoClick() {
		return this.videoClick;
	}

	public void setVideoClick(Clicks videoClick) {
		this.videoClick = videoClick;
	}

	public String getAdOrigin() {
		return this.adOrigin;
	}

	public void setAdOrigin(String adOrigin) {
		this.adOrigin = adOrigin;
	}

	public String getAction() {
		return this.action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public List<AdItem> getInteractItemInfos() {
		return this.mInteractItemInfos;
	}

	public void setInteractItemInfos(List<AdItem> interactItemInfos) {
		this.mInteractItemInfos = interactItemInfos;
	}

	public BannerAdData getmCompanions() {
		return this.mCompanions;
	}

	public void setmCompanions(BannerAdData bannerAdData) {
		this.mCompanions = bannerAdData;
	}

	/**
	 * Creates the list on first use, so getCommonPlusList returns null until at least one item has
	 * been added.
	 */
	public void addCommonCompanionPlus(BannerAdData plus) {
		if (companionPlusList == null) {
			companionPlusList = new ArrayList<BannerAdData>();
		}
		companionPlusList.add(plus);
	}

	public List<BannerAdData> getCommonPlusList() {
		return companionPlusList;
	}

	/**
	 * Both this and addCompanionZipOnline add into the same mCompanions container, creating it on
	 * first use.
	 */
	public void addCompanionNative(BannerItem nativeItem) {
		if (mCompanions == null) {
			mCompanions = new BannerAdData();
		}
		mCompanions.addBannerItem(nativeItem);
	}

	public void addCompanionZipOnline(BannerItem onlineItem) {
		if (mCompanions == null) {
			mCompanions = new BannerAdData();
		}
		mCompanions.addBannerItem(onlineItem);
	}

	public List<AdItem> getVastAdPres() {
		return this.mVastAdPres;
	}

	public void setVastAdPres(List<AdItem> vastAdPres) {
		this.mVastAdPres = vastAdPres;
	}

	public ButtonObject getButtonObject() {
		return this.mButtonObject;
	}

	public void setButtonObject(ButtonObject mButtonObject) {
		this.mButtonObject = mButtonObject;
	}

	public String getVastTargetURI() {
		return this.vastTargetURI;
	}


	public String getOrginTargetURI() {
		return this.orginTargetURI;
	}

	public void setOrginTargetURI(String orginTargetURI) {
		this.orginTargetURI = orginTargetURI;
	}

	public void setVastTargetURI(String vastTargetURI) {
		this.vastTargetURI = vastTargetURI;
	}

	public String getVastTargetStyle() {
		return this.vastTargetStyle;
	}

	public void setVastTargetStyle(String vastTargetStyle) {
		this.vastTargetStyle = vastTargetStyle;
	}

	public String getAdFrom() {
		return this.adFrom;
	}

	public void setAdFrom(String adFrom) {
		this.adFrom = adFrom;
	}

	public int getmFlowWifiState() {
		return this.mFlowWifiState;
	}

	public void setmFlowWifiState(int mFlowWifiState) {
		this.mFlowWifiState = mFlowWifiState;
	}

	public int getmFlow_cellular() {
		return this.mFlow_cellular;
	}

	public void setmFlow_cellular(int mFlow_cellular) {
		this.mFlow_cellular = mFlow_cellular;
	}

	public int getRoolTime() {
		return this.roolTime;
	}

	public void setRoolTime(int roolTime) {
		this.roolTime = roolTime;
	}

	/**
	 * Appends to the end, which sets the order getNextMediaFile walks.
	 */
	public void addMediafile(VASTMediaFile mf) {
		this.mediaFiles.add(mf);
	}

	/**
	 * Writes the four stored fields in the order readFromParcel reads them; flags is not used. A
	 * field added here must be read at the same position there.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeMap(this.mTrackingEventMap);
		parcel.writeList(this.mediaFiles);
		parcel.writeList(this.staticResources);
		parcel.writeInt(landAdLog);
	}

	public List<VASTMediaFile> getMediaFiles() {
		return this.mediaFiles;
	}


	public List<VASTStaticResource> getStaticResources() {
		return this.staticResources;
	}

	public void addStaticResource(VASTStaticResource staticResource) {
		this.staticResources.add(staticResource);
	}

	public List<String> getErrors() {
		return this.errors;
	}

	public void addError(String url) {
		this.errors.add(url);
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * expire is in seconds since the epoch and 0 means no expiry. Example: expire = 60 becomes a
	 * date 60,000 ms after the epoch, which now is after, so the ad counts as expired.
	 */
	public boolean isExpired() {
		if (0 == this.expire) {
			return false;
		} else {
			Date expireDate = new Date(this.expire * 1000L);
			Date now = new Date();
			return now.after(expireDate);
		}
	}

	//获取vast监测链接
	public List<String> getTraceCheck() {
		// Returns the live list, so changes made by the caller show up in this ad.
		return traceUrls;
	}

	/**
	 * Recreates the list if it was nulled and drops null or empty URLs; duplicates are kept.
	 */
	public void addTraceCheck(String url) {
		if (traceUrls == null) {
			traceUrls = new ArrayList<>();
		}
		if (!TextUtils.isEmpty(url)) {
			traceUrls.add(url);
		}
	}

	/**
	 * Same as passing a null id, so it reads the default bucket.
	 */
	public List<String> getImpression() {
		return getImpression(null);
	}

	/**
	 * Returns the stored list itself, creating and storing an empty one if the id had none, so
	 * even a read leaves an entry in mImpressionMap.
	 */
	public List<String> getImpression(String id) {
		return getListFromMap(mImpressionMap, id);
	}

	/**
	 * Ignores null or empty URLs and skips a URL already in that id's list, so one id never holds
	 * the same impression twice.
	 */
	public void addImpression(String id, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		List<String> urlList = getImpression(id);
		if (urlList != null && !urlList.contains(url)) {
			urlList.add(url);
		}
	}

	/**
	 * Unlike getImpression, this check does not create an entry; an absent id or an empty list
	 * both give true.
	 */
	public boolean isImpressionEmpty(String id) {
		return isListEmpty(mImpressionMap, id);
	}

	/**
	 * Each getTrackingEvent* wrapper passes a fixed action name to getTrackingEventList(id,
	 * action), and the no-argument forms use the default id. Since lookup creates missing entries,
	 * reading an unused action still leaves an empty list in mTrackingEventMap.
	 */
	public List<String> getTrackingEventStart() {
		return getTrackingEventStart(null);
	}

	public List<String> getTrackingEventStart(String id) {
		return getTrackingEventList(id, "start");
	}

	public List<String> getTrackingEventDlStart(String id) {
		return getTrackingEventList(id, "dlSt");
	}

	public List<String> getTrackingEventDlStart() {
		return getTrackingEventDlStart(null);
	}


	public List<String> getTrackingEventDlFinish(String id) {
		return getTrackingEventList(id, "dlFin");
	}

	public List<String> getTrackingEventDlFinish() {
		return getTrackingEventDlFinish(null);
	}

	public List<String> getTrackingEventDlInstall(String id) {
		return getTrackingEventList(id, "insSt");
	}

	public List<String> getTrackingEventDlInstall() {
		return getTrackingEventDlInstall(null);
	}

	public List<String> getTrackingEventDlComplete(String id) {
		return getTrackingEventList(id, "insFin");
	}

	public List<String> getTrackingEventDlComplete() {
		return getTrackingEventDlComplete(null);
	}

	public List<String> getTrackingEventFirst() {
		return getTrackingEventFirst(null);
	}

	public List<String> getTrackingEventFirst(String id) {
		return getTrackingEventList(id, "firstQuartile");
	}

	public boolean isHasSendResourceInflat() {
		return hasSendResourceInflat;
	}

	public void setHasSendResourceInflat(boolean hasSendResourceInflat) {
		this.hasSendResourceInflat = hasSendResourceInflat;
	}

	public String getResInfo() {
		return this.resInfo;
	}

	public void setResInfo(String resInfo) {
		this.resInfo = resInfo;
	}

	public List<String> getTrackingEventMute() {
		return getTrackingEventMute(null);
	}

	public List<String> getTrackingEventMute(String id) {
		return getTrackingEventList(id, "mute");
	}

	public List<String> getTrackingEventUnMute() {
		return getTrackingEventUnMute(null);
	}

	public List<String> getTrackingEventUnMute(String id) {
		return getTrackingEventList(id, "unmute");
	}

	public int getAdRollTime() {
		return AdRollTime;
	}

	public void setAdRollTime(int adRollTime) {
		AdRollTime = adRollTime;
	}

	public List<String> getTrackingEventFullScreen() {
		return getTrackingEventFullScreen(null);
	}

	public List<String> getTrackingEventFullScreen(String id) {
		return getTrackingEventList(id, "full");
	}

	public List<String> getTrackingEventLandclose(String id) {
		return getTrackingEventList(id, "landClose");
	}
	public List<String> getTrackingEventlandClick(String id) {
		return getTrackingEventList(id, "landClick");
	}

	public List<String> getTrackingEventSkip(String id) {
		return getTrackingEventList(id, "skip");
	}

	public List<String> getTrackingEventMid() {
		return getTrackingEventMid(null);
	}

	public List<String> getTrackingEventMid(String id) {
		return getTrackingEventList(id, "midpoint");
	}

	public List<String> getTrackingEventThird() {
		return getTrackingEventThird(null);
	}

	public List<String> getTrackingEventThird(String id) {
		return getTrackingEventList(id, "thirdQuartile");
	}

	public List<String> getTrackingEventComplete() {
		return getTrackingEventComplete(null);
	}

	public List<String> getTrackingEventComplete(String id) {
		return getTrackingEventList(id, "complete");
	}

	public List<String> getTrackingEventClose() {
		return getTrackingEventClose(null);
	}

	public List<String> getTrackingEventClose(String id) {
		return getTrackingEventList(id, "close");
	}

	public int getDuration() {
		return this.duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Advances the cursor one step. Example with [A, B, C]: the first call returns A, then B, then
	 * C, and after that null with the cursor left on C. Matching is by equals, so a cursor equal
	 * to the last element ends the walk even if an equal element also sits earlier. A cursor equal
	 * to no element also gives null.
	 */
	public VASTMediaFile getNextMediaFile() {
		if (this.mediaFiles.isEmpty()) {
			return null;
		} else if (this.currentMediaFile == null) {
			this.currentMediaFile = this.mediaFiles.get(0);
			return this.currentMediaFile;
		} else {
			// Only indexes below lastIndex are scanned, so index + 1 stays within the list.
			int lastIndex = this.mediaFiles.size() - 1;
			if (this.currentMediaFile.equals(this.mediaFiles.get(lastIndex))) {
				return null;
			} else {
				for (int index = 0; index < lastIndex; ++index) {
					if (this.currentMediaFile.equals(this.mediaFiles.get(index))) {
						this.currentMediaFile = this.mediaFiles.get(index + 1);
						return this.currentMediaFile;
					}
				}

				return null;
			}
		}
	}

	/**
	 * Lazily picks the first media file when none is current, so calling this before
	 * getNextMediaFile makes that later call return the second file, not the first.
	 */
	public VASTMediaFile getCurrentMediaFile() {
		if (this.mediaFiles.isEmpty()) {
			return null;
		} else {
			if (this.currentMediaFile == null) {
				this.currentMediaFile = this.mediaFiles.get(0);
			}
			return this.currentMediaFile;
		}
	}

	/**
	 * Has the same side effect as getCurrentMediaFile: it may set the cursor to the first media
	 * file.
	 */
	public boolean isMediaVast() {
		VASTMediaFile mediaFile = getCurrentMediaFile();
		if (mediaFile != null) {
			return true;
		}
		return false;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	/**
	 * Same stepping as getNextMediaFile over staticResources. Example with [X, Y]: X, then Y, then
	 * null with the cursor kept on Y.
	 */
	public VASTStaticResource getNextStaticResource() {
		if (this.staticResources.isEmpty()) {
			return null;
		} else if (this.currentStaticResource == null) {
			this.currentStaticResource = this.staticResources.get(0);
			return this.currentStaticResource;
		} else {
			int lastIndex = this.staticResources.size() - 1;
			if (this.currentStaticResource.equals(this.staticResources.get(lastIndex))) {
				return null;
			} else {
				for (int index = 0; index < lastIndex; ++index) {
					if (this.currentStaticResource.equals(this.staticResources.get(index))) {
						this.currentStaticResource = this.staticResources.get(index + 1);
						return this.currentStaticResource;
					}
				}

				return null;
			}
		}
	}

	/**
	 * Picks the first resource when no cursor is set, which moves the starting point of the next
	 * getNextStaticResource call one step forward.
	 */
	public VASTStaticResource getCurrentStaticResource() {
		if (this.staticResources.isEmpty()) {
			return null;
		} else {
			if (this.currentStaticResource == null) {
				this.currentStaticResource = this.staticResources.get(0);
			}

			return this.currentStaticResource;
		}
	}

	/**
	 * Returns null instead of an empty list when there are no resources, so callers must check for
	 * null.
	 */
	public List<VASTStaticResource> getAllStaticResource() {
		if (this.staticResources.isEmpty()) {
			return null;
		} else {
			return staticResources;
		}
	}

	/**
	 * Clears only the static-resource cursor; the media-file cursor and impression flag stay as
	 * they are.
	 */
	public void resetStaticResource() {
		this.currentStaticResource = null;
	}

	public void setHasFireImpressions(boolean hasFireImpressions) {
		this.hasSendImpression = hasFireImpressions;
	}

	public boolean hasFireImpressions() {
		return this.hasSendImpression;
	}

	public boolean hasSendStartTrackings() {
		return this.hasSendStartTrackings;
	}

	public void setHasSendStartTrackings(boolean hasSendStartTrackings) {
		this.hasSendStartTrackings = hasSendStartTrackings;
	}

	public boolean hasSendCompleteTrackings() {
		return this.hasSendCompleteTrackings;
	}

	public void setHasSendCompleteTrackings(boolean hasSendCompleteTrackings) {
		this.hasSendCompleteTrackings = hasSendCompleteTrackings;
	}

	public boolean hasSendFirstQuartileTrackings() {
		return this.hasSendFirstQuartileTrackings;
	}

	public void setHasSendfirstQuartileTrackings(boolean hasSendFirstQuartileTrackings) {
		this.hasSendFirstQuartileTrackings = hasSendFirstQuartileTrackings;
	}

	public void setHasSkipTrackings(boolean hasSendSkipTrackings) {
		this.hasSendSkipeTrackings = hasSendSkipTrackings;
	}

	public boolean hasSendSkipeTrackings() {
		return hasSendSkipeTrackings;
	}

	public boolean hasSendMidpointTrackings() {
		return this.hasSendMidpointTrackings;
	}

	public void setHasSendMidpointTrackings(boolean hasSendMidpointTrackings) {
		this.hasSendMidpointTrackings = hasSendMidpointTrackings;
	}

	public boolean hasSendThirdQuartileTrackings() {
		return this.hasSendThirdQuartileTrackings;
	}

	public void setHasSendThirdQuartileTrackings(boolean hasSendThirdQuartileTrackings) {
		this.hasSendThirdQuartileTrackings = hasSendThirdQuartileTrackings;
	}

	/**
	 * 根据ID和ACtion添加跟踪事件
	 *
	 * @param id
	 * @param action
	 * @param url
	 */
	public void addTrackingEvent(String id, String action, String url) {
		// The URL is not checked for null or emptiness, and a URL already present for that id and
		// action is skipped. An empty action makes the lookup return null, so nothing is stored.
		List<String> urlList = getTrackingEventList(id, action);
		if (urlList != null && !urlList.contains(url)) {
			urlList.add(url);
		}
	}

	/**
	 * Returns the inner action map for an id, inserting a new empty one when absent, so the result
	 * is live and writable. A null outer map gives null.
	 */
	private Map<String, List<String>> getMapFromMap(Map<String, Map<String, List<String>>> map,
			String id) {
		if (map == null) {
			return null;
		}
		if (TextUtils.isEmpty(id)) {
			id = DEFAULT_KEY;
		}
		Map<String, List<String>> resultMap = map.get(id);
		if (resultMap != null) {
			return resultMap;
		} else {
			resultMap = new HashMap<String, List<String>>();
			map.put(id, resultMap);
			return resultMap;
		}
	}

	/**
	 * Read-only check: it never inserts, and a null or empty map, an absent key and an empty list
	 * all count as empty.
	 */
	private boolean isListEmpty(Map<String, List<String>> map, String id) {
		if (map == null || map.isEmpty()) {
			return true;
		}
		if (TextUtils.isEmpty(id)) {
			id = DEFAULT_KEY;
		}
		List<String> resultList = map.get(id);
		if (resultList == null) {
			return true;
		} else {
			return resultList.isEmpty();
		}
	}

	/**
	 * Returns the stored list for the key, inserting a new empty list when absent; callers such as
	 * addImpression rely on this to append in place.
	 */
	private List<String> getListFromMap(Map<String, List<String>> map, String key) {
		if (map == null) {
			return null;
		}
		if (TextUtils.isEmpty(key)) {
			key = DEFAULT_KEY;
		}
		List<String> resultList = map.get(key);
		if (resultList != null) {
			return resultList;
		} else {
			resultList = new ArrayList<String>();
			map.put(key, resultList);
			return resultList;
		}
	}

	public String getAdlosturl() {
		return this.adlosturl;
	}

	public void setAdlosturl(String adlosturl) {
		this.adlosturl = adlosturl;
	}

	/**
	 * 根据ID添加跟踪事件
	 *
	 * @param id
	 * @param rs
	 */
	public void addTrackingEventBean(String id, ResultStatus rs) {
		// Appends with no duplicate check, unlike the string-URL adds, so the same ResultStatus
		// can be listed twice.
		if (null == skipTrackingBeen) {
			skipTrackingBeen = new HashMap<String, List<ResultStatus>>();
		}

		if (id == null || TextUtils.isEmpty(id)) {
			id = DEFAULT_KEY;
		}
		List<ResultStatus> urlList = skipTrackingBeen.get(id);
		if (null == urlList) {
			urlList = new ArrayList<ResultStatus>();
			skipTrackingBeen.put(id, urlList);
		}
		urlList.add(rs);
	}

	/**
	 * 根据ID获取该ID对应的跟踪事件列表
	 *
	 * @param id
	 */
	public final List<ResultStatus> getTrackingEventList(String id) {
		// Returns null both before any bean is added and for an id with no entry; it never creates
		// an entry.
		if (null == skipTrackingBeen) {
			return null;
		}
		if (TextUtils.isEmpty(id)) {
			id = DEFAULT_KEY;
		}
		List<ResultStatus> list = skipTrackingBeen.get(id);
		if (list == null) {
			return null;
		} else {
			return list;
		}
	}

	/**
	 * 根据ID和ACtion获取该ID对应的跟踪事件列表
	 *
	 * @param id
	 * @param action
	 * @return
	 */
	public final List<String> getTrackingEventList(String id, String action) {
		// Returns null only for an empty action or a null tracking map; otherwise it returns a
		// live, possibly newly created, list for the id and action pair.
		if (TextUtils.isEmpty(action)) {
			return null;
		}
		if (TextUtils.isEmpty(id)) {
			id = DEFAULT_KEY;
		}
		Map<String, List<String>> map = getMapFromMap(mTrackingEventMap, id);
		if (map == null) {
			return null;
		}
		return this.getListFromMap(map, action);
	}

	public String getRainId() {
		return rainId;
	}

	public void setRainId(String rainId) {
		this.rainId = rainId;
	}


	public int getAdStyle() {
		return adStyle;
	}

	public void setAdStyle(int adStyle) {
		this.adStyle = adStyle;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public int getPairid() {
		return pair_id;
	}

	public void setPairid(int pair_id) {
		this.pair_id = pair_id;
	}

	public void setAd_timer(int ad_timer) {
		this.ad_timer = ad_timer;
	}

	public int getAd_timer() {
		return ad_timer;
	}

	public void setDaoTime(int dao_time) {
		this.dao_time = dao_time;
	}

	public int getDaoTime() {
		return dao_time;
	}

	public int getPre_play() {
		return pre_play;
	}

	public void setPre_play(int pre_play) {
		this.pre_play = pre_play;
	}

	public int getReq_type() {
		return req_type;
	}

	public void setReq_type(int req_type) {
		this.req_type = req_type;
	}

	public int getShow_type() {
		return show_type;
	}

	public void setShow_type(int show_type) {
		this.show_type = show_type;
	}

	public String getExtra_type() {
		return extra_type;
	}

	public void setExtra_type(String extra_type) {
		this.extra_type = extra_type;
	}

	public int getBack_btn() {
		return back_btn;
	}

	public void setBack_btn(int back_btn) {
		this.back_btn = back_btn;
	}

	public int getVoice_btn() {
		return voice_btn;
	}

	public void setVoice_btn(int voice_btn) {
		this.voice_btn = voice_btn;
	}

	public int getClk_btn() {
		return clk_btn;
	}

	public void setClk_btn(int clk_btn) {
		this.clk_btn = clk_btn;
	}

	public int getClk_area() {
		return clk_area;
	}

	public void setClk_area(int clk_area) {
		this.clk_area = clk_area;
	}

	public int getMsg_box() {
		return msg_box;
	}

	public void setMsg_box(int msg_box) {
		this.msg_box = msg_box;
	}

	public String getClk_trac_macro() {
		return clk_trac_macro;
	}

	public void setClk_trac_macro(String clk_trac_macro) {
		this.clk_trac_macro = clk_trac_macro;
	}

	public String getClk_trac_value() {
		return clk_trac_value;
	}

	public void setClk_trac_value(String clk_trac_value) {
		this.clk_trac_value = clk_trac_value;
	}

	/**
	 * True only when adStyle is exactly 3.
	 */
	public boolean isInteractAd() {
		return (getAdStyle() == 3) ? true : false;
	}

	public boolean isInteractValide() {
		return false;
	}

	public int getmMIDAdTotalTime() {
		return mMIDAdTotalTime;
	}

	public void setmMIDAdTotalTime(int mMIDAdTotalTime) {
		this.mMIDAdTotalTime = mMIDAdTotalTime;
	}

	public void updateInteractResource() {
		List<VASTMediaFile> medias = this.getMediaFiles();
		if (medias == null) {
			return;
		}
		if (medias.size() > 0) {
			for (VASTMediaFile file : medias) {
				if (file != null) {
					file.getValue();
					return;
				}
			}
		}
	}

	/**
	 * Returns the value of the first non-null media file; null when the list is empty or holds
	 * only nulls. The media cursor is not consulted or moved.
	 */
	public String getInteractResJsonUrl() {
		List<VASTMediaFile> medias = this.getMediaFiles();
		if (medias == null) {
			return null;
		}
		if (medias.size() > 0) {
			for (VASTMediaFile file : medias) {
				if (file != null) {
					return file.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * Includes nested maps and lists through their own toString, so output grows with the tracking
	 * URLs. Bid notices, sspPrice, bidResult, display size, landAdLog and the guide values are not
	 * included.
	 */
	@Override
	public String toString() {
		return "VASTAd{" +
				"mediaFiles=" + mediaFiles +
				", staticResources=" + staticResources +
				", errors=" + errors +
				", adlosturl='" + adlosturl + '\'' +
				", width=" + width +
				", height=" + height +
				", taskId='" + taskId + '\'' +
				", vastAid=" + vastAid +
				", expire=" + expire +
				", delayRand=" + delayRand +
				", mAdtype='" + mAdtype + '\'' +
				", title='" + title + '\'' +
				", resInfo='" + resInfo + '\'' +
				", MgMiniProgramUrl='" + MgMiniProgramUrl + '\'' +
				", discription='" + discription + '\'' +
				", videoClick=" + videoClick +
				", adOrigin='" + adOrigin + '\'' +
				", bid='" + bid + '\'' +
				", action='" + action + '\'' +
				", mImpressionMap=" + mImpressionMap +
				", mVastAdPres=" + mVastAdPres +
				", mTrackingEventMap=" + mTrackingEventMap +
				", mInteractItemInfos=" + mInteractItemInfos +
				", mButtonObject=" + mButtonObject +
				", planId='" + planId + '\'' +
				", mCompanions=" + mCompanions +
				", companionPlusList=" + companionPlusList +
				", zipOnline=" + zipOnline +
				", AdRollTime=" + AdRollTime +
				", skipTimeout=" + skipTimeout +
				", duration=" + duration +
				", adFrom='" + adFrom + '\'' +
				", mFlowWifiState=" + mFlowWifiState +
				", roolTime=" + roolTime +
				", vastTargetURI='" + vastTargetURI + '\'' +
				", orginTargetURI='" + orginTargetURI + '\'' +
				", vastTargetStyle='" + vastTargetStyle + '\'' +
				", close=" + close +
				", currentMediaFile=" + currentMediaFile +
				", currentStaticResource=" + currentStaticResource +
				", hasSendImpression=" + hasSendImpression +
				", hasSendStartTrackings=" + hasSendStartTrackings +
				", hasSendCompleteTrackings=" + hasSendCompleteTrackings +
				", hasSendFirstQuartileTrackings=" + hasSendFirstQuartileTrackings +
				", hasSendSkipeTrackings=" + hasSendSkipeTrackings +
				", hasSendMidpointTrackings=" + hasSendMidpointTrackings +
				", hasSendThirdQuartileTrackings=" + hasSendThirdQuartileTrackings +
				", hasSendResourceInflat=" + hasSendResourceInflat +
				", mShowAdLog=" + mShowAdLog +
				", headInfo=" + headInfo +
				", errorReportType=" + errorReportType +
				", traceUrls=" + traceUrls +
				", skipTrackingBeen=" + skipTrackingBeen +
				", adStyle=" + adStyle +
				", mid=" + mid +
				", pair_id=" + pair_id +
				", ad_timer=" + ad_timer +
				", dao_time=" + dao_time +
				", pre_play=" + pre_play +
				", req_type=" + req_type +
				", show_type=" + show_type +
				", extra_type='" + extra_type + '\'' +
				", back_btn=" + back_btn +
				", voice_btn=" + voice_btn +
				", clk_btn=" + clk_btn +
				", clk_area=" + clk_area +
				", msg_box=" + msg_box +
				", imp_tp=" + imp_tp +
				", vip_show=" + vip_show +
				", clk_macro='" + clk_macro + '\'' +
				", stPreTime=" + stPreTime +
				", autoLand=" + autoLand +
				", cid=" + cid +
				", InteractJsonM='" + InteractJsonM + '\'' +
				", voiceSrc='" + voiceSrc + '\'' +
				", isLoadFail=" + isLoadFail +
				", hasPosition=" + hasPosition +
				", contLabel='" + contLabel + '\'' +
				", tkct=" + tkct +
				", reportUrl='" + reportUrl + '\'' +
				", rainId='" + rainId + '\'' +
				", countDownId='" + countDownId + '\'' +
				", channelId='" + channelId + '\'' +
				", nt=" + nt +
				", mInsertTime='" + mInsertTime + '\'' +
				", resDoanlowdSuccess=" + resDoanlowdSuccess +
				", mMIDAdTotalTime=" + mMIDAdTotalTime +
				", mSupoortClick=" + mSupoortClick +
				'}';
	}

	public int getDisplayWdith() {
		return displayWdith;
	}

	public void setDisplayWdith(int displayWdith) {
		this.displayWdith = displayWdith;
	}

	public int getDisplayHeight() {
		return displayHeight;
	}

	public void setDisplayHeight(int displayHeight) {
		this.displayHeight = displayHeight;
	}

	public boolean isMk() {
		return isMk;
	}

	public void setMk(boolean mk) {
		isMk = mk;
	}

	public List<String> getWinNotices() {
		return winNotices;
	}

	/**
	 * The notice lists are created at field initialisation and accept any value, including null or
	 * duplicates.
	 */
	public void addWinNotices(String winNotice) {
		this.winNotices.add(winNotice);
	}

	public List<String> getLossNotices() {
		return lossNotices;
	}

	public void addLossNotices(String lossNotice) {
		this.lossNotices.add(lossNotice);
	}

	public String getSspPrice() {
		return sspPrice;
	}

	public void setSspPrice(String sspPrice) {
		this.sspPrice = sspPrice;
	}

	public BidResult getBidResult() {
		return bidResult;
	}

	public void setBidResult(BidResult bidResult) {
		this.bidResult = bidResult;
	}
}
