/*
 * Holds process-wide home-screen state behind one lazily created instance. Its first creation
 * configures the shared ImageLoader and builds every DisplayImageOptions set once, so screens
 * fetch ready-made options through getters instead of building their own. Video views are created
 * on demand for the playback core chosen by VIDEO_CORE_TYPE and cached until a release call clears
 * them, after which the next getter builds a fresh one. Views, fragments and chat-room objects
 * handed in by callers are kept in fields and returned as given, null until set. A CPU and
 * API-level check and a pair of two-character rotation helpers round it out.
 */
package com.bellanor.iptv.home;

import android.graphics.Bitmap;
import android.os.Build;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.downloadmedia.help.FullHorizontalDisplayer;
import com.bellanor.iptv.downloadmedia.help.SkinCompat;
import com.bellanor.iptv.home.homeonline.radio.player.ui.RadioMainView;
import com.bellanor.iptv.home.homepaike.firstscene.fragment.WatchMainFragment;
import com.bellanor.iptv.home.homerecommend.player.fragment.VodRelatedContentFragment;
import com.bellanor.iptv.home.widget.chatroom.BaseChatRoom;
import com.bellanor.iptv.home.widget.chatroom.ChatRoomLayout;
import com.bellanor.iptv.home.widget.chatroom.leancloud.LeanCloudChatRoom;
import com.bellanor.iptv.home.widget.radio.RadioPlayerDragLayout;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.like.LikeRquestResult;
import com.bellanor.iptv.plugflow.plugutils.ChatRoomHelp;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.video.widget.TVMain;
import com.bellanor.iptv.video.widget.VideoView;
import com.bellanor.iptv.video.widget.VideoViewFactory;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * All state lives on the single object returned by getInstance, and getters hand back the stored
 * references themselves, so every caller shares the same options, views and layouts.
 */
public class HomeConfig {

    private String TAG = "HomeConfig";

    public static final int VIDEO_ORIGIN = 0;
    public static final int VIDEO_VITAMIO = 1;
    public static final int VIDEO_EXO = 2;

    /**
     * Read only at the moment a main or radio video view is created. Changing it while a view is
     * cached has no effect until releaseVideoView or releaseRadioVideoView clears that cache. The
     * default 2 selects VIDEO_EXO.
     */
    public static int VIDEO_CORE_TYPE = 2;// 0 Origin ,1 Vitamio,2 Exo

    /**
     * Set by the first getInstance call and never cleared in this class, so its fields last as
     * long as the process.
     */
    private static HomeConfig instance;
    /**
     * Both start null and are built lazily. mVideoView is shared by getmVideoView and
     * getMVideoViewVitamio, so whichever of the two runs first fixes its core type.
     */
    private VideoView mVideoView,mRadioVideoView;
    private VideoPlayerDragLayout mVideoPlayerDragLayout;

    private ChatRoomLayout chatRoomLayout;
    public BaseChatRoom  chatRoomImpl;
    public ChatRoomHelp  chatRoomHelp;
    private ChatRoomLayout radioChatRoomLayout;

    private RadioMainView mRadioMainView;
    private RadioPlayerDragLayout mRadioDragLayout;
    private TVMain tvMain;
    private WatchMainFragment watchMainFragment;
    private VodRelatedContentFragment vodRelatedContentFragment;
    private  boolean   isBound=false;

    /**
     * Stays -1 until a caller stores a code through setUserScreenRequestCode.
     */
    private int userScreenRequestCode = -1;

    //ImageLoader
    private ImageLoader imageLoader;
    private DisplayImageOptions mLoadImageOptions; //默认底图显示
    private DisplayImageOptions mFriendsIconImageOptions;
    private DisplayImageOptions mGuidanceImageOptions; //新手引导
    private DisplayImageOptions mSPRELoadImageOptions;
    private DisplayImageOptions mVodLoadImageOptions;
    private DisplayImageOptions mVodHLoadImageOptions;

    private DisplayImageOptions mPaikeImageOptions;
    private DisplayImageOptions fullHorizontalImage;
    private DisplayImageOptions mHeadLineOptions;
    private DisplayImageOptions mOnlineLoadImageOptions;
    private DisplayImageOptions mHeadLoadImageOptions;
    private DisplayImageOptions nonPicLoadImageOptions;
    private DisplayImageOptions mOnlineVotePicLoadImageOptions;
    private DisplayImageOptions mSPREHLoadImageOptions;
    private DisplayImageOptions mLiveMessageHeadImageOptions;
    private DisplayImageOptions mRecommendLargeImageOptions;

