/*
 * Holds one offline download as a serializable record: what to show for it, its state code,
 * progress and file location, and the per-thread byte ranges in downloadInfoList. DownloadHttpTool
 * reads downloadUrl and the ranges in ready(), and it updates the ranges and the state as its
 * threads run. After such changes it passes the whole bean to OfflineFileCacheUtils.saveCacheFile.
 * A bean can also carry child beans in subOfflineBeanList and the platform beans it was built
 * from. Two getters normalize on read: the child list is created on first access, and categoryId
 * is never returned as null.
 */
package com.bellanor.iptv.home.homeuser.offline.bean;

import android.text.TextUtils;

import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.LocationBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaSeriesDetailBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;

import java.io.Serializable;
import java.util.ArrayList;

public class OfflineBean implements Serializable{

	//下载中
    public static final int DOWNLOADING_STATE = 0;
    //停止下载
    public static final int DOWNLOADING_ONPAUSE_STATE = 1;
    //下载成功
    public static final int SUCCESS_STATE = 2;
    //下载失败
    public static final int FAIL_STATE = 3;
    //等待下载中
    public static final int WAITING_STATE = 4;
    //删除中
    public static final int DELETED_STATE = 5;

	/** 资源轮播图*/
	private String imgUrl;
	/** 资源名称*/
	private String title;
	/** 资源简介*/
	private String description;
	/** 资源时长*/
	private String totalDate;
	/** 资源进度*/
	private int progress;
	/** 网速*/
	private String netWorkSpeed;
	/**一个媒体中第几集的id */
	private String serialId;
	/**
	 * 一个媒体的总集数
	 */
	private int serialCount;
	/**
	 * 媒体id
	 */
	private String mediaId;
	/**
	 * Starts as DOWNLOADING_STATE (0). DownloadHttpTool.initFirst moves it to FAIL_STATE on a
	 * non-200 reply or an exception and to DOWNLOADING_STATE on 200, but it leaves SUCCESS_STATE
	 * and DELETED_STATE untouched; an I/O error in a download thread sets
	 * DOWNLOADING_ONPAUSE_STATE.
	 */
	private int state = DOWNLOADING_STATE;
	private int index;

	private boolean isChecked;

	/**
	 * Read by DownloadHttpTool.ready() for the length probe and passed to every thread that
	 * start() launches, so changing it between ready() and start() makes the threads fetch from a
	 * source other than the one the ranges were sized for.
	 */
	private String downloadUrl;
	private String uploadedDate;
	private String geoDescription;
	/**媒体沙盒下载路径*/
	private String videoPath;
	private String md5;
	/** 视频文件大小*/
	private String fileSize;
	private String userId;

	private boolean isVod;
	/**判断是否是电影中的子节目*/
	private boolean isSubVod;
	/**该节点下的所有子节点，电影专用*/
	private ArrayList<OfflineBean> subOfflineBeanList;
	
	private String id;
	private LocationBean locationBean;

	/**
	 * 进度条信息
	 */
	private ArrayList<DownloadInfo> downloadInfoList;

	//子节点媒体id
	private String contentUrl;
	//媒体类型
	private String mediaType;
	private int serialNum;

	//PAIKE 秀视频时使用
	private PaikeVodBean paikeVodBean;

	//PAIKE 点播直播时使用
	private StreamInfoBean streamInfoBean;

	private VodMediaVodDetailBean vodMediaVodDetailBean;
	private VodMediaSeriesDetailBean vodMediaSeriesDetailBean;

	private boolean supportTopic;//支持话题
	private String topicId;
	private String categoryId;
	
	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getState() {
		return state;
	}

