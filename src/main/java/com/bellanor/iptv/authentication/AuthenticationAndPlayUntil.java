/*
 * Routes clicks on search results and VOD items to playback. The VideoItemBean type string picks
 * which data bean to read and which play path to take: "program" items go to live channel or radio
 * playback, and "vod" items become a VodRelatedContentFragment shown in the drag layout that
 * HomeConfig holds. Before playing, authenticationAndPlay and handleOnVodItemClick may ask
 * AuthenticationManager for permission, make the user log in, or start a binding-state query
 * through CheckCopRightUtil. That query has empty callbacks, so playback starts right after it is
 * sent and does not wait for its answer. All methods are static and keep no state of their own.
 */
package com.bellanor.iptv.authentication;

import android.util.Log;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.search.bean.ProgramDataItemBean;
import com.bellanor.iptv.home.homefind.search.bean.PvodDataItemBean;
import com.bellanor.iptv.home.homefind.search.bean.SpiderDataItemBean;
import com.bellanor.iptv.home.homefind.search.bean.VideoItemBean;
import com.bellanor.iptv.home.homefind.search.bean.VodDataItemBean;
import com.bellanor.iptv.home.homeonline.tvonline.task.PlayOnlineNetTaskUtils;
import com.bellanor.iptv.home.homerecommend.player.fragment.VodRelatedContentFragment;
import com.bellanor.iptv.home.widget.DialogLogin;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.userBhv.UserBhvEventUtil;

public class AuthenticationAndPlayUntil {
    public static final String DIS_IPTV = "IPTV";
    public static final String DIS_WISETV = "mobile";
    public static final String DOMAIN_VIP = "vip";
    public static final String DOMAIN_VOD = "vod";
    private static String TAG = "AuthenticationAndPlayUntil";

    /**
     * Only "vod" and "program" items reach authenticationAndPlay, and always without a server
     * permission request; other types fall through and nothing happens. getType must not be null,
     * and getData must hold the bean that matches the type, or the cast throws ClassCastException.
     */
    public static void handleOnSearchVideoItemClick(final VideoItemBean item) {
        if (item.getType().equals("vod")) {
            VodDataItemBean dataItemBean = (VodDataItemBean) item.getData();
            Log.d("Authentication", "handleOnSearchVideoItemClick: vod");
            authenticationAndPlay(item, false);
        } else if (item.getType().equals("program")) {
            ProgramDataItemBean dataItemBean = (ProgramDataItemBean) item.getData();
            Log.d("Authentication", "handleOnSearchVideoItemClick: program");
            authenticationAndPlay(item, false);
        }
    }

    /**
     *
     * @param item  需要播放的item
     * @param requestPermissionFromServer 是否需要http请求权限检查
     */
    public static void authenticationAndPlay(final VideoItemBean item, boolean requestPermissionFromServer) {
        // The server permission path is taken only when the caller asks for it and the device is
        // not bound. Playback then waits for getPlayVideoPermissionSuccess, and a failure ends
        // without playing.
        if (requestPermissionFromServer && !HomeConfig.getInstance().isBound()) {
            AuthenticationManager.getInstance().getPlayVideoPermission(new AuthenticationManager.OnGetPlayVideoPermissionListener() {
                @Override
                public void getPlayVideoPermissionSuccess() {
                    playSearchVideo(item);
                }

                @Override
                public void getPlayVideoPermissionFailed() {

                }
            });
        } else {
            // Otherwise the binding state is refreshed in the background. Both callbacks are
            // empty, so the result matters only through the preferences CheckCopRightUtil saves,
            // and playSearchVideo runs at once. If the network is off, queryBindingState shows a
            // toast and returns, but playback still goes ahead.
            CheckCopRightUtil.getInstance().queryBindingState(new CheckCopRightUtil.OnGetPlayVideoBindStatueListener() {
                @Override
                public void getPlayVideoBindStatueSuccess() {
                }

                @Override
                public void getPlayVideoBindStatueFailed() {
                }
            });
            playSearchVideo(item);
        }
    }

