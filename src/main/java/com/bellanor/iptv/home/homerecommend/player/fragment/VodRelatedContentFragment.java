/*
 * Shows the page under the player for a film or a series, and starts its playback. onCreate reads
 * the launch arguments. onViewCreated then wires the content adapter, bottom-of-list paging and
 * the bottom-bar clicks, registers this fragment as the shared player's completion listener, and
 * calls playLocalVideo followed by getVideoInfo. The detail result goes to onVodInfo or
 * onSerialInfo, which store the bean, fill the adapter and hand playback to VodController or the
 * SeriesVodController instance. Episode clicks, downloads, sharing and completion later read those
 * stored beans and that controller instance. An overlay panel (episode list or download picker)
 * and a child social fragment cover the list; each keeps one reference, which is cleared when it
 * hides.
 */
package com.bellanor.iptv.home.homerecommend.player.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.player.adapter.VodDownloadGridAdapter;
import com.bellanor.iptv.home.homerecommend.player.adapter.VodDownloadListAdapter;
import com.bellanor.iptv.home.homerecommend.player.adapter.VodRelatedContentAdapter;
import com.bellanor.iptv.home.homerecommend.player.adapter.VodRelatedRecommendAdapter;
import com.bellanor.iptv.home.homerecommend.player.adapter.VodRelatedSubAdapter;
import com.bellanor.iptv.home.homerecommend.player.bean.RelatedVideoBean;
import com.bellanor.iptv.home.homerecommend.player.bean.SerialInfoBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodInfoBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaSeriesDetailBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;
import com.bellanor.iptv.home.homerecommend.player.listener.OnClickSubVideoItem;
import com.bellanor.iptv.home.homerecommend.player.utils.SeriesVodController;
import com.bellanor.iptv.home.homerecommend.player.utils.VodController;
import com.bellanor.iptv.home.homerecommend.player.utils.VodDetailInfoUtil;
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;
import com.bellanor.iptv.home.homeuser.offline.download.DownloadManager;
import com.bellanor.iptv.home.homeuser.offline.utils.OfflineFileCacheUtils;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerContentBaseFragment;
import com.bellanor.iptv.social.fragment.SocialMainFragment;
import com.bellanor.iptv.social.listener.OnCommentClickedListener;
import com.bellanor.iptv.social.listener.OnFeedItemClickedListener;
import com.bellanor.iptv.uiwidget.CommentAndChatRoomDialog;
import com.bellanor.iptv.uiwidget.factory.CommentAndChatRoomDialogFactory;
import com.bellanor.iptv.utils.DialogUtil;
import com.bellanor.iptv.utils.FDLUtil;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.NetworkHelper;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.fdl.bean.UrlResponseBean;
import com.bellanor.iptv.utils.urlParseUtils.URLParseApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;
import com.bellanor.iptv.utils.userBhv.UserBhvEventUtil;
import com.bellanor.iptv.video.abstracts.VideoCompletionListener;
import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

/**
 * Page of a film ("vod") or series ("serial") under the main player: loads the details with
 * v11/vodDetail/withRec (entitlement from v11/vas/auth/serviceAuth), plays the title when the
 * server authorises it, and lists episodes, related videos and comments (or the topic feed).
 * Like, favourite and push to TV live in the info row; the bottom bar writes a comment and shares.
 * <p>
 * Subclasses show other items (paike, stream, headline): they set mediaType and isSupportTopic in
 * onCreateView after calling this one, load their details in getVideoInfo and play by themselves.
 */
public class VodRelatedContentFragment extends VideoPlayerContentBaseFragment implements VideoCompletionListener {

    /**
     * Keys of the arguments Bundle: buildArguments and the getInstance overloads write them and
     * onCreate reads them back. KEY_IS_VIP is written only by the first overload, and
     * KEY_PLAY_TIME and KEY_ADD_RECORD only by the second, so each overload leaves the other keys
     * to their read defaults (false or null).
     */
    private static final String KEY_CATEGORY_ID = "categoryId";
    private static final String KEY_MEDIA_TYPE = "mediaType";
    private static final String KEY_SUB_VOD_ID = "subVodId";
    private static final String KEY_CONTENT_ID = "contentId";
    private static final String KEY_SUPPORT_TOPIC = "isSupportTopic";
    private static final String KEY_TOPIC_ID = "topicId";
    private static final String KEY_IS_VIP = "isVip";
    private static final String KEY_PLAY_TIME = "playTime";
    private static final String KEY_ADD_RECORD = "isAddRecord";

