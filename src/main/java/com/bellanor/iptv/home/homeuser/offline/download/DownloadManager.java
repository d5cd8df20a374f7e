/*
 * Keeps the offline task list and runs its video downloads. Each download overload checks free
 * storage, wraps its source bean in an OfflineBean, puts new tasks at the front of mList, saves
 * them through OfflineFileCacheUtils and passes them to startDownload. startDownload lets a task
 * into the running list only while that list holds fewer than three, and queues the rest. It keeps
 * one DownloadUtil per task in a map, and that DownloadUtil's callbacks turn byte counts into
 * speed, size and progress text and cache the task after pauses, ends and errors. Every change is
 * reported to one optional OnDownloadListener, and callers move tasks between the running and
 * waiting lists with the remove methods.
 */
package com.bellanor.iptv.home.homeuser.offline.download;

import android.os.Environment;
import android.os.StatFs;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaSeriesDetailBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;
import com.bellanor.iptv.home.homeuser.offline.bean.DownloadInfo;
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;
import com.bellanor.iptv.home.homeuser.offline.utils.OfflineFileCacheUtils;
import com.bellanor.iptv.utils.FDLUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.fdl.bean.UrlResponseBean;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DownloadManager {
    /**
     * Tasks that hold a download slot. startDownload adds to it only while it has at most two
     * entries, so it reaches three through that path. The list is public, so outside code can also
     * change it directly.
     */
    public List<OfflineBean> mOnDownloadingList = null;
    /**
     * Tasks queued with state 4 while every slot was taken. removeDownloadingAndAddWaiting takes
     * them from the end of this list.
     */
    public List<OfflineBean> mOnWaitingList = null;
    /**
     * Looks up one DownloadUtil per task through OfflineBean's equals and hashCode. startDownload
     * reuses an entry rather than building a second downloader for the same task.
     */
    private HashMap<OfflineBean, DownloadUtil> hashMap = new HashMap<>();

    /**
     * Every task shown offline, loaded from the cache when the manager is built. A series appears
     * once, as a parent entry whose sub list holds its episodes.
     */
    private ArrayList<OfflineBean> mList = OfflineFileCacheUtils.findAllOfflineList();
    private static DownloadManager mDownloadManager;
    /**
     * The only listener; may be null, and every call site tests for that. Callbacks read it when
     * they fire, so replacing it redirects events from downloads already running.
     */
    private OnDownloadListener mOnDownloadListener;

    private DownloadManager() {
        // Sorts by index, highest first. This matches the download methods, which insert a new
        // task at position 0 with index size - 1, the largest so far. Example: indices 2, 1, 0
        // plus a new task give 3, 2, 1, 0.
        Collections.sort(mList, new Comparator<OfflineBean>() {

            @Override
            public int compare(OfflineBean lhs, OfflineBean rhs) {
                return rhs.getIndex() - lhs.getIndex();
            }
        });
        mOnDownloadingList = new ArrayList<>();
        mOnWaitingList = new ArrayList<>();
    }


    /**
     * Builds the manager lazily. After release, the next call creates a fresh one that reloads
     * mList from the cache.
     */
    public static DownloadManager getInstance() {
        if (mDownloadManager == null) {
            mDownloadManager = new DownloadManager();
        }

        return mDownloadManager;
    }

    /**
     * 直播点播
     */
    public void download(StreamInfoBean streamInfoBean) {
        // Every false result from checkAvailableSize has already shown a toast, so returning is
        // enough.
        if(!checkAvailableSize()){
            return;
        }
        OfflineBean offlineBean = new OfflineBean();
        offlineBean.setIsSubVod(false);
        offlineBean.setIsVod(true);
        offlineBean.setTitle(streamInfoBean.getStreamTitle());
        offlineBean.setImgUrl(streamInfoBean.getThumbnailUrl());
        offlineBean.setId(streamInfoBean.getStreamId());
        offlineBean.setDownloadUrl(streamInfoBean.getHlsPlayUrl());
        offlineBean.setState(0);
        offlineBean.setMediaType("pgvod");
        offlineBean.setStreamInfoBean(streamInfoBean);

        // The duplicate test uses OfflineBean's equals. A matching task already in mList only gets
        // the already-downloading toast, and nothing is started.
        if (!mList.contains(offlineBean)) {
            mList.add(0, offlineBean);
            // Example: with 4 tasks already listed, the list grows to 5 and the new front entry
            // gets index 4, the highest, which keeps the constructor's descending order.
            offlineBean.setIndex(mList.size() - 1);
            if (null != mOnDownloadListener) {
                mOnDownloadListener.onDownloadStart(offlineBean);
            }
            // Cached before startDownload, so the task is stored even before any download callback
            // fires.
            OfflineFileCacheUtils.saveCacheFile(offlineBean);
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.offline_start_downloading));
            // 开始下载
            startDownload(offlineBean);
        } else {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.offline_already_downloading));
        }
    }

    /**
     * 拍客
     */
    public void download(PaikeVodBean paikeVodBean) {
        if(!checkAvailableSize()){
            return;
        }
        OfflineBean offlineBean = new OfflineBean();
        offlineBean.setIsSubVod(false);
        offlineBean.setIsVod(true);
        offlineBean.setTitle(paikeVodBean.getTitle());
        // Expects at least one picture item, since the first one supplies the thumbnail.
        offlineBean.setImgUrl(paikeVodBean.getPicItem().get(0).getThumbnailUrl());
        offlineBean.setId(paikeVodBean.getId());
        offlineBean.setDownloadUrl(paikeVodBean.getMediaItem().getUrl());
        offlineBean.setState(0);
        // downloadNoFileError refetches a link only for "vod" and "serial", so a failed link on a
        // "pgvod" or "pvod" task is not replaced.
        offlineBean.setMediaType("pvod");
        offlineBean.setPaikeVodBean(paikeVodBean);

        if (!mList.contains(offlineBean)) {
            mList.add(0, offlineBean);
            offlineBean.setIndex(mList.size() - 1);
            if (null != mOnDownloadListener) {
                mOnDownloadListener.onDownloadStart(offlineBean);
            }
            OfflineFileCacheUtils.saveCacheFile(offlineBean);
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.offline_start_downloading));
            // 开始下载
            startDownload(offlineBean);
        } else {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.offline_already_downloading));
        }
    }

    /**
     * 普通单剧集单点播时调用
     */
    public void download(VodMediaVodDetailBean vodMediaDetailBean, String url) {
        if(!checkAvailableSize()){
            return;
        }
        OfflineBean offlineBean = new OfflineBean();
        offlineBean.setIsSubVod(false);
        offlineBean.setIsVod(true);
        offlineBean.setTitle(vodMediaDetailBean.getVodName());
        offlineBean.setImgUrl(vodMediaDetailBean.getImgUrl());
        offlineBean.setId(vodMediaDetailBean.getVodId());
        offlineBean.setDownloadUrl(url);
        offlineBean.setState(0);
        offlineBean.setContentUrl(vodMediaDetailBean.getContentUrl());
        // The media type comes from the detail bean, and it decides whether downloadNoFileError
        // later asks FDLUtil for a new link.
        offlineBean.setMediaType(vodMediaDetailBean.getMediaType());

        offlineBean.setVodMediaVodDetailBean(vodMediaDetailBean);
        offlineBean.setSupportTopic(vodMediaDetailBean.isSupportTopic());
        offlineBean.setTopicId(vodMediaDetailBean.getTopicId());

        if (!mList.contains(offlineBean)) {
            mList.add(0, offlineBean);
            offlineBean.setIndex(mList.size() - 1);
            if (null != mOnDownloadListener) {
                mOnDownloadListener.onDownloadStart(offlineBean);
            }
            OfflineFileCacheUtils.saveCacheFile(offlineBean);
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.offline_start_downloading));
            // 开始下载
            startDownload(offlineBean);
        } else {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.offline_already_downloading));
        }
    }

    /**
     * 剧集中的单集下载
     */
    public void download(VodMediaSeriesDetailBean vodMediaDetailBean,
                         VodMediaVodDetailBean vodMediaVodDetailBean, String url, int serialNum) {
        // Downloads one episode under a series parent. The parent sits in mList and counts
        // episodes, while the episode bean is what actually gets a DownloadUtil.
        OfflineBean parentOfflineBean;
        if(!checkAvailableSize()){
            return;
        }

        //查询缓存中的,是否有针对剧集的缓存内容
        parentOfflineBean = OfflineFileCacheUtils.findOfflineItem(false,false,vodMediaDetailBean.getSerialId(),null);

        //查询是否存在这部剧集之中的这部vod
        OfflineBean bean = OfflineFileCacheUtils.findOfflineItem(false,true,vodMediaDetailBean.getSerialId(),vodMediaVodDetailBean.getVodId());
        // There are three cases. With no cached series, a new parent starts with count 1. With a
        // cached series that lacks this episode, the count is raised on the matching mList entry.
        // With both cached, the episode is already a task and only the toast at the end runs.
        if(parentOfflineBean == null){
            parentOfflineBean = new OfflineBean();
            parentOfflineBean.setIsSubVod(false);
            parentOfflineBean.setIsVod(false);
            parentOfflineBean.setTitle(vodMediaDetailBean.getSerialName());
            parentOfflineBean.setImgUrl(vodMediaDetailBean.getImgUrl());
            parentOfflineBean.setId(vodMediaDetailBean.getSerialId());
            parentOfflineBean.setSerialId(vodMediaDetailBean.getSerialId());
            parentOfflineBean.setSerialCount(1);
            parentOfflineBean.setState(0);
            parentOfflineBean.setContentUrl(vodMediaDetailBean.getContentUrl());
            parentOfflineBean.setMediaType(vodMediaDetailBean.getMediaType());
            parentOfflineBean.setVodMediaSeriesDetailBean(vodMediaDetailBean);
            parentOfflineBean.setSerialNum(serialNum);
            parentOfflineBean.setSupportTopic(vodMediaDetailBean.isSupportTopic());
            parentOfflineBean.setTopicId(vodMediaDetailBean.getTopicId());

        }else if(bean == null){ //剧集之中没有这部vod，剧集总数加一
            // Swaps the cached copy for the live mList object, so the count change and the
            // sub-list add below reach the entry the list holds. Matching is by serialId; if no
            // entry matches, the cached copy is kept and its count is not raised.
            for(int i = 0;i<mList.size();i++){
                OfflineBean temp= mList.get(i);
                if(parentOfflineBean.getSerialId().equals(temp.getSerialId())){
                    temp.setSerialCount(temp.getSerialCount()+1);
                    parentOfflineBean = temp;
                    break;
                }
            }
        }
        // Fires in every case, including the already-downloading one, where the parent is
        // unchanged.
        if(null != mOnDownloadListener){
            mOnDownloadListener.onDownloadDateChanged(parentOfflineBean);
        }

        //外层剧集创建完毕,在里面再创建内层vod
        if(bean == null){
            bean = new OfflineBean();
            bean.setIsSubVod(true);
            bean.setIsVod(false);
            bean.setDownloadUrl(url);
            bean.setSerialId(vodMediaDetailBean.getSerialId());
            bean.setTitle(vodMediaVodDetailBean.getVodName());
            bean.setId(vodMediaVodDetailBean.getVodId());
            bean.setState(0);
            bean.setContentUrl(vodMediaDetailBean.getContentUrl());
            bean.setMediaType(vodMediaDetailBean.getMediaType());
            bean.setSerialNum(serialNum);

            //先存子块
            OfflineFileCacheUtils.saveCacheFile(bean);

            // The parent is saved after this add, so the cached parent lists the episode that was
            // just saved on its own.
            parentOfflineBean.getSubOfflineBeanList().add(bean);
            //再把父块放到任务列表里
            if (!mList.contains(parentOfflineBean)) {
                mList.add(0, parentOfflineBean);
                parentOfflineBean.setIndex(mList.size() - 1);
            }

            if (null != mOnDownloadListener) {
                // Reports the parent, not the episode, even when the parent already existed.
                mOnDownloadListener.onDownloadStart(parentOfflineBean);
            }
            //保存新任务到缓存
            OfflineFileCacheUtils.saveCacheFile(parentOfflineBean);
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.offline_start_downloading));
            // 开始下载,传入剧集的子块
            startDownload(bean);
        } else {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.offline_already_downloading));
        }
    }

    /**
     * 开始下载
     */
    public void startDownload(final OfflineBean offlineBean) {
        // Example: with three tasks running, size 3 > 2, so a fourth task is queued with state 4
        // and gets no DownloadUtil until a slot frees. The refetch callbacks below remove a task
        // from the running list before calling here, so it does not count against its own slot.
        if (mOnDownloadingList.size() > 2) {
            mOnWaitingList.add(offlineBean);
            offlineBean.setState(4);
            if (null != mOnDownloadListener) {
                mOnDownloadListener.onDownloadDateChanged(offlineBean);
            }
        } else {
            // Setting state 0 on every admission also clears a 1 left by pauseAll, so
            // downloadProgress no longer pauses the resumed task.
            offlineBean.setState(0);
            if (null != mOnDownloadListener) {
                mOnDownloadListener.onDownloadDateChanged(offlineBean);
            }
            if (!mOnDownloadingList.contains(offlineBean)) {
                mOnDownloadingList.add(offlineBean);
            }

            // A task that already has a downloader, such as one being resumed or refetched,
            // restarts on the same object, with the same callbacks and retry count.
            if (null != hashMap.get(offlineBean)) {
                hashMap.get(offlineBean).start(offlineBean);
            } else {
                // 创建DownloadUtil对象
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WiseTv/offline/video";
                // The file is named like the task's cache entry (an episode by series and id, any
                // other task by id), so same-titled tasks get their own files.
                DownloadUtil downloadUtil = new DownloadUtil(1, path, (offlineBean.isSubVod() ? offlineBean.getSerialId() + "_" : "") + offlineBean.getId() + ".mp4", offlineBean.getDownloadUrl(), WiseTVClientApp.getInstance());
                // Each task gets its own callback object, so lastTimeStamp, lastDownloadedSize,
                // max and retryTime are per task. mOfflineBean is filled by the first callback
                // that passes a bean; downloadEnd and downloadQuite use it without a null test.
                downloadUtil.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {
                    // Starts at 0, so the first progress report sees a very long elapsed time and
                    // shows a speed near zero. Later reports measure from the last sample that was
                    // shown.
                    private long lastTimeStamp = 0;
                    private float lastDownloadedSize = 0;
                    private OfflineBean mOfflineBean;
                    private float max;
                    /**
                     * 重试次数.
                     */
                    private int retryTime = 0;


                    @Override
                    public void downloadStart(float max, OfflineBean offlineBean) {
                        this.mOfflineBean = offlineBean;
                        this.max = max;
                        // max is in bytes. Example: 524,288,000 bytes is 500 MB, which is under
                        // 1024, so the total reads "500.0MB"; 2 GB or more switches to the GB
                        // text.
                        if (max / 1024 / 1024 < 1024) {
                            offlineBean.setTotalDate(returnTwoDecimal(this.max / 1024 / 1024) + "MB");
                        } else {
                            offlineBean.setTotalDate(returnTwoDecimal(this.max / 1024 / 1024 / 1024) + "GB");
                        }
                        //清除定时
                        clearTimeOutTimer(offlineBean);
                    }

                    @Override
                    public void downloadProgress(OfflineBean offlineBean, float downloadedSize) {
                        this.mOfflineBean = offlineBean;
                        // A pause requested by setting state 1, as pauseAll does, takes effect
                        // here on the next progress report.
                        if (offlineBean.getState() == 1) {
                            pause(offlineBean);
                            return;
                        }
                        //重置定时
                        clearTimeOutTimer(offlineBean);
                        startTimeOutTimer(offlineBean);
                        // 网速计算
                        long currentTimeStamp = System.currentTimeMillis();
                        // second holds the elapsed time in fractional seconds, and the 0.2 test
                        // passes after more than 0.2 s. currentSize is in KB.
                        float second = (currentTimeStamp - lastTimeStamp) / 1000f;
                        float currentSize = (downloadedSize - lastDownloadedSize) / 1024;
                        // A report within 0.2 s of the last shown one, or one with no new bytes,
                        // changes nothing. So text, progress and listener updates come at most
                        // about five times a second. The last values move only inside this branch,
                        // so the speed averages over the whole time since the last shown sample.
                        if (second > 0.2 && currentSize > 0) {
                            // Example: 3,072,000 bytes over 2 s is 3000 KB, so 1500 KB/S. That is
                            // at least 1024, so it shows as 1500 / 1024 = 1.46, i.e. "1.46MB/S".
                            double netWorkSpeed = currentSize / second;
                            if (netWorkSpeed < 1024) {
                                // The int cast drops the fraction before rounding. Example: 512.7
                                // KB/s becomes 512 and reads "512.0KB/S".
                                String speed = returnTwoDecimal((int) netWorkSpeed) + "KB/S";
                                offlineBean.setNetWorkSpeed(speed);
                            } else {
                                int shouldDivide = 1024;
                                float divideResult = (float) netWorkSpeed / shouldDivide;
                                String speed = returnTwoDecimal(divideResult) + "MB/S";
                                offlineBean.setNetWorkSpeed(speed);
                            }
                            lastDownloadedSize = downloadedSize;
                            lastTimeStamp = currentTimeStamp;
                            // 进度
                            int progress = (int) (downloadedSize * 100 / this.max);

                            // Example: 262,144,000 of 524,288,000 bytes gives 50. max is set by
                            // downloadStart; if it is still 0, the float division gives Infinity
                            // and the cast yields Integer.MAX_VALUE.
                            offlineBean.setProgress(progress);
                            // 已下载大小

                            if (downloadedSize / 1024 / 1024 < 1024) {
                                // Example: 262,144,000 bytes reads "250.0MB/", with the trailing
                                // slash included in the stored text.
                                offlineBean.setUploadedDate(returnTwoDecimal(downloadedSize / 1024 / 1024) + "MB/");
                            } else {
                                offlineBean.setUploadedDate(returnTwoDecimal(downloadedSize / 1024 / 1024 / 1024) + "GB/");
                            }

                            if (null != mOnDownloadListener) {
                                mOnDownloadListener.onDownloadDateChanged(offlineBean);
                            }

                        }
                    }

                    @Override
                    public void downloadPause(ArrayList<DownloadInfo> mList) {
                        // Stores the DownloadInfo list on the task and writes it to the cache with
                        // the speed text reset. Nothing is saved when either the list or the task
                        // is null.
                        if(mList != null && mOfflineBean != null){
                            mOfflineBean.setNetWorkSpeed("0KB/S");
                            mOfflineBean.setDownloadInfoList(mList);
                            OfflineFileCacheUtils.saveCacheFile(mOfflineBean);
                        }
                        //清除定时
                        clearTimeOutTimer(mOfflineBean);
                    }

                    @Override
                    public void downloadEnd() {
                        // State 2 makes downloadNoFileError ignore this task from now on. The task
                        // is not taken out of mOnDownloadingList here.
                        mOfflineBean.setState(2);
                        if (null != mOnDownloadListener) {
                            mOnDownloadListener.onDownloadEnd(mOfflineBean);
                        }
                        OfflineFileCacheUtils.saveCacheFile(mOfflineBean);
                        //清除定时
                        clearTimeOutTimer(mOfflineBean);

                    }

                    @Override
                    public void downloadNetError() {
                        // Guards against an error that arrives before any callback has supplied
                        // the task.
                        if (mOfflineBean == null)
                            return;
                        if (null != mOnDownloadListener) {
                            mOnDownloadListener.onDownloadNetError(mOfflineBean);
                        }
                        OfflineFileCacheUtils.saveCacheFile(mOfflineBean);

                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.download_net_error));

                        //清除定时
                        clearTimeOutTimer(mOfflineBean);
                    }

                    @Override
                    public void downloadNoSpaceError() {
                        if (mOfflineBean == null)
                            return;
                        if (null != mOnDownloadListener) {
                            mOnDownloadListener.onDownloadNoSpaceError(mOfflineBean);
                        }
                        OfflineFileCacheUtils.saveCacheFile(mOfflineBean);

                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.download_no_space_error));
                        //清除定时
                        clearTimeOutTimer(mOfflineBean);

                    }

                    /**
                     * 下载链接错误
                     */
                    @Override
                    public void downloadNoFileError(OfflineBean offlineBean) {
                        // && binds tighter than ||, so this returns only for a non-null task in
                        // state 2 (ended) or 5 (deleted).
                        if (offlineBean != null && offlineBean.getState() == 2 || offlineBean != null && offlineBean.getState() == 5) {
                            return;
                        }
                        mOfflineBean = offlineBean;

                        //报网络不给力
                        if (null != mOnDownloadListener) {
                            // The count rises only while a listener is set. Example: on the fifth
                            // counted failure, retryTime hits 5, resets to 0 and returns without
                            // saving or refetching; the next failure counts as 1 and refetches
                            // again.
                            retryTime++;
                            mOnDownloadListener.onDownloadNetError(mOfflineBean);
                        }
                        if (retryTime == 5) {
                            retryTime = 0;
                            return;
                        }

                        OfflineFileCacheUtils.saveCacheFile(mOfflineBean);
                        //重新获取
                        // 直播点播不需要处理
                        if(mOfflineBean.getMediaType().equals("vod")){
                            // Asks FDLUtil for a new link. On success the task leaves the running
                            // list before startDownload, so it is readmitted instead of competing
                            // with its own slot. On failure it is paused.
                            FDLUtil.getInstance().requestVodSerialUrl(mOfflineBean.getId(), mOfflineBean.getMediaId(),
                                    mOfflineBean.getMediaType(), new FDLUtil.FDLListener() {
                                        @Override
                                        public void onRequestUrlSuccess(UrlResponseBean urlBean) {
                                            mOfflineBean.setDownloadUrl(urlBean.getUrl());
                                            mOnDownloadingList.remove(mOfflineBean);
                                            startDownload(mOfflineBean);
                                        }

                                        @Override
                                        public void onRequestError() {
                                            pause(mOfflineBean);
                                        }
                                    });
                        }else if(mOfflineBean.getMediaType().equals("serial")){
                            // Same refetch and restart as the "vod" branch, for series entries.
                            FDLUtil.getInstance().requestVodSerialUrl(mOfflineBean.getId(), mOfflineBean.getMediaId(),
                                    mOfflineBean.getMediaType(), new FDLUtil.FDLListener() {
                                        @Override
                                        public void onRequestUrlSuccess(UrlResponseBean urlBean) {
                                            mOfflineBean.setDownloadUrl(urlBean.getUrl());
                                            mOnDownloadingList.remove(mOfflineBean);
                                            startDownload(mOfflineBean);
                                        }

                                        @Override
                                        public void onRequestError() {
                                            pause(mOfflineBean);
                                        }
                                    });
                        }
                        //清除定时
                        clearTimeOutTimer(mOfflineBean);
                    }

                    @Override
                    public void downloadError(OfflineBean offlineBean) {
                        // A generic error is reported through onDownloadNetError, like a network
                        // failure, but it shows its own toast.
                        if (offlineBean == null)
                            return;
                        mOfflineBean = offlineBean;
                        W4Log.e("TTTT", "downloadError 11 " + mOfflineBean.getState() + " " + mOfflineBean.getTitle() + " "+mOnDownloadListener);
                        if (null != mOnDownloadListener) {
                            mOnDownloadListener.onDownloadNetError(mOfflineBean);
                        }
                        OfflineFileCacheUtils.saveCacheFile(mOfflineBean);
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.download_error));
                        //清除定时
                        clearTimeOutTimer(mOfflineBean);
                    }

                    @Override
                    public void downloadQuite() {
                        // Unlike the other error callbacks, this one has no null test on the task,
                        // shows no toast and does not clear the timer.
                        if (null != mOnDownloadListener) {
                            mOnDownloadListener.onDownloadNetError(mOfflineBean);
                        }
                        OfflineFileCacheUtils.saveCacheFile(mOfflineBean);

                        W4Log.e("yvonne", "downloadQuite");

                    }

                });
                // The map entry exists before start runs, so any startDownload reached from this
                // DownloadUtil's callbacks reuses it.
                hashMap.put(offlineBean, downloadUtil);
                downloadUtil.start(offlineBean);
            }
        }
    }



     // 暂停下载
    public void pause(OfflineBean offlineBean) {
        // Only forwards to the task's DownloadUtil. State, both lists and the listener are left
        // for the caller to update.
        if (null != hashMap.get(offlineBean)) {
            hashMap.get(offlineBean).pause();
        }
        //清除定时
        clearTimeOutTimer(offlineBean);
    }


    // 删除
    public void delete(OfflineBean offlineBean) {
        // Only a task that has a downloader is marked 5. The cache, mList, both queues and the map
        // entry are left as they are.
        if (null != hashMap.get(offlineBean)) {
            hashMap.get(offlineBean).delete();
            offlineBean.setState(5);
            W4Log.e("OfflineFileCacheUtils", "delete task title:" + offlineBean.getTitle());
        }
        //清除定时
        clearTimeOutTimer(offlineBean);
    }

    // 从下载队列移出，并开始等待队列中的最后一个任务
    public void removeDownloadingAndAddWaiting(OfflineBean bean) {
        // Frees one slot and starts the most recently queued task. Example: waiting A, B, C means
        // C starts, and with the slot freed, startDownload admits it.
        if (mOnDownloadingList.contains(bean)) {
            mOnDownloadingList.remove(bean);
            if (mOnWaitingList.size() > 0) {
                OfflineBean offlineBean = mOnWaitingList
                        .get(mOnWaitingList.size() - 1);
                mOnWaitingList.remove(offlineBean);
                startDownload(offlineBean);
            }
        }

    }

    // 从等待队列中移出
    public void removeWaitingListList(OfflineBean offlineBean) {
        // remove(Object) drops only the first equal entry.
        if (mOnWaitingList.contains(offlineBean)) {
            mOnWaitingList.remove(offlineBean);
        }
    }

    // 从下载队列中移出
    public void removeDownloadingList(OfflineBean offlineBean) {
        // Unlike removeDownloadingAndAddWaiting, this does not start a waiting task, so a slot can
        // stay empty while tasks wait.
        if (mOnDownloadingList.contains(offlineBean)) {
            mOnDownloadingList.remove(offlineBean);
        }
    }

    /**
     * Counts only running tasks; queued tasks are not included.
     */
    public boolean hasDownloadWork() {
        if (mOnDownloadingList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void pauseAll() {
        // Marks each running task 1, pauses it and reports it through onDownloadNetError. Tasks
        // stay in the running list, and waiting tasks are not touched.
        for (int i = 0; i < mOnDownloadingList.size(); i++) {
            mOnDownloadingList.get(i).setState(1);
            pause(mOnDownloadingList.get(i));
            if (null != mOnDownloadListener) {
                mOnDownloadListener.onDownloadNetError(mOnDownloadingList
                        .get(i));
            }
        }
    }

    public void release() {
        // Empties the lists and drops the instance. The map and listener stay on the dropped
        // object, and the next getInstance reloads tasks from the cache.
        mOnDownloadingList.clear();
        mOnWaitingList.clear();
        mList.clear();
        mDownloadManager=null;
    }

    /**
     * Passing null stops all notifications, since every call site checks for null.
     */
    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        mOnDownloadListener = onDownloadListener;
    }

    //得到2位小数
    private String returnTwoDecimal(float input) {
        // Rounds half up to two places, then goes through a double, so trailing zeros drop.
        // Example: 1.456f gives "1.46", and 500f gives "500.0".
        return String.valueOf(new BigDecimal(input).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    public ArrayList<OfflineBean> getOfflineBeanList() {
        // Returns the live list rather than a copy, so a caller's changes alter the manager's task
        // list.
        return mList;
    }


    /**
     * 检测可用容量空间
     */
    public boolean checkAvailableSize() {
        boolean available = false;
        File path;
        try {
            //SD卡剩余容量检测逻辑
            path = Environment.getExternalStorageDirectory(); // 取sdcard文件路径
            StatFs stat = new StatFs(path.getPath());
            // The block size is an int widened to float, so the free-space product is a float. It
            // is zero only when no blocks are available.
            float blockSize = stat.getBlockSize();
            // Free space is available blocks times block size. Only exactly zero bytes is refused.
            // An IllegalArgumentException from StatFs also returns false, with an error toast.
            if (stat.getAvailableBlocks() * blockSize == 0) {
                ToastUtil.showMsg("空间不足无法下载");
                return false;
            }
            available = true;
        } catch (IllegalArgumentException e) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.download_error));
        }
        return available;
    }

    public void clearTimeOutTimer(OfflineBean mOfflineBean) {

    }

    public void startTimeOutTimer(OfflineBean offlineBean) {

    }

    /**
     * onDownloadStart fires for new tasks, including a reused series parent, and
     * onDownloadDateChanged fires for queue, state and progress changes. onDownloadNetError covers
     * network, link, generic and quit errors as well as pauseAll; onDownloadEnd and
     * onDownloadNoSpaceError each have one caller.
     */
    public interface OnDownloadListener {
        void onDownloadStart(OfflineBean downloadBean);

        void onDownloadDateChanged(OfflineBean downloadBean);

        void onDownloadEnd(OfflineBean downloadBean);

        void onDownloadNetError(OfflineBean downloadBean);

        void onDownloadNoSpaceError(OfflineBean downloadBean);
    }
}
