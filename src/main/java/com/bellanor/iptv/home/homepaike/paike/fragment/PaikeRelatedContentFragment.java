/*
 * Plays one paike video item in the app-wide player and fills the related-content list under it.
 * newInstance stores the item in the fragment arguments, and onCreateView reads it back after the
 * base class has built the view. onViewCreated then starts playback. The overridden getVideoInfo
 * hook sends two independent POST requests, one for tags and one for detail with recommendations,
 * and each response is passed to mContentAdapter. The download button and the share action work
 * from the same stored item.
 */
package com.bellanor.iptv.home.homepaike.paike.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homepaike.paike.bean.RelatedPaikeBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.TagBean;
import com.bellanor.iptv.home.homerecommend.player.fragment.VodRelatedContentFragment;
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;
import com.bellanor.iptv.home.homeuser.offline.download.DownloadManager;
import com.bellanor.iptv.home.homeuser.offline.utils.OfflineFileCacheUtils;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.DialogUtil;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.NetworkHelper;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.VodPlayCountUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;
import com.bellanor.iptv.video.abstracts.VideoCompletionListener;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaikeRelatedContentFragment extends VodRelatedContentFragment {

    /**
     * Argument key that newInstance writes and onCreateView reads. Both must use this same key, or
     * the item comes back null.
     */
    private static final String KEY_PAIKE_BEAN = "PaikeBean";
    /**
     * The item being shown. playVideo and shareVideo check it for null, but the request builders
     * and handleDownloadClick read it directly.
     */
    private PaikeVodBean mPaikeVodBean;
    /**
     * Holds the last parsed recommendation response. It is replaced each time
     * requestDetailInfoWithRec gets code "200".
     */
    private RelatedPaikeBean mRelatedPaikeBean;
    private static final String TAG = PaikeRelatedContentFragment.class.getSimpleName();

    public PaikeRelatedContentFragment() {
        // Required empty public constructor
    }

    /**
     * The item goes through the arguments Bundle so the framework can restore it when it recreates
     * the fragment, and putSerializable requires the bean to be Serializable.
     */
    public static PaikeRelatedContentFragment newInstance(PaikeVodBean mPaikeVodBean) {
        PaikeRelatedContentFragment fragment = new PaikeRelatedContentFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PAIKE_BEAN, mPaikeVodBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        // The item is read again on every view creation, so a recreated fragment gets it back from
        // its arguments.
        mPaikeVodBean = (PaikeVodBean) getArguments().getSerializable(KEY_PAIKE_BEAN);
        // playLocalVideo checks this value before looking for a downloaded copy.
        mediaType = "paike";
        isSupportTopic = false;
        initToolBar();

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Playback starts only once the view exists. playVideo returns at once if no item was
        // passed.
        playVideo();
    }

    @Override
    protected void getVideoInfo() {
        requestTagList();
        UserInfo userInfo = PreferencesUtils.getUserInfo(getContext());
        // A user who is not signed in gives a null id, and requestDetailInfoWithRec then leaves
        // userIdRec out of its parameters.
        String user_id = userInfo == null ? null : userInfo.getId();
        // The tag request and the detail request run independently, so their responses may arrive
        // in either order.
        requestDetailInfoWithRec(user_id, GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));
    }

    /**
     * 播放点播内容
     */
    private void playVideo() {
        if (mPaikeVodBean == null) return;
        // The player is shared through HomeConfig, so setting this content replaces whatever it
        // was playing before.
        VideoContentProvider provider = new VideoContentProvider(mPaikeVodBean);
        HomeConfig.getInstance().getTvMain().setContent(provider);
        // Both the success and the failure callback are empty, so the play-count result has no
        // effect here.
        VodPlayCountUtil.addPlayCount("pvod", mPaikeVodBean.getPvodId(), new VodPlayCountUtil.VodPlayCountListener() {
            @Override
            public void onAddPlayCountSuccess() {

            }

            @Override
            public void onAddPlayCountFail() {

            }
        });
        // When the video completes, this restores the full-screen and small-screen overlays and
        // turns gesture control back on.
        HomeConfig.getInstance().getTvMain().setVideoCompletionListener(new VideoCompletionListener() {
            @Override
            public void onVideoCompletion() {
                HomeConfig.getInstance().getTvMain().fullScreenRandomLayout.show();
                HomeConfig.getInstance().getTvMain().smallScreenTop.show();
                HomeConfig.getInstance().getTvMain().setGestureViewEnable(true);
            }
        });
    }

    @Override
    protected void playLocalVideo() {
        // For any media type other than paike, nothing changes and the streaming URL stays in use.
        if (mediaType.equals("paike")) {
            OfflineBean offlineBean = OfflineFileCacheUtils.findOfflineItem(true, false, null, mPaikeVodBean.getId());
            // state 2: download finished, play the local file
            if (offlineBean != null && offlineBean.getState() == 2) {
                // Overwrites the bean's media URL in place, so later playback from this bean uses
                // the local file path.
                mPaikeVodBean.getMediaItem().setUrl(offlineBean.getVideoPath());
            }
        }
    }

    @Override
    protected void handleDownloadClick(View v) {
        // A null result means the item has no offline entry, so the user is offered a download.
        // Otherwise the offline list is opened.
        OfflineBean offlineBean = OfflineFileCacheUtils.findOfflineItem(true, false, null, mPaikeVodBean.getId());
        if (offlineBean == null) {
            new AlertDialog.Builder(WiseTVClientApp.getInstance().getMainActivity()).setTitle(R.string.hint).setMessage(R.string.offline_download_whether_to_download)
                    .setNegativeButton(R.string.record_camera_cancel_dialog_no, null)
                    .setPositiveButton(R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Mobile data means the network is available but it is not Wi-Fi, and
                            // in that case the user must confirm first. On Wi-Fi, or with no
                            // network at all, the else branch starts the download at once.
                            if (NetworkHelper.isNetworkAvailable(WiseTVClientApp.getInstance()) &&
                                    !NetworkHelper.CheckWifiNetwork(WiseTVClientApp.getInstance())) {

                                DialogUtil.showConfirmDialog(WiseTVClientApp.getInstance().getMainActivity(),
                                        WiseTVClientApp.getInstance().getResources().getString(R.string.toast_msg_net_title_mobile),
                                        WiseTVClientApp.getInstance().getResources().getString(R.string.toast_msg_net_content_mobile),
                                        new DialogUtil.OnDialogListener() {

                                            @Override
                                            public void onOk(Object o) {
                                                // The button icon switches to the download-list
                                                // image before the item is queued with
                                                // DownloadManager.
                                                if (null != mPaikeVodBean) {
                                                    ((ImageView) v).setImageResource(R.drawable.offline_download_to_list);
                                                    DownloadManager.getInstance().download(mPaikeVodBean);
                                                }
                                            }

                                            @Override
                                            public void onCancel(Object o) {
                                            }
                                        });
                            } else {
                                if (null != mPaikeVodBean) {
                                    ((ImageView) v).setImageResource(R.drawable.offline_download_to_list);
                                    DownloadManager.getInstance().download(mPaikeVodBean);
                                }
                            }
                        }
                    }).setCancelable(true).show();
        } else {
            // The player is minimized first, and then the offline fragment is shown.
            HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();
            WiseTVClientApp.getInstance().getMainActivity().showOfflineMainFragment();
        }
    }

    @Override
    public void shareVideo() {
        if (mPaikeVodBean != null) {
            // If no share URL is returned, no share UI is shown and the method does nothing.
            String shareUrl = URLParseApi.getVideoPaikeShareUrl(mPaikeVodBean.getPvodId());
            if (shareUrl != null) {
                URLParseSdkUtil.setCallBackResultListener(new URLParseSdkUtil.OnCallBackResultListener() {
                    @Override
                    public void OnCallBackResult(int msg) {
                        W4Log.e("PlatformActionListener", "msg:" + msg);
                    }
                });
                String title = mPaikeVodBean.getTitle();
                // This default text is kept when the description is null or empty.
                String content = "更多精彩，请下载星河视频";
                if (mPaikeVodBean.getDescription() != null && !mPaikeVodBean.getDescription().equals("")) {
                    content = mPaikeVodBean.getDescription();
                }
                // Uses the first picture's thumbnail if one exists. With no pictures, it passes a
                // null thumbnail and true as the last flag.
                if (mPaikeVodBean.getPicItem().size() > 0) {
                    String thumbnailUrl = mPaikeVodBean.getPicItem().get(0).getThumbnailUrl();
                    URLParseSdkUtil.showShareUI(getContext(), title, content, shareUrl, thumbnailUrl, false);
                    Log.d(TAG, "shareVideo: 分享的最后逻辑 title  " + title + "  desc " + content + "  url  " + shareUrl + "   缩略图" + thumbnailUrl);
                } else {
                    URLParseSdkUtil.showShareUI(getContext(), title, content, shareUrl, null, true);
                }

            }
        }
    }

    private void initToolBar() {
    }

    private void requestTagList() { // 根据点播id查询标签列表
        // POSTs the item's id to the tag query and passes the parsed tags to
        // mContentAdapter.setPvodTags.
        WTStringRequest wtstringRequest = new WTStringRequest(
                WiseTVClientApp.getInstance(),
                Request.Method.POST,
                NodeJSUrlApi.URL_QUERY_TAG_BY_ID(),
                response -> {
                    W4Log.d("LICH", "queryTagByRelationIds, Object : " + response);
                    if (response == null) {
                        return;
                    }
                    final List<TagBean> tagList = new ArrayList<>();
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        // Any other code is ignored without logging, and the adapter's tags stay
                        // as they were.
                        if (code.equals("200")) {

                            // new Handler() binds to the current thread's Looper, so the parsing
                            // runs after this callback has returned.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    W4Log.e("LICH", "tagList:" + jsonObject.toString());

                                    try {

                                        // Expects the shape {"tag":[{"tags":[...]}]} and reads
                                        // only the first element of "tag". A missing key throws
                                        // JSONException, which is logged below, and the adapter is
                                        // not updated.
                                        final JSONArray tagList1 = ((JSONObject) jsonObject.getJSONArray("tag").get(0)).getJSONArray("tags");
                                        for (int i = 0; i < tagList1.length(); i++) {
                                            TagBean temp = new TagBean();
                                            // Checks the serialized text of each entry and skips
                                            // any entry missing either key. For example,
                                            // {"tagName":"x"} alone is not added.
                                            if ((tagList1.get(i).toString().contains("tagName") && tagList1.get(i).toString().contains("tagId")) == true) {
                                                temp.setTitle(((JSONObject) tagList1.get(i)).getString("tagName"));
                                                temp.setId(((JSONObject) tagList1.get(i)).getString("tagId"));
                                                tagList.add(temp);
                                            }

                                        }
                                        // If no entry matched, the adapter gets an empty list.
                                        mContentAdapter.setPvodTags(tagList);

                                    } catch (JSONException e) {
                                        W4Log.e("requestTagList", "error");
                                    }
                                }
                            });


                        }

                    } catch (JSONException e) {
                        W4Log.e("LICH", "queryTagByRelationIds error: " + e);

                    }

                },
                error -> {
                    W4Log.e("LICH", "queryTagByRelationIds error: " + error);
                }
        );
        HashMap<String, String> map = new HashMap<>();
        // The value is a JSON array string holding one id. For example, pvodId abc becomes
        // ["abc"].
        map.put("tagRelationIds", "[\"" + mPaikeVodBean.getPvodId() + "\"]");
        Log.d(TAG, "requestTagList: " + mPaikeVodBean.getPvodId());
        wtstringRequest.setParams(map);
        // Auth info is added after the parameters and before the request is queued.
        wtstringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtstringRequest);
    }

    private void requestDetailInfoWithRec(String userId, String deviceId) {
        WTStringRequest wtStringRequest = new WTStringRequest(
                WiseTVClientApp.getInstance(),
                Request.Method.POST,
                NodeJSUrlApi.URL_QUERY_PVOD_WITH_REC(),
                response -> {
                    W4Log.e("LICH", "requestDetailInfoWithRec: " + response);
                    if (response == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            // The whole response is mapped onto RelatedPaikeBean only after the
                            // code check passes. The adapter then gets the new bean along with the
                            // context.
                            mRelatedPaikeBean = new GsonBuilder().create().fromJson(response, RelatedPaikeBean.class);
                            mContentAdapter.setData(mRelatedPaikeBean, getContext());
                        }
                    } catch (JSONException e) {
                        W4Log.e("LICH", "requestDetailInfoWithRec error: " + e);
                    }
                },
                error -> {
                    W4Log.e("LICH", "requestDetailInfoWithRec error: " + error);
                }
        );

        HashMap<String, String> map = new HashMap<>();
        map.put("createdAt", "0");
        map.put("pvodId", mPaikeVodBean.getPvodId());
        // deviceId and userIdRec are sent only when they are non-null.
        if (deviceId != null) {
            map.put("deviceId", deviceId);
        }
        if (userId != null) {
            map.put("userIdRec", userId);
        }
        // categoryId is always sent, as an empty string when the bean has none.
        if (mPaikeVodBean.getCategoryId() != null) {
            map.put("categoryId", mPaikeVodBean.getCategoryId());
        } else {
            map.put("categoryId", "");
        }
        wtStringRequest.setParams(map);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }
}