    private static final int SERIAL_PAGE_COUNT = 40;

    /**
     * Inflated in onCreateView; subclasses can look up their own views in it after calling super.
     */
    protected View mRootView;
    /**
     * "vod", "serial", or the type a subclass sets ("paike", "stream", "headline").
     */
    protected String mediaType = "vod";
    /**
     * Chooses between the topic feed and comments for paging, the comment bar and the adapter. The
     * adapter reads it in onViewCreated, so a subclass must set it in onCreateView, which runs
     * earlier.
     */
    protected boolean isSupportTopic;
    /**
     * Created in onViewCreated and null before then, which is why onResume and
     * onActivityResultForVodContentFragment check it.
     */
    protected VodRelatedContentAdapter mContentAdapter;

    private String mCategoryId;
    /**
     * Episode the series should start with. onCreate turns an empty string into null before it
     * reaches SeriesVodController.setBaseInfo.
     */
    private String mSubVodId;
    private String mContentId;
    private String mTopicId;
    private boolean mIsVip;
    /**
     * Resume position as a string from the second getInstance overload. mIsAddRecord can only be
     * true when this is non-empty.
     */
    private String mPlayTime;
    private boolean mIsAddRecord;

    private RecyclerView mRecyclerView;
    private View mBottomLayout;
    private View mPanelLayout;
    private TextView mPanelTitle;
    private RecyclerView mPanelRecycler;
    /**
     * Non-null exactly while a social page covers the list. showSocialFragment uses it as a guard
     * against opening a second one.
     */
    private View mSocialContainer;
    private SocialMainFragment mSocialMainFragment;
    private CommentAndChatRoomDialog mCommentDialog;

    /**
     * Set by onVodInfo or onSerialInfo, depending on the type the detail call returned. Sharing,
     * completion and download branch on whichever one is set. Both stay null until details arrive,
     * so those actions do nothing before then.
     */
    private VodInfoBean mVodInfoBean;
    private SerialInfoBean mSerialInfoBean;
    /**
     * Adapter of the overlay panel, null while the panel is hidden. loadMoreEpisodes and
     * playEpisode check its concrete type before updating it.
     */
    private RecyclerView.Adapter mPanelAdapter;

    public VodRelatedContentFragment() {
    }

    /**
     * @param categoryId     category of the item ("" or null when unknown)
     * @param mediaType      "vod" or "serial"
     * @param subVodId       episode to play (series), or null
     * @param contentId      id of the film or series
     * @param isSupportTopic the item has a topic feed instead of comments
     * @param topicId        its topic
     * @param isVip          VIP title (asked with domain "vip"; download and favourite hidden)
     */
    public static VodRelatedContentFragment getInstance(String categoryId, String mediaType, String subVodId,
                                                        String contentId, boolean isSupportTopic, String topicId,
                                                        boolean isVip) {
        // Builds the common arguments, then adds the VIP flag to that same Bundle.
        VodRelatedContentFragment fragment = new VodRelatedContentFragment();
        fragment.setArguments(buildArguments(categoryId, mediaType, subVodId, contentId, isSupportTopic, topicId));
        fragment.getArguments().putBoolean(KEY_IS_VIP, isVip);
        return fragment;
    }

    /**
     * Same, continuing from a position: playTime (seconds) is saved to the play history first so
     * playback resumes there (e.g. a video pulled from the TV).
     */
    public static VodRelatedContentFragment getInstance(String categoryId, String mediaType, String subVodId,
                                                        String contentId, boolean isSupportTopic, String topicId,
                                                        String playTime, boolean isAddRecord) {
        VodRelatedContentFragment fragment = new VodRelatedContentFragment();
        fragment.setArguments(buildArguments(categoryId, mediaType, subVodId, contentId, isSupportTopic, topicId));
        fragment.getArguments().putString(KEY_PLAY_TIME, playTime);
        // The resume record is asked for only together with a position. For example, isAddRecord
        // true with playTime "" is stored as false.
        fragment.getArguments().putBoolean(KEY_ADD_RECORD, isAddRecord && !StringUtils.isEmpty(playTime));
        return fragment;
    }