    /**
     * Dispatches on the item type. "pvod" and "spider" only record a search-click event and start
     * no playback, and unknown types do nothing.
     */
    public static void playSearchVideo(VideoItemBean item) {
        if (item.getType().equals("program")) {
            ProgramDataItemBean dataItemBean = (ProgramDataItemBean) item.getData();
            String channelid = dataItemBean.getChannelid();
            String id = dataItemBean.getId();
            String starttime = dataItemBean.getStarttime();
            String groupname = dataItemBean.getGroupname();
            // Channels go through the live request helper with the program id and start time.
            // Radio is played by the main activity with "0" as its last argument. Other program
            // subtypes do nothing.
            if (dataItemBean.getType().equals("channel")) {
                PlayOnlineNetTaskUtils.getInstance().requestChannel(false, groupname, channelid, id, starttime, WiseTVClientApp.getInstance(), 0, true);
            } else if (dataItemBean.getType().equals("radio")) {
                WiseTVClientApp.getInstance().getMainActivity().playRadioFromRecord(channelid, id, starttime, "0");
            }
        } else if (item.getType().equals("vod")) {
            VodDataItemBean dataItemBean = (VodDataItemBean) item.getData();
            // The click is recorded for every vod item before the series flag is checked, so it is
            // counted even when no branch below matches.
            UserBhvEventUtil.addSearchItemClick(dataItemBean.getId());
            W4Log.i("wangchen", "seriesFlag: " + dataItemBean.getSeriesflag());
            // seriesflag selects the media type and the id layout passed to playVod. "0" plays a
            // single "vod" by its id with no topic. "1" passes the item id as subVodId and its
            // seriesid as contentId. "2" and "3" pass the item id as contentId with no subVodId.
            // For example, flag "1" with id A and seriesid B calls playVod("", "serial", A, B,
            // ...). Any other flag plays nothing, and categoryId is always empty and isVip always
            // false here.
            if (dataItemBean.getSeriesflag().equals("0")) {
                playVod("", "vod", null, dataItemBean.getId()
                        , false, null, false);
            } else if (dataItemBean.getSeriesflag().equals("1")) {

                playVod("", "serial", dataItemBean.getId()
                        , dataItemBean.getSeriesid(), dataItemBean.isSupportTopic(), dataItemBean.getTopicId(), false);

            } else if (dataItemBean.getSeriesflag().equals("2")) {

                playVod("", "serial", null, dataItemBean.getId()
                        , dataItemBean.isSupportTopic(), dataItemBean.getTopicId(), false);

            } else if (dataItemBean.getSeriesflag().equals("3")) {

                playVod("", "serial", null, dataItemBean.getId()
                        , dataItemBean.isSupportTopic(), dataItemBean.getTopicId(), false);

            }
        } else if (item.getType().equals("pvod")) {
            PvodDataItemBean dataItemBean = (PvodDataItemBean) item.getData();
            UserBhvEventUtil.addSearchItemClick(dataItemBean.getId());

        } else if (item.getType().equals("spider")) {
            SpiderDataItemBean dataItemBean = (SpiderDataItemBean) item.getData();
            UserBhvEventUtil.addSearchItemClick(dataItemBean.getId());
        }
    }


    /**
     * @param needBind       用户是否需要绑定
     * @param vodName
     * @param categoryId     专辑id
     * @param mediaType      正片类型  固定值 "vod" 或者 "serial"
     * @param subVodId
     * @param contentId      正片id
     * @param isSupportTopic 是否有弹幕
     * @param topicId        弹幕id
     * @param isVip
     */

    public static void handleOnVodItemClick(boolean needBind, final String vodName, final String categoryId,
                                            final String mediaType, final String subVodId, final String contentId,
                                            final boolean isSupportTopic,
                                            final String topicId, boolean isVip) {
        Log.d("双屏绑定逻辑", "handleOnVodItemClick:  bound   " + HomeConfig.getInstance().isBound());

        // When needBind is set, a logged-out user gets the login dialog. loginSuccess replays the
        // same playVod arguments, which the anonymous listener captures through the final
        // parameters; loginFailed drops the request.
        if (needBind) {
            if (!WiseTVClientApp.getInstance().getMainActivity().isLogin()){
                WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
                WiseTVClientApp.getInstance().getMainActivity().setListener(new DialogLogin.LoginListenerResult() {
                    @Override
                    public void loginSuccess() {

                        playVod(categoryId,
                                mediaType, subVodId, contentId
                                , isSupportTopic, topicId, isVip);
                    }

                    @Override
                    public void loginFailed() {

                    }
                });
                // The return keeps playback from starting before login; the login listener plays
                // it later instead.
                return;
            }
            // For a logged-in user the binding state is refreshed in the background with empty
            // callbacks, and playVod runs immediately without waiting for the answer.
            CheckCopRightUtil.getInstance().queryBindingState(new CheckCopRightUtil.OnGetPlayVideoBindStatueListener() {
                @Override
                public void getPlayVideoBindStatueSuccess() {
                }

                //绑定失败
                @Override
                public void getPlayVideoBindStatueFailed() {
                }
            });
            playVod(categoryId,
                    mediaType, subVodId, contentId
                    , isSupportTopic, topicId, isVip);


        } else {
            // Without needBind there is no login or binding check at all.
            playVod(categoryId,
                    mediaType, subVodId, contentId
                    , isSupportTopic, topicId, isVip);
        }


    }


    /**
     * 点播播放逻辑
     */
    public static void playVod(final String categoryId,
                               final String mediaType, final String subVodId, final String contentId,
                               final boolean isSupportTopic,
                               final String topicId, boolean isVip) {
        Log.d(TAG, "playVod: \n" + categoryId + "\n" + mediaType + "\n" + subVodId + "\n" + contentId + "\n" + isSupportTopic + "\n" + topicId + "\n" + isVip);
        // A new fragment is built for every play request and stored in HomeConfig before the drag
        // layout shows it, so later code that reads HomeConfig finds the fragment now playing. The
        // layout opens at the 4:3 size.
        VodRelatedContentFragment fragment = VodRelatedContentFragment.getInstance(categoryId,
                mediaType, subVodId, contentId
                , isSupportTopic, topicId, isVip);
        HomeConfig.getInstance().setVodRelatedContentFragment(fragment);
        HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._4_3, false, fragment);
    }

    public static void handleOnOnlineItemClick(boolean isBound, final String channelId,
                                               final String groupName, final String id, final String startTime, final HomeActivity activity) {

        // Logs only the click time in milliseconds, at error level; no playback starts from here.
        W4Log.e("handleOnOnlineItemClick","online startTime:"+System.currentTimeMillis());
    }
}