    private DisplayImageOptions mRadioChannelPicLoadImageOptions;  //电台台标加载
    private DisplayImageOptions mScoreImageOptions; //积分背景加载


    private List<LikeRquestResult> classificationLikeData;//本地喜好数据

    public static boolean ALLOW_FAKE_CACHE = true;

    public static final String SHOW_FIRST_CATEGORYID = "1100000184";
    public static final String SHOW_SECOND_CATEGORYID = "1100000182";

    public  static String RemoteCtrlHost;
    public  static String EPGPicHostInfo;

    public byte[] userHeaderByte;


    /**
     * Private, so instances come only from getInstance. It reads WiseTVClientApp.getInstance(), so
     * the application object must exist before the first getInstance call.
     */
    private HomeConfig(){
        //初始化ImageLoader
        imageLoader=ImageLoader.getInstance();
        // The memory cache limit 2 << 20 is 2 × 1,048,576 = 2,097,152 bytes (2 MiB).
        // WeakMemoryCache holds bitmaps through weak references, so the garbage collector can
        // reclaim them. Only one decoded size per URL is kept in memory. Disk-cache file names are
        // MD5 hashes of the URL, and LIFO ordering runs the most recently queued load first.
        ImageLoaderConfiguration imageLoaderconfiguration = new ImageLoaderConfiguration.Builder(WiseTVClientApp.getInstance()).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new WeakMemoryCache())// you can use UsingFreqLimitedMemoryCache or LRULimitedMemoryCache
                .memoryCacheSize(2 << 20).tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Because the instance is a singleton, this initialization of the library-wide ImageLoader
        // happens during the first getInstance call.
        imageLoader.init(imageLoaderconfiguration);