    private static Bundle buildArguments(String categoryId, String mediaType, String subVodId, String contentId,
                                         boolean isSupportTopic, String topicId) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY_ID, categoryId);
        args.putString(KEY_MEDIA_TYPE, mediaType);
        args.putString(KEY_SUB_VOD_ID, subVodId);
        args.putString(KEY_CONTENT_ID, contentId);
        args.putBoolean(KEY_SUPPORT_TOPIC, isSupportTopic);
        args.putString(KEY_TOPIC_ID, topicId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, or without a media type, every field keeps its default, so mediaType
        // stays "vod" and the ids stay null.
        if (args != null && args.containsKey(KEY_MEDIA_TYPE)) {
            mCategoryId = args.getString(KEY_CATEGORY_ID);
            mediaType = args.getString(KEY_MEDIA_TYPE, "vod");
            // For example, subVodId "" becomes null, and "123" stays "123".
            mSubVodId = StringUtils.isEmpty(args.getString(KEY_SUB_VOD_ID)) ? null : args.getString(KEY_SUB_VOD_ID);
            mContentId = args.getString(KEY_CONTENT_ID);
            isSupportTopic = args.getBoolean(KEY_SUPPORT_TOPIC);
            mTopicId = args.getString(KEY_TOPIC_ID);
            mIsVip = args.getBoolean(KEY_IS_VIP);
            mPlayTime = args.getString(KEY_PLAY_TIME);
            mIsAddRecord = args.getBoolean(KEY_ADD_RECORD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the views looked up here are kept for the click, paging and
        // panel code.
        mRootView = inflater.inflate(R.layout.vod_related_content_fragment, container, false);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.vod_related_recycler);
        mBottomLayout = mRootView.findViewById(R.id.vod_related_bottom_layout);
        mPanelLayout = mRootView.findViewById(R.id.vod_related_panel_layout);
        mPanelTitle = (TextView) mRootView.findViewById(R.id.vod_related_panel_title);
        mPanelRecycler = (RecyclerView) mRootView.findViewById(R.id.vod_related_panel_recycler);
        mSocialContainer = mRootView.findViewById(R.id.vod_related_social_container);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built from the values read in onCreate plus whatever a subclass set in onCreateView. It
        // must exist before initCommentDialog and initAdapterListeners, because both call into it.
        mContentAdapter = new VodRelatedContentAdapter(isSupportTopic, mediaType, mTopicId, mIsVip);
        initCommentDialog();
        initAdapterListeners();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mContentAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // at the bottom row: next page of comments (or of the topic feed)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    if (isSupportTopic) {
                        mContentAdapter.getMoreFeeds();
                    } else if (mContentAdapter.getVodCommentUtil() != null) {
                        mContentAdapter.loadMoreCyanComments();
                    }
                }
            }
        });

        mRootView.findViewById(R.id.vod_related_comment_tv).setOnClickListener(v -> onClickCommentBar());
        mRootView.findViewById(R.id.vod_related_share_iv).setOnClickListener(v -> shareVideo());
        mRootView.findViewById(R.id.vod_related_panel_close).setOnClickListener(v -> hidePanel());
        mPanelRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reaching the bottom of the episode panel asks for the next page;
                // loadMoreEpisodes returns by itself once every episode is loaded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    loadMoreEpisodes();
                }
            }
        });

        // The listener is registered before any playback can start. The shared player may call it
        // after this page has left, so onVideoCompletion checks isAdded.
        HomeConfig.getInstance().getTvMain().setVideoCompletionListener(this);
        // The local hook runs before the network request, so a subclass can start an offline copy
        // without waiting for details.
        playLocalVideo();
        getVideoInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mContentAdapter != null) {
            // the user may have logged in (or out) meanwhile: comments follow the account
            mContentAdapter.checkCyanAccount();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The global reference is cleared only if it still points at this instance, so a newer
        // page registered meanwhile keeps its entry.
        if (HomeConfig.getInstance().getVodRelatedContentFragment() == this) {
            HomeConfig.getInstance().setVodRelatedContentFragment(null);
        }
    }

    private void initCommentDialog() {
        mCommentDialog = CommentAndChatRoomDialogFactory.getInstance().getCommentDialog(true);
        mCommentDialog.setOnPublishCommentClickListener(new CommentAndChatRoomDialog.OnPublishCommentClickListener() {
            @Override
            public boolean onPublishCommentClickListener(String content) {
                // Empty or whitespace-only text is refused with a toast and false; otherwise the
                // adapter sends it and true is returned to the dialog.
                if (content == null || content.trim().equals("")) {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_input_comment));
                    return false;
                }
                mContentAdapter.sendComment(content, true);
                return true;
            }
        });
        // Uses the platform fragment manager, the same one onClickCommentBar shows the dialog
        // with.
        mContentAdapter.setCommentDialog(mCommentDialog, getActivity().getFragmentManager());
    }

    private void initAdapterListeners() {
        // Routes every row callback of the adapter to this fragment: download, show-all, episode,
        // related item, feed and feed comment.
        mContentAdapter.setDownloadClick(v -> handleDownloadClick(v));
        mContentAdapter.setShowAllClick(v -> showAllEpisodes());
        mContentAdapter.setSubVideoClickListener(new OnClickSubVideoItem() {
            @Override
            public void onClick(int subPosition, VodMediaVodDetailBean bean) {
                playEpisode(subPosition, bean);
            }
        });
        mContentAdapter.setOnClickRelatedItem(new VodRelatedRecommendAdapter.onClickRelatedItem() {
            @Override
            public void onClickItem(RelatedVideoBean item) {
                openRelatedVideo(item);
            }
        });
        mContentAdapter.setOnFeedItemClickedListener(new OnFeedItemClickedListener() {
            @Override
            public void onFeedItemClicked(FeedItem feedItem, int position) {
                // A feed tap opens the social page on that feed; the comment tap below opens the
                // same page in comment mode.
                showSocialFragment("social-type-vod-feed", feedItem, null);
            }
        });
        mContentAdapter.setOnCommentClickedListener(new OnCommentClickedListener() {
            @Override
            public void onClickComment(FeedItem feedItem) {
                showSocialFragment("social-type-vod-send-comment", feedItem, null);
            }
        });
    }

    // ------------------------------------------------------------------ details and playback

    /**
     * Loads the details (and starts playback when authorised). Subclasses load their own.
     */
    protected void getVideoInfo() {
        // With no stored user the request goes out with a null user id.
        UserInfo userInfo = PreferencesUtils.getUserInfo(getContext());
        String userId = userInfo == null ? null : userInfo.getId();
        String deviceId = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());
        // VIP titles are authorised against the VIP domain, all others against the VOD domain.
        String domain = mIsVip ? AuthenticationAndPlayUntil.DOMAIN_VIP : AuthenticationAndPlayUntil.DOMAIN_VOD;
        new VodDetailInfoUtil().getVodDetailInfo(mediaType, mCategoryId, mContentId, userId, deviceId, domain,
                new VodDetailInfoUtil.IVodDetailInfoCallback() {
                    @Override
                    public void onResultSuccess(String type, Object object) {
                        // The reply can arrive after the fragment has been detached, and is
                        // dropped then.
                        if (!isAdded()) {
                            return;
                        }
                        // Only the two types this class handles are dispatched; any other type is
                        // ignored, since subclasses load their details by overriding this method.
                        if ("vod".equals(type)) {
                            onVodInfo((VodInfoBean) object);
                        } else if ("serial".equals(type)) {
                            onSerialInfo((SerialInfoBean) object);
                        }
                    }

                    @Override
                    public void onResultFailed() {
                    }
                });
    }

    private void onVodInfo(VodInfoBean bean) {
        // A reply without the film record is ignored, and any earlier data stays on screen.
        if (bean == null || bean.getVodinfo() == null) {
            return;
        }
        mVodInfoBean = bean;
        // The details are shown before the authorisation check, so a title that may not play still
        // shows its page.
        mContentAdapter.setData(bean, getContext());
        mContentAdapter.notifyDataSetChanged();
        if (!bean.isAuth()) {
            // not authorised by the server: the details stay, the title does not play
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.vod_not_authorised));
            return;
        }
        // A new controller is built for each reply with the category and topic, and starts
        // playback with the VIP flag, record flag and resume position.
        VodController controller = new VodController(mCategoryId, isSupportTopic, mTopicId);
        controller.setVodInfoBean(bean);
        controller.handleVodResponse(mIsVip, false, mIsAddRecord, mPlayTime);
    }

    private void onSerialInfo(SerialInfoBean bean) {
        // A series needs its episode list; a reply without one is ignored entirely.
        if (bean == null || bean.getSerialInfo() == null || bean.getSerialInfo().getSubvods() == null) {
            return;
        }
        mSerialInfoBean = bean;
        // Later methods reach this controller through SeriesVodController.getExistInstance()
        // instead of keeping this local reference.
        SeriesVodController controller = SeriesVodController.newInstance();
        controller.setBaseInfo(mSubVodId, mCategoryId, null, isSupportTopic, mTopicId);
        controller.setInfoBean(bean);
        // plays only when authorised (the controller keeps the series either way)
        controller.handleSerialResponse(mIsVip, bean.isAuth(), mIsAddRecord, mPlayTime);
        if (!bean.isAuth()) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.vod_not_authorised));
        }
        mContentAdapter.setData(bean, getContext());
        // Runs after handleSerialResponse, so the controller has already chosen the episode to
        // highlight.
        updateCurrentEpisode();
        mContentAdapter.notifyDataSetChanged();
        // first page of episodes: gives the episode total for "next" and loading more
        controller.getMoreSubVideos(new SeriesVodController.onGetMoreSubVideosResult() {
            @Override
            public void onResultSuccess(SerialInfoBean infoBean, List<VodMediaVodDetailBean> subVodList,
                                        int serialTotal, boolean isFirstPage) {
                // The list refreshes only while the fragment is attached, because the reply can
                // arrive late.
                if (isAdded()) {
                    mContentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResultFailed() {
            }
        });
    }

    /**
     * Marks the episode the controller is playing. Nothing changes while the controller, its
     * series or its current episode is missing.
     */
    private void updateCurrentEpisode() {
        SeriesVodController controller = SeriesVodController.getExistInstance();
        if (controller != null && controller.getVodMediaSeriesDetailBean() != null
                && controller.getVodMediaSeriesDetailBean().getCurrentPlayVodbean() != null) {
            mContentAdapter.setCurrentPlaySubVodId(controller.getVodMediaSeriesDetailBean().getCurrentPlayVodbean().getVodId());
        }
    }

    private void playEpisode(int position, VodMediaVodDetailBean bean) {
        // Episode taps before the series details and the controller exist are ignored.
        if (mSerialInfoBean == null || SeriesVodController.getExistInstance() == null) {
            return;
        }
        if (!mSerialInfoBean.isAuth()) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.vod_not_authorised));
            return;
        }
        // position indexes the controller's episode list. Both the main list and, if open, the
        // episode panel are then marked with the same vod id.
        SeriesVodController.getExistInstance().playSerialVideoByIndex(position);
        mContentAdapter.setCurrentPlaySubVodId(bean.getVodId());
        if (mPanelAdapter instanceof VodRelatedSubAdapter) {
            ((VodRelatedSubAdapter) mPanelAdapter).setmCurrentPlaySubVodId(bean.getVodId());
        }
    }

    /**
     * Hook for a locally downloaded copy. Films and series need nothing here: the player looks
     * up the offline copy of what it plays by itself.
     */
    protected void playLocalVideo() {
    }

    /**
     * Opens a related video the way its type asks.
     */
    private void openRelatedVideo(RelatedVideoBean item) {
        // Items without a media type are ignored.
        if (item == null || item.getMediaType() == null) {
            return;
        }
        HomeActivity activity = WiseTVClientApp.getInstance().getMainActivity();
        switch (item.getMediaType()) {
            case "vod":
            case "serial":
                // Films and series go through the shared authorise-and-play entry with the item's
                // own flags. No episode id is passed, so a series starts wherever that entry
                // decides.
                AuthenticationAndPlayUntil.handleOnVodItemClick(item.isAuth(), item.getName(), item.getCategoryId(),
                        item.getMediaType(), null, item.getId(), item.isSupportTopic(), item.getTopicId(), item.isAuth());
                break;
            case "web":
                if (!StringUtils.isEmpty(item.getUrl())) {
                    // The player is minimised before the URL is handed on; an item with an empty
                    // URL does nothing.
                    HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();
                    activity.handleURIContent(Uri.parse(item.getUrl()), item.getName());
                }
                break;
            case "headline":
                activity.onShareOpenHeadlineRecommend(item.getId());
                break;
            case "paike":
                activity.handleApp2appPaikeVodPlay(item.getId());
                break;
            // Any other media type is ignored.
            default:
                break;
        }
    }

    /**
     * End of the film (or of the last episode): the first related video follows.
     */
    @Override
    public void onVideoCompletion() {
        if (!isAdded()) {
            return;
        }
        List<RelatedVideoBean> related = null;
        // The film's list is checked first, then the series' list.
        if (mVodInfoBean != null) {
            related = mVodInfoBean.getRecommend();
        } else if (mSerialInfoBean != null) {
            related = mSerialInfoBean.getRecommend();
        }
        // Only the first related item is opened; with no list or an empty one, playback simply
        // ends.
        if (related != null && !related.isEmpty()) {
            openRelatedVideo(related.get(0));
        }
    }

    // ------------------------------------------------------------------ episodes panel

    private void showAllEpisodes() {
        SeriesVodController controller = SeriesVodController.getExistInstance();
        // Nothing opens until the series controller holds its details.
        if (controller == null || controller.getVodMediaSeriesDetailBean() == null) {
            return;
        }
        // The panel adapter shares the controller's series bean and highlights the episode now
        // playing.
        VodRelatedSubAdapter adapter = new VodRelatedSubAdapter(controller.getVodMediaSeriesDetailBean());
        adapter.setShowAll(true);
        if (controller.getVodMediaSeriesDetailBean().getCurrentPlayVodbean() != null) {
            adapter.setmCurrentPlaySubVodId(controller.getVodMediaSeriesDetailBean().getCurrentPlayVodbean().getVodId());
        }
        adapter.setOnClickSubVideoItem(new OnClickSubVideoItem() {
            @Override
            public void onClick(int subPosition, VodMediaVodDetailBean bean) {
                playEpisode(subPosition, bean);
            }
        });
        showPanel(R.string.vod_detail_all_episodes, new LinearLayoutManager(getContext()), adapter);
    }

    private void loadMoreEpisodes() {
        // Stops when the panel is closed or all episodes are in. For example, with mSerialTotal
        // 85, 80 loaded asks for one more page, and 85 loaded returns at once.
        final SeriesVodController controller = SeriesVodController.getExistInstance();
        if (mPanelAdapter == null || controller == null || controller.getVodMediaSeriesDetailBean() == null
                || controller.getVodMediaSeriesDetailBean().getSubvods().size() >= controller.mSerialTotal) {
            return;
        }
        controller.getMoreSubVideos(new SeriesVodController.onGetMoreSubVideosResult() {
            @Override
            public void onResultSuccess(SerialInfoBean infoBean, List<VodMediaVodDetailBean> subVodList,
                                        int serialTotal, boolean isFirstPage) {
                if (!isAdded()) {
                    return;
                }
                // The list-style download adapter keeps its own copy, so it is cleared and
                // refilled from the controller's grown list. Other panel adapters are only
                // notified.
                if (mPanelAdapter instanceof VodDownloadListAdapter) {
                    ((VodDownloadListAdapter) mPanelAdapter).clearVideos();
                    ((VodDownloadListAdapter) mPanelAdapter).updateVideos(controller.getVodMediaSeriesDetailBean().getSubvods());
                }
                if (mPanelAdapter != null) {
                    mPanelAdapter.notifyDataSetChanged();
                }
                // The main list is refreshed as well, since it also shows episodes.
                mContentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
            }
        });
    }

    private void showPanel(int titleRes, RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
        // Any previous panel adapter is replaced, and the reference now drives paging and episode
        // marking.
        mPanelAdapter = adapter;
        mPanelTitle.setText(titleRes);
        mPanelRecycler.setLayoutManager(layoutManager);
        mPanelRecycler.setAdapter(adapter);
        mPanelLayout.setVisibility(View.VISIBLE);
    }

    private void hidePanel() {
        // Detaching the adapter and clearing the reference makes loadMoreEpisodes and playEpisode
        // leave the panel alone.
        mPanelLayout.setVisibility(View.GONE);
        mPanelRecycler.setAdapter(null);
        mPanelAdapter = null;
        // download states may have changed
        mContentAdapter.notifyItemChanged(0);
    }

    // ------------------------------------------------------------------ offline download

    /**
     * Download button of the info row. A film is queued (or, once queued, the offline list opens);
     * a series opens the episode picker. Only titles the server authorised can be downloaded.
     */
    protected void handleDownloadClick(final View v) {
        // For a series the button opens an episode picker instead of queuing anything.
        if ("serial".equals(mediaType)) {
            SeriesVodController controller = SeriesVodController.getExistInstance();
            if (mSerialInfoBean == null || controller == null || controller.getVodMediaSeriesDetailBean() == null) {
                return;
            }
            if (!mSerialInfoBean.isAuth()) {
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.vod_not_authorised));
                return;
            }
            VodMediaSeriesDetailBean series = controller.getVodMediaSeriesDetailBean();
            // Subject series get a vertical list adapter that is given the panel recycler; other
            // series get a five-column grid.
            if (series.isSubject()) {
                showPanel(R.string.vod_detail_download, new LinearLayoutManager(getContext()),
                        new VodDownloadListAdapter(series, series.getSerialId(), mPanelRecycler));
            } else {
                showPanel(R.string.vod_detail_download, new GridLayoutManager(getContext(), 5),
                        new VodDownloadGridAdapter(series));
            }
            return;
        }
        if (mVodInfoBean == null || mVodInfoBean.getVodinfo() == null) {
            return;
        }
        if (!mVodInfoBean.isAuth()) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.vod_not_authorised));
            return;
        }
        final VodMediaVodDetailBean vod = mVodInfoBean.getVodinfo();
        // An existing offline record for this vod id means it is already queued. Instead of
        // queuing it again, the player is minimised and the offline list opens.
        OfflineBean offlineBean = OfflineFileCacheUtils.findOfflineItem(true, false, null, vod.getVodId());
        if (offlineBean != null) {
            HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();
            WiseTVClientApp.getInstance().getMainActivity().showOfflineMainFragment();
            return;
        }
        // "No" only closes the dialog; "Yes" closes it and asks for the download URL.
        new AlertDialog.Builder(WiseTVClientApp.getInstance().getMainActivity()).setTitle(R.string.hint)
                .setMessage(R.string.offline_download_whether_to_download)
                .setNegativeButton(R.string.record_camera_cancel_dialog_no, null)
                .setPositiveButton(R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        requestVodDownload(vod, v);
                    }
                }).setCancelable(true).show();
    }

    private void requestVodDownload(final VodMediaVodDetailBean vod, final View v) {
        // Asks for the film's download URL by vod id and media id; the reply decides whether the
        // download starts.
        FDLUtil.getInstance().requestVodSerialUrl(vod.getVodId(), vod.getMediaId(), "vod", new FDLUtil.FDLListener() {
            @Override
            public void onRequestUrlSuccess(final UrlResponseBean result) {
                // On mobile data (connected, but not on Wi-Fi) the user must confirm first. On
                // Wi-Fi, or with no connection detected, the download is queued at once.
                if (NetworkHelper.isNetworkAvailable(WiseTVClientApp.getInstance())
                        && !NetworkHelper.CheckWifiNetwork(WiseTVClientApp.getInstance())) {
                    DialogUtil.showConfirmDialog(WiseTVClientApp.getInstance().getMainActivity(),
                            WiseTVClientApp.getInstance().getResources().getString(R.string.toast_msg_net_title_mobile),
                            WiseTVClientApp.getInstance().getResources().getString(R.string.toast_msg_net_content_mobile),
                            new DialogUtil.OnDialogListener() {
                                @Override
                                public void onOk(Object o) {
                                    startVodDownload(vod, result.getUrl(), v);
                                }

                                @Override
                                public void onCancel(Object o) {
                                }
                            });
                } else {
                    startVodDownload(vod, result.getUrl(), v);
                }
            }

            @Override
            public void onRequestError() {
                // A failed URL request only shows a toast; nothing is queued.
                ToastUtil.showMsg("数据请求失败!");
            }
        });
    }

    private void startVodDownload(VodMediaVodDetailBean vod, String url, View v) {
        // After queuing, the icon switches to the offline-list image. A later tap then finds the
        // offline record and opens the list.
        DownloadManager.getInstance().download(vod, url);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(R.drawable.offline_download_to_list);
        }
    }

    // ------------------------------------------------------------------ comments, topic feed, share

    private void onClickCommentBar() {
        // In topic mode the bar opens the topic page, and does nothing without a topic id.
        if (isSupportTopic) {
            if (!StringUtils.isEmpty(mTopicId)) {
                showSocialFragment("social-type-vod-topic", null, mTopicId);
            }
            return;
        }
        // Returns when login is required first; 29 is the request code that
        // onActivityResultForVodContentFragment handles.
        if (!UserPermissionManager.getInstance().getUserPermission(getActivity(),
                UserPermissionManager.UserPermission.PERMISSION_LOGIN, 29)) {
            return;
        }
        mCommentDialog.show(getActivity().getFragmentManager(), "commentDialog");
    }

    /**
     * A comment written on the comment page (request code 29).
     */
    public void onActivityResultForVodContentFragment(Intent data) {
        if (data == null || mContentAdapter == null) {
            return;
        }
        // Reads the "msg" extra; empty or whitespace-only text is refused with the same toast as
        // the dialog.
        String comment = data.getStringExtra("msg");
        if (comment == null || comment.trim().equals("")) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_input_comment));
            return;
        }
        mContentAdapter.sendComment(comment, true);
    }

    /**
     * Shows a feed, a feed's comment box or the topic's feeds over this page; the comment bar
     * hides meanwhile.
     */
    private void showSocialFragment(String type, FeedItem feedItem, String topicId) {
        // Only one social page at a time, and none once the fragment is detached.
        if (mSocialMainFragment != null || !isAdded()) {
            return;
        }
        SocialMainFragment fragment = SocialMainFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("social-type-key", type);
        // The same argument key carries either the parcelable feed item or the topic id string.
        if (feedItem != null) {
            args.putParcelable("param-social-parcelable-item", feedItem);
        } else {
            args.putString("param-social-parcelable-item", topicId);
        }
        fragment.setArguments(args);
        // The social page's back button removes it and brings the bottom bar back.
        fragment.setOnBackButtonClickListener(f -> hideSocialFragment());
        mSocialMainFragment = fragment;
        mSocialContainer.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.GONE);
        // commitAllowingStateLoss keeps the transaction from throwing after state is saved, at the
        // price of losing it on restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.vod_related_social_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Does nothing when no social page is shown.
     */
    private void hideSocialFragment() {
        if (mSocialMainFragment == null) {
            return;
        }
        // The child is removed only while attached, but the field and views are reset either way,
        // so the next showSocialFragment can run.
        if (isAdded()) {
            getChildFragmentManager().beginTransaction().remove(mSocialMainFragment).commitAllowingStateLoss();
        }
        mSocialMainFragment = null;
        mSocialContainer.setVisibility(View.GONE);
        showBottomLayout();
    }

    /**
     * Null whenever no social page covers the list.
     */
    public SocialMainFragment getmSocialMainFragment() {
        return mSocialMainFragment;
    }

    /**
     * Null-checked because it is public and may be called before onCreateView.
     */
    public void showBottomLayout() {
        if (mBottomLayout != null) {
            mBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shares the film or the episode playing, from the current position.
     */
    public void shareVideo() {
        // The position comes from the shared player's small-screen bottom bar and is put into the
        // share URL as a string.
        String progress = String.valueOf(HomeConfig.getInstance().getTvMain().smallScreenBottom.getProgress());
        String title;
        String description;
        String image;
        String shareUrl;
        String id;
        // The film is checked first; a series needs both its stored bean and the controller's
        // details. Without either, nothing is shared.
        if (mVodInfoBean != null && mVodInfoBean.getVodinfo() != null) {
            VodMediaVodDetailBean vod = mVodInfoBean.getVodinfo();
            id = vod.getVodId();
            title = vod.getVodName();
            description = vod.getVodDescription();
            image = vod.getImgUrl();
            shareUrl = URLParseApi.getVideoVodShareUrl(id, title, progress, mTopicId, "0");
        } else if (mSerialInfoBean != null && SeriesVodController.getExistInstance() != null
                && SeriesVodController.getExistInstance().getVodMediaSeriesDetailBean() != null) {
            VodMediaSeriesDetailBean series = SeriesVodController.getExistInstance().getVodMediaSeriesDetailBean();
            VodMediaVodDetailBean current = series.getCurrentPlayVodbean();
            // Index of the current episode in the loaded list. For example, a current episode at
            // index 3 gives 3, and a missing one (-1 from indexOf) or none at all gives 0.
            int index = current == null ? 0 : Math.max(0, series.getSubvods().indexOf(current));
            id = series.getSerialId();
            title = series.getSerialName();
            description = series.getSerialDescription();
            image = series.getImgUrl();
            shareUrl = URLParseApi.getVideoSeriesShareUrl(id, title, progress, String.valueOf(index), mTopicId, "1",
                    current == null ? null : current.getVodId());
        } else {
            return;
        }
        // An empty description falls back to the title.
        URLParseSdkUtil.showShareUI(getContext(), title, StringUtils.isEmpty(description) ? title : description,
                shareUrl, image, false);
        // Records the share against the film id or the series id.
        UserBhvEventUtil.addShare(id);
    }
}