	/**
	 * No check is made that the value is one of the state constants above.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getNetWorkSpeed() {
		return netWorkSpeed;
	}

	public void setNetWorkSpeed(String netWorkSpeed) {
		this.netWorkSpeed = netWorkSpeed;
	}

	public String getTotalDate() {
		return totalDate;
	}

	public void setTotalDate(String totalDate) {
		this.totalDate = totalDate;
	}

	public String getUploadedDate() {
		return uploadedDate;
	}

	public void setUploadedDate(String uploadedDate) {
		this.uploadedDate = uploadedDate;
	}

	public String getGeoDescription() {
		return geoDescription;
	}

	public void setGeoDescription(String geoDescription) {
		this.geoDescription = geoDescription;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public LocationBean getLocationBean() {
		return locationBean;
	}

	public void setLocationBean(LocationBean locationBean) {
		this.locationBean = locationBean;
	}

	/**
	 * Set by DownloadHttpTool to the file under localPath named fileName, which is the file its
	 * threads write into.
	 */
	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isVod() {
		return isVod;
	}

	public void setIsVod(boolean isVod) {
		this.isVod = isVod;
	}

	public boolean isSubVod() {
		return isSubVod;
	}

	public void setIsSubVod(boolean isSubVod) {
		this.isSubVod = isSubVod;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public int getSerialCount() {
		return serialCount;
	}

	public void setSerialCount(int serialCount) {
		this.serialCount = serialCount;
	}

	public String getSerialId() {
		return serialId;
	}

	public void setSerialId(String serialId) {
		this.serialId = serialId;
	}

	/**
	 * Returns the stored list itself, which may be null before the first initFirst run;
	 * DownloadHttpTool.ready() treats null or empty as never started and takes the last entry's
	 * endPos + 1 as the file size.
	 */
	public ArrayList<DownloadInfo> getDownloadInfoList() {
		return downloadInfoList;
	}

	/**
	 * Keeps the reference as given; DownloadHttpTool changes the entries in place and sets the
	 * same list again before each save.
	 */
	public void setDownloadInfoList(ArrayList<DownloadInfo> downloadInfoList) {
		this.downloadInfoList = downloadInfoList;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Never returns null: a missing list is replaced by a new empty one that is kept in the field,
	 * so children added through the returned list stay on this bean.
	 */
	public ArrayList<OfflineBean> getSubOfflineBeanList() {
		if (null == subOfflineBeanList){
			subOfflineBeanList = new ArrayList<>();
		}
		return subOfflineBeanList;
	}
	
	/**
	 * Null is accepted; the next getSubOfflineBeanList() call then installs a fresh empty list.
	 */
	public void setSubOfflineBeanList(ArrayList<OfflineBean> subOfflineBeanList) {
		this.subOfflineBeanList = subOfflineBeanList;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public int getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(int serialNum) {
		this.serialNum = serialNum;
	}

	public PaikeVodBean getPaikeVodBean() {
		return paikeVodBean;
	}

	public void setPaikeVodBean(PaikeVodBean paikeVodBean) {
		this.paikeVodBean = paikeVodBean;
	}

	public StreamInfoBean getStreamInfoBean() {
		return streamInfoBean;
	}

	public void setStreamInfoBean(StreamInfoBean streamInfoBean) {
		this.streamInfoBean = streamInfoBean;
	}

	public VodMediaVodDetailBean getVodMediaVodDetailBean() {
		return vodMediaVodDetailBean;
	}

	public void setVodMediaVodDetailBean(VodMediaVodDetailBean vodMediaVodDetailBean) {
		this.vodMediaVodDetailBean = vodMediaVodDetailBean;
	}

	public VodMediaSeriesDetailBean getVodMediaSeriesDetailBean() {
		return vodMediaSeriesDetailBean;
	}

	public void setVodMediaSeriesDetailBean(VodMediaSeriesDetailBean vodMediaSeriesDetailBean) {
		this.vodMediaSeriesDetailBean = vodMediaSeriesDetailBean;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public boolean isSupportTopic() {
		return supportTopic;
	}

	public void setSupportTopic(boolean supportTopic) {
		this.supportTopic = supportTopic;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	/**
	 * Null or empty becomes "" and is written back, so after setCategoryId(null) this returns ""
	 * and the field holds "" from then on.
	 */
	public String getCategoryId() {
		if (TextUtils.isEmpty(categoryId)){
			categoryId = "";
		}
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
}