        // Sets the pattern most sets below follow. RGB_565 stores 2 bytes per pixel instead of 4
        // for ARGB_8888. Bitmaps go to the disk cache but not the memory cache. One drawable
        // covers the loading, empty-URL and failure states, and the loaded image fades in over 800
        // ms.
        mLoadImageOptions =new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable._back_up_2)
                .showImageForEmptyUri(R.drawable._back_up_2)
                .showImageOnFail(R.drawable._back_up_2)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(800))
                .build();

        // Unlike the other sets, this one draws the bitmap with a 10-pixel corner radius instead
        // of fading it in.
        mSPRELoadImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable._back_up_1)
                .showImageForEmptyUri(R.drawable._back_up_1)
                .showImageOnFail(R.drawable._back_up_1)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();

        mVodHLoadImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable._back_up_2)
                .showImageForEmptyUri(R.drawable._back_up_2)
                .showImageOnFail(R.drawable._back_up_2)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(800))
                .build();

        mVodLoadImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable._back_up_3)
                .showImageForEmptyUri(R.drawable._back_up_3)
                .showImageOnFail(R.drawable._back_up_3)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(800))
                .build();

        // A resource id of 0 tells the library to set no stub image for empty or failed loads. No
        // loading stub is set either, so the view gets no placeholder while the image loads.
        mPaikeImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(800))
                .build();


        // EXACTLY decodes the image scaled to the exact target size. FullHorizontalDisplayer
        // receives the screen width from SkinCompat once, when the singleton is built; later width
        // changes are not picked up.
        fullHorizontalImage = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new FullHorizontalDisplayer(SkinCompat.getWidth(WiseTVClientApp
                        .getInstance())))
                .build();

        mHeadLineOptions=new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(800))
                .build();

        // Falls back to the default user icon in every state, so a missing avatar URL still shows
        // an icon. The friends-icon and live-message sets further down use a fallback icon only
        // for empty and failed loads, with no loading stub.
        mHeadLoadImageOptions=new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.default_user_icon)
                .showImageForEmptyUri(R.drawable.default_user_icon)
                .showImageOnFail(R.drawable.default_user_icon)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(800))
                .build();


        mOnlineLoadImageOptions = new DisplayImageOptions.Builder() //互动
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable._backup_tv_online)
                .showImageForEmptyUri(R.drawable._backup_tv_online)
                .showImageOnFail(R.drawable._backup_tv_online)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(800))
                .build();

        mOnlineVotePicLoadImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.online_vote_btn_bg)
                .showImageForEmptyUri(R.drawable.online_vote_btn_bg)
                .showImageOnFail(R.drawable.online_vote_btn_bg)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(800))
                .build();



        mSPREHLoadImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable._back_up_2)
                .showImageForEmptyUri(R.drawable._back_up_2)
                .showImageOnFail(R.drawable._back_up_2)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(800))
                .build();

        // This set and mGuidanceImageOptions use 0 for every stub, so the view shows nothing until
        // the image arrives.
        nonPicLoadImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(0)
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(800))
                .build();

        mFriendsIconImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.default_user_icon)
                .showImageOnFail(R.drawable.default_user_icon)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(800))
                .build();

        mGuidanceImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(0)
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(800))
                .build();


        mLiveMessageHeadImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.live_msg_head_icon)
                .showImageOnFail(R.drawable.live_msg_head_icon)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(800))
                .build();

        mRecommendLargeImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.bg_home_recommend_big)
                .showImageForEmptyUri(R.drawable.bg_home_recommend_big)
                .showImageOnFail(R.drawable.bg_home_recommend_big)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(800))
                .build();

        // Radio channel logos, and the score background in the next set, follow the same fade-in
        // pattern, each with its own drawable for the loading, empty and failed states.
        mRadioChannelPicLoadImageOptions = new DisplayImageOptions
                .Builder() //电台台标
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.radio_channel_poster_default_ic)
                .showImageForEmptyUri(R.drawable.radio_channel_poster_default_ic)
                .showImageOnFail(R.drawable.radio_channel_poster_default_ic)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(800))
                .build();

        mScoreImageOptions = new DisplayImageOptions
                .Builder() //积分
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.score_sign_in_poster_bg)
                .showImageForEmptyUri(R.drawable.score_sign_in_poster_bg)
                .showImageOnFail(R.drawable.score_sign_in_poster_bg)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(800))
                .build();
    }

    /**
     * Lazy creation: the first call pays for the whole ImageLoader setup and options construction,
     * and every later call returns the cached object.
     */
    public static HomeConfig getInstance(){
        if(instance==null){
            instance=new HomeConfig();
        }
        return instance;
    }

    /**
     * Returns the same fixed literal on every call; no per-user or runtime value is involved.
     */
    public String getDesKey(){
        String key = "YOUR_DES_KEY";
        return key;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Each options getter returns the object built once in the constructor; no copy is made.
     */
    public DisplayImageOptions getFullHorizontalImage() {
        return fullHorizontalImage;
    }

    public DisplayImageOptions getmRecommendLargeImageOptions() {
        return mRecommendLargeImageOptions;
    }

    public DisplayImageOptions getmGuidanceImageOptions() {
        return mGuidanceImageOptions;
    }

    public DisplayImageOptions getmLoadImageOptions() {
        return mLoadImageOptions;
    }

    /**
     * Replaces the set that getmLoadImageOptions returns for every later caller, since the whole
     * app shares one instance.
     */
    public void setmLoadImageOptions(DisplayImageOptions options) {
        mLoadImageOptions = options;
    }

    public DisplayImageOptions getScoreImageOptions() {
        return mScoreImageOptions;
    }

    public DisplayImageOptions getmSPREHLoadImageOptions() {
        return mSPREHLoadImageOptions;
    }

    public DisplayImageOptions getmVodLoadImageOptions() {
        return mVodLoadImageOptions;
    }

    public DisplayImageOptions getmPaikeImageOptions() {
        return mPaikeImageOptions;
    }

    public DisplayImageOptions getmHeadLineOptions() {
        return mHeadLineOptions;
    }

    public DisplayImageOptions getmHeadLoadImageOptions() {
        return mHeadLoadImageOptions;
    }

    public DisplayImageOptions getNonPicLoadImageOptions() {
        return nonPicLoadImageOptions;
    }


    public DisplayImageOptions getmOnlineVotePicLoadImageOptions() {
        return mOnlineVotePicLoadImageOptions;
    }

    public DisplayImageOptions getmVodHLoadImageOptions() {
        return mVodHLoadImageOptions;
    }

    public DisplayImageOptions getmFriendsIconImageOptions() {
        return mFriendsIconImageOptions;
    }

    public DisplayImageOptions getmSPRELoadImageOptions() {
        return mSPRELoadImageOptions;
    }

    public DisplayImageOptions getmLiveMessageHeadImageOptions() {
        return mLiveMessageHeadImageOptions;
    }

    /**
     * Returns the stored list reference itself, null until setClassificationLikeList is called, so
     * changes a caller makes to it are seen by all other callers.
     */
    public List<LikeRquestResult> getClassificationLikeList() {
        return classificationLikeData;
    }

    public void setClassificationLikeList(List<LikeRquestResult> classificationLikeData) {
        this.classificationLikeData = classificationLikeData;
    }


    /**
     * Creates a LeanCloudChatRoom on the first call. Because chatRoomImpl is public, a value
     * assigned to it directly is returned instead, and no new room is built.
     */
    public BaseChatRoom getChatRoomInstance(){
        if(chatRoomImpl==null){
            chatRoomImpl=new LeanCloudChatRoom();
        }
        return chatRoomImpl;
    }

    /**
     * Uses the same lazy pattern for the public chatRoomHelp field, creating a ChatRoomHelp only
     * while the field is null.
     */
    public ChatRoomHelp getChatRoomLiveInstance(){
        if(chatRoomHelp==null){
            chatRoomHelp=new ChatRoomHelp();
        }
        return chatRoomHelp;
    }

    /**
     * This and the other plain getters below return whatever the matching setter last stored, or
     * null if it was never called.
     */
    public WatchMainFragment getWatchMainFragment() {
        return watchMainFragment;
    }

    public void setWatchMainFragment(WatchMainFragment watchMainFragment) {
        this.watchMainFragment = watchMainFragment;
    }

    public DisplayImageOptions getmOnlineLoadImageOptions() {
        return mOnlineLoadImageOptions;
    }

    /**
     * Builds the view through VideoViewFactory with the application context and the current
     * VIDEO_CORE_TYPE. With the default 2, the first call creates an implementation for core type
     * 2, and later calls return that same view until releaseVideoView.
     */
    public VideoView getmVideoView(){
        if(mVideoView==null){
            mVideoView=new VideoView(VideoViewFactory
                    .newVideoViewImpl(WiseTVClientApp.getInstance().getApplicationContext(),VIDEO_CORE_TYPE));
        }
        return mVideoView;
    }

    /**
     * Requests core type 1 (VIDEO_VITAMIO), but only while mVideoView is null. If getmVideoView
     * already created the view, that view is returned with its original core type.
     */
    public VideoView getMVideoViewVitamio(){
        if(mVideoView==null){
            mVideoView=new VideoView(VideoViewFactory
                    .newVideoViewImpl(WiseTVClientApp.getInstance().getApplicationContext(),1));
        }
        return mVideoView;
    }

    /**
     * Only drops the cached reference. The next getmVideoView or getMVideoViewVitamio call creates
     * a new view with whatever core type is current at that moment.
     */
    public void releaseVideoView(){
        mVideoView=null;
    }

    /**
     * Only drops the cached radio view; the next getRadioVideoView call builds a new one from the
     * current VIDEO_CORE_TYPE.
     */
    public void releaseRadioVideoView(){
        mRadioVideoView=null;
    }

    /**
     * Types 0, 1 and 2 pass through unchanged, and any other value, such as 5, falls back to 0
     * (VIDEO_ORIGIN). The view is cached in mRadioVideoView, apart from mVideoView, so radio and
     * main playback each hold their own instance.
     */
    public VideoView getRadioVideoView() {
        if(VIDEO_CORE_TYPE==0){
            if(mRadioVideoView==null){
                mRadioVideoView=new VideoView(VideoViewFactory
                        .newVideoViewImpl(WiseTVClientApp.getInstance().getApplicationContext(),0));
            }
        }else if(VIDEO_CORE_TYPE==1){
            if(mRadioVideoView==null){
                mRadioVideoView=new VideoView(VideoViewFactory
                        .newVideoViewImpl(WiseTVClientApp.getInstance().getApplicationContext(),1));
            }
        }else if(VIDEO_CORE_TYPE==2){
            if(mRadioVideoView==null){
                mRadioVideoView=new VideoView(VideoViewFactory
                        .newVideoViewImpl(WiseTVClientApp.getInstance().getApplicationContext(),2));
            }
        }else{
            if(mRadioVideoView==null){
                mRadioVideoView=new VideoView(VideoViewFactory
                        .newVideoViewImpl(WiseTVClientApp.getInstance().getApplicationContext(),0));
            }
        }
        return mRadioVideoView;
    }

    public VideoPlayerDragLayout getmVideoPlayerDragLayout() {
        return mVideoPlayerDragLayout;
    }

    public void setmVideoPlayerDragLayout(VideoPlayerDragLayout mVideoPlayerDragLayout) {
        this.mVideoPlayerDragLayout = mVideoPlayerDragLayout;
    }

    public ChatRoomLayout getChatRoomLayout() {
        return chatRoomLayout;
    }

    public void setChatRoomLayout(ChatRoomLayout chatRoomLayout) {
        this.chatRoomLayout = chatRoomLayout;

    }

    public ChatRoomLayout getRadioChatRoomLayout() {
        return radioChatRoomLayout;
    }

    public void setRadioChatRoomLayout(ChatRoomLayout chatRoomLayout) {
        this.radioChatRoomLayout = chatRoomLayout;

    }

    public RadioMainView getRadioMainView() {
        return mRadioMainView;
    }

    public void setRadioMainView(RadioMainView mRadioMainView) {
        this.mRadioMainView = mRadioMainView;
    }

    public RadioPlayerDragLayout getRadioDragLayout() {
        return mRadioDragLayout;
    }

    public void setRadioDragLayout(RadioPlayerDragLayout mRadioDragLayout) {
        this.mRadioDragLayout = mRadioDragLayout;
    }

    public TVMain getTvMain() {
        return tvMain;
    }

    public void setTvMain(TVMain tvMain) {
        this.tvMain = tvMain;
    }

    public int getUserScreenRequestCode() {
        return userScreenRequestCode;
    }

    public void setUserScreenRequestCode(int userScreenRequestCode) {
        this.userScreenRequestCode = userScreenRequestCode;
    }

    public VodRelatedContentFragment getVodRelatedContentFragment() {
        return vodRelatedContentFragment;
    }

    public void setVodRelatedContentFragment(VodRelatedContentFragment vodRelatedContentFragment) {
        this.vodRelatedContentFragment = vodRelatedContentFragment;
    }

    /**
     * Starts false and changes only through setBound.
     */
    public  boolean  isBound(){
        return  isBound;
    }

    public  void  setBound(boolean isBind){
        this.isBound=isBind;
    }

    /**
     * True only when hasCompatibleCPU finds an ARM ABI and the device runs API level 17 or higher.
     * For example, an x86 device on API 21 gets false.
     */
    public boolean enableHomeReactNative() {
        return hasCompatibleCPU() && Build.VERSION.SDK_INT >= 17;
    }


    public boolean hasCompatibleCPU() {
        String CPU_ABI = android.os.Build.CPU_ABI;
        // Concatenating with "" turns a null CPU_ABI2 into the text "null", so contains can be
        // called on it without a null check.
        String CPU_ABI2 = "" + android.os.Build.CPU_ABI2;
        W4Log.i("TTTT","CPU_ABI = " + CPU_ABI + "   CPU_ABI2 = " + CPU_ABI2);
        // A substring match, so any ABI name containing "arm", such as "armeabi-v7a" or
        // "arm64-v8a", counts as compatible.
        return CPU_ABI.contains("arm") || CPU_ABI2.contains("arm");
    }

    /**
     * 字符加密操作
    * @param strOld
     * @return
     */
    public  String strEncyrpt(String strOld){
        // Null and empty input both give "", so passing the result to strDescrypt also gives ""
        // rather than null.
        if(strOld==null||strOld.equals("")){
            return "";
        }
        char[] charArr=strOld.toCharArray();
        char[] charArrNew=new char[charArr.length];
        // Strings of one or two characters come back unchanged; rotating a two-character string by
        // two would give the same string anyway.
        if(charArr.length<=2){
            return strOld;
        }else{
            // Rotates left by two. For "abcdef", this loop writes "cdef" into slots 0–3, and the
            // next loop puts 'a' and 'b' into slots 4 and 5, giving "cdefab".
            for(int i=2;i<charArr.length;i++){
                charArrNew[i-2]=charArr[i];
            }
            for(int i=0;i<2;i++){
                charArrNew[charArr.length-2+i]=charArr[i];
            }
        }

        String strNew=String.valueOf(charArrNew);
        return strNew;
    }

    /**
     * 字符解密操作
     * @param strOld
     * @return
     */
    public  String strDescrypt(String strOld){
        // The inverse of strEncyrpt for inputs longer than two characters, with the same rules for
        // null, empty and short strings.
        if(strOld==null||strOld.equals("")){
            return "";
        }
        char[] charArr=strOld.toCharArray();
        char[] charArrNew=new char[charArr.length];
        if(charArr.length<=2){
            return strOld;
        }else{
            // Moves the last two characters back to the front. For "cdefab" (length 6), i = 4
            // writes 'a' to slot 2 − (6 − 4) = 0, and i = 5 writes 'b' to slot 1.
            for(int i=charArr.length-2;i<charArr.length;i++){
                charArrNew[2-(charArr.length-i)]=charArr[i];
            }
            // Then shifts the first length − 2 characters right by two, so "cdef" fills slots 2–5
            // and the result is "abcdef", the string strEncyrpt started from.
            for(int i=0;i<charArr.length-2;i++){
                charArrNew[2+i]=charArr[i];
            }
        }

        String strNew=String.valueOf(charArrNew);
        return strNew;
    }

    /**
     * Returns the radio-logo set built in the constructor, which uses the radio poster drawable
     * for loading, empty and failed states.
     */
    public DisplayImageOptions getRadioChannelPicLoadImageOptions() {
        return mRadioChannelPicLoadImageOptions;
    }
}
