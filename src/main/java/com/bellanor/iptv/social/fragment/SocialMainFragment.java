/*
 * Hosts the social section: a two-page ViewPager with the topic list and the recommended feed,
 * plus a content container where child screens are stacked through SocialFragmentManager. The
 * entry type read from the arguments decides whether onCreateView at once pushes a screen (feed
 * detail, topic pager, location feed, nearby feed, message center, related users or VOD topic
 * list) over the tabs. Each show method hides the pager, shows the container and pushes a new
 * fragment. onBackPressed pops that stack and then either returns to the tabs or hands back to the
 * superclass when the screen was opened directly by the entry type.
 */
package com.bellanor.iptv.social.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.player.fragment.VodRelatedContentFragment;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.social.activity.CommentEditActivity;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.imagetools.dialogs.ImageBrowser;
import com.bellanor.iptv.social.listener.SocialActionBarClickListener;
import com.bellanor.iptv.social.manager.SocialActionBarManager;
import com.bellanor.iptv.social.manager.SocialFragmentManager;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社交主界面
 *
 */
public class SocialMainFragment extends AbstractSocialFragment implements SocialActionBarClickListener {
    private View rootView; //父布局
    /**
     * Container for pushed child screens. Every show method makes it visible and hides mViewPager,
     * and returning to the tabs reverses that, so only one of the two is shown at a time.
     */
    private View containView; //Feed流、评论等布局
    private ViewPager mViewPager; //圈子、推荐 tab页
    private SocialActionBarManager mSocialActionBarManager;
    private SocialFragmentManager mSocialFragmentManager;
    /**
     * Index of the selected pager page: 0 for topics and 1 for recommendations. onPageSelected
     * updates it, and initActionBar uses it to re-check the matching radio button when the toolbar
     * is rebuilt.
     */
    private int mCurrentTab = 0; //标记当前Tab页
    public static SocialMainFragment mainFragment;
    /**
     * Entry type from the "social-type-key" argument. onCreateView, onBackPressed and
     * initActionBar call equals on it, so the arguments are expected to carry this key before the
     * view is created.
     */
    private String type;
    private TopicListFragment mTopicFragment;
    private RecommendFeedSingleFragment mRecommendFragment;
    private MsgCenterFragment mMsgCenterFragment;
    private FeedDetailFragment mFeedDetailFragment;
    private NearbyFeedFragment mNearbyFeedFragment;
    private LocationFeedFragment mLocationFeedFragment;
    private FeedListFragment mFeedListFragment;

    public static SocialMainFragment newInstance() {
        return new SocialMainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            type = bundle.getString("social-type-key");
        }
        // The image browser is built once with the host activity and reused by jumpToImageBrowser
        // for every image list.
        mImageBrowser = new ImageBrowser(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.social_main_fragment_layout, container, false);
        mViewPager = rootView.findViewById(R.id.social_main_layout_viewPager);
        containView = rootView.findViewById(R.id.social_main_layout_Content);
        containView.setVisibility(View.GONE);
        // The child-screen stack must exist before any show method below pushes onto it.
        mSocialFragmentManager = new SocialFragmentManager(this);
        initActionBar();
        // initFragment must run before initViewPager, because the adapter's getItem returns the
        // fields it fills. It must also run before showMsgCenterFragment, which pushes
        // mMsgCenterFragment, and that instance exists only for the message type.
        initFragment();
        initViewPager();
        // Each entry type pushes one child screen over the tabs at creation. A type matched by no
        // branch leaves the tab pager showing.
        if (type.equals("social-type-nearby")) {
            showNearbyFeedFragment();
        }
        if (type.equals("social-type-message")) {
            showMsgCenterFragment();
        }
        if (type.equals("social-type-feed-item") || type.equals("social-type-vod-feed") || type.equals("social-type-vod-send-comment")) {
            Bundle bundle = getArguments();
            // Feed-item and both VOD feed types carry a FeedItem under the same key, and all of
            // them open the feed detail screen.
            FeedItem feedItem = (FeedItem) bundle.getParcelable("param-social-parcelable-item");
            showFeedDetailFragment(feedItem);
        }
        // Reply-comment entries open the same detail screen; showFeedDetailFragment passes this
        // type on to it.
        if (type.equals("social-type-reply-comment")) {
            Bundle bundle = getArguments();
            FeedItem feedItem = (FeedItem) bundle.getParcelable("param-social-parcelable-item");
            showFeedDetailFragment(feedItem);
        }
        if (type.equals("social-type-relative-user")) {
            Bundle bundle = getArguments();
            ResponseBean<List<CommUser>> responseBean = (ResponseBean<List<CommUser>>) bundle.getParcelable("param-social-parcelable-item");
            showRelativeUserFragment(responseBean);
        }
        if (type.equals("social-type-topic-detail")) {
            Bundle bundle = getArguments();
            Topic topic = (Topic) bundle.getParcelable("param-social-parcelable-item");
            showFeedPagerFragment(topic);
        }
        if (type.equals("social-type-location")) {
            Bundle bundle = getArguments();
            Parcelable[] parcelables = bundle.getParcelableArray("param-social-parcelable-items");
            // The array must hold the Location at index 0 and the FeedItem at index 1; an array
            // with fewer than two elements throws here.
            showLocationFeedFragment((Location) parcelables[0], (FeedItem) parcelables[1]);
        }
        if (type.equals("social-type-vod-topic")) {
            Bundle bundle = getArguments();
            // For VOD topics the same key holds a topic id string rather than a Parcelable.
            String topicId = bundle.getString("param-social-parcelable-item");
            showFeedListFragment(topicId);
        }
        return rootView;
    }
    @Override
    public boolean onBackPressed() {
        // Only these ten screen types are popped here. Any other top screen, such as the nearby
        // feed, message center or related-user list, goes straight to the superclass.
        if (mSocialFragmentManager.getStackTopFragment() instanceof FeedListFragment
                || mSocialFragmentManager.getStackTopFragment() instanceof FeedDetailFragment
                || mSocialFragmentManager.getStackTopFragment() instanceof LocationFeedFragment
                || mSocialFragmentManager.getStackTopFragment() instanceof AtMeFeedFragment
                || mSocialFragmentManager.getStackTopFragment() instanceof LikeMeFragment
                || mSocialFragmentManager.getStackTopFragment() instanceof NotificationFragment
                || mSocialFragmentManager.getStackTopFragment() instanceof PrivateMessageFragment
                || mSocialFragmentManager.getStackTopFragment() instanceof PrivateChatFragment
                || mSocialFragmentManager.getStackTopFragment() instanceof CommentFragment
                || mSocialFragmentManager.getStackTopFragment() instanceof FeedPagerFragment) {
            mSocialFragmentManager.popFragment();
            // Once the last child screen is gone, the entry type decides the outcome. Example:
            // opened with "social-type-feed-item", the stack holds one FeedDetailFragment; back
            // pops it, the size becomes 0, and the superclass handles back. Opened with
            // "social-type-nearby", a topic clicked in the tabs pushes FeedPagerFragment; popping
            // it leaves 0, and since that type is not in this list, the tabs are shown again.
            if (mSocialFragmentManager.getFragmentStack().size() == 0) {
                if (type.equals("social-type-feed-item") || type.equals("social-type-reply-comment") || type.equals("social-type-location")
                    || type.equals("social-type-topic-detail") || type.equals("social-type-vod-topic") || type.equals("social-type-vod-feed") || type.equals("social-type-vod-send-comment")) {
                    if (type.equals("social-type-vod-feed") || type.equals("social-type-vod-send-comment")) {
                        // VOD entries restore the bottom layout of the related-content screen
                        // registered in HomeConfig, when there is one, before leaving.
                        VodRelatedContentFragment relatedContentFragment = HomeConfig.getInstance().getVodRelatedContentFragment();
                        if (relatedContentFragment != null) {
                            relatedContentFragment.showBottomLayout();
                        }
                    }
                    super.onBackPressed();
                } else {
                    containView.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.VISIBLE);
                    // Restores the main-mode toolbar and re-registers this fragment as its
                    // listener when the tabs reappear.
                    updateActionBarMode();
                    return true;
                }
            } else {
                // Screens remain on the stack, so a single back press pops only one of them.
                return true;
            }
        } else {
            super.onBackPressed();
            return true;
        }
        // Reached after handing back to the superclass for a direct entry. Like every other path,
        // it returns true.
        return true;
    }

    @Override
    public void onActivityResultForSocial(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to the screen on top of the stack; when there is no child
        // screen, the result is dropped.
        if (mSocialFragmentManager != null && mSocialFragmentManager.getFragmentStack().size() != 0) {
            mSocialFragmentManager.getStackTopFragment().onActivityResultForSocial(requestCode, resultCode, data);
        }
    }

    @Override
    public void initActionBar() {
        // VOD entry types skip toolbar setup entirely, so mSocialActionBarManager stays null for
        // them.
        if (type.equals("social-type-vod-topic") || type.equals("social-type-vod-feed") || type.equals("social-type-vod-send-comment")) {
            return;
        }
        // The main activity's toolbar is re-inflated from the social layout on each call. A fresh
        // SocialActionBarManager is then created and initialised before the current tab's radio
        // button is checked.
        AppToolbarManager.getInstance().initToolBar(WiseTVClientApp.getInstance().getMainActivity(), R.layout.action_bar_social);
        mSocialActionBarManager = new SocialActionBarManager();
        mSocialActionBarManager.initView();
        mSocialActionBarManager.onRadioButtonSelect(mCurrentTab);
        updateActionBarMode();
    }

    /**
     * Switches the toolbar to main mode, registers this fragment for its radio, back and more
     * clicks, then redraws it. It needs initActionBar to have created the manager first.
     */
    public void updateActionBarMode() {
        mSocialActionBarManager.setMode(SocialActionBarManager.SocialActionBarEnum.ACTIONBAR_SOCIAL_MODE_MAIN);
        mSocialActionBarManager.setSocialActionBarListener(this);
        mSocialActionBarManager.updateView();
    }

    /**
     * The two tab fragments are always created. The message center is created only for the message
     * entry type.
     */
    private void initFragment() {
        mRecommendFragment = RecommendFeedSingleFragment.newInstance();
        mTopicFragment = TopicListFragment.newInstance();
        if (type.equals("social-type-message")) {
            mMsgCenterFragment = new MsgCenterFragment();
        }
    }

    /**
     * 初始化ViewPager，设置默认的checked RadioButton
     */
    public void initViewPager() {
        // The child fragment manager nests the pages inside this fragment, which lets
        // TopicListFragment reach it through getParentFragment.
        CommFragmentPageAdapter adapter = new CommFragmentPageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //根据viewpager的选择结果改变radiobutton的状态
                mSocialActionBarManager.onRadioButtonSelect(position);
                // Stored so that a later toolbar rebuild re-checks the same radio button.
                mCurrentTab = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);//初始时设置选择第一个item，此时第一个radiobutton也被选中
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When this fragment is shown again, the shared toolbar is rebuilt. The top child screen,
        // if any, then reinitialises its own toolbar after the main mode has been set.
        if (!hidden) {
            initActionBar();
            setChangeMode(1);
            if (mSocialFragmentManager != null && mSocialFragmentManager.getFragmentStack().size() > 0) {
                mSocialFragmentManager.getStackTopFragment().initActionBar();
            }

        }
    }

    /**
     * Every show method follows the same steps: hide the pager, show the container, attach
     * arguments if there are any, and push the screen onto the stack for onBackPressed to pop
     * later.
     */
    public void showFeedListFragment(Topic topic) {
        mFeedListFragment = new FeedListFragment();
        containView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key-topic", topic);
        mFeedListFragment.setArguments(bundle);
        mSocialFragmentManager.pushFragment(mFeedListFragment);
    }

    /**
     * Used both by topic clicks in the topic list and by the topic-detail entry type; the topic
     * travels under "key-topic".
     */
    public void showFeedPagerFragment(Topic topic) {
        FeedPagerFragment feedPagerFragment = new FeedPagerFragment();
        containView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key-topic", topic);
        feedPagerFragment.setArguments(bundle);
        mSocialFragmentManager.pushFragment(feedPagerFragment);
    }

    /**
     * VOD variant: tags the list with the VOD topic type and passes only the id, not a Topic
     * object.
     */
    public void showFeedListFragment(String topicId) {
        mFeedListFragment = new FeedListFragment();
        containView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString("social-type-key", "social-type-vod-topic");
        bundle.putString("key-topic-id", topicId);
        mFeedListFragment.setArguments(bundle);
        mSocialFragmentManager.pushFragment(mFeedListFragment);
    }

    public void showFeedDetailFragment(FeedItem feedItem) {
        mFeedDetailFragment = FeedDetailFragment.newInstance();
        containView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        // Passes this fragment's entry type on together with the feed item.
        bundle.putString("social-type-key", type);
        bundle.putParcelable("key-feed-item", feedItem);
        mFeedDetailFragment.setArguments(bundle);
        mSocialFragmentManager.pushFragment(mFeedDetailFragment);
    }

    public void showNearbyFeedFragment() {
        mNearbyFeedFragment = new NearbyFeedFragment();
        containView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        mSocialFragmentManager.pushFragment(mNearbyFeedFragment);
    }

    public void showLocationFeedFragment(Location location, FeedItem feedItem) {
        mLocationFeedFragment = new LocationFeedFragment();
        containView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key-Location", location);
        bundle.putParcelable("key-feed-item", feedItem);
        mLocationFeedFragment.setArguments(bundle);
        mSocialFragmentManager.pushFragment(mLocationFeedFragment);
    }

    /**
     * Pushes the instance made by initFragment, which exists only when the entry type is
     * "social-type-message".
     */
    public void showMsgCenterFragment() {
        containView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        mSocialFragmentManager.pushFragment(mMsgCenterFragment);
    }

    public void showCommentFragment() {
        CommentFragment commentFragment = new CommentFragment();
        containView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        mSocialFragmentManager.pushFragment(commentFragment);
    }

    public void showLikeMeFragment() {
        LikeMeFragment likeMeFragment = new LikeMeFragment();
        containView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        mSocialFragmentManager.pushFragment(likeMeFragment);
    }

    public void showAtMeFragment() {
        AtMeFeedFragment atMeFeedFragment = new AtMeFeedFragment();
        containView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        mSocialFragmentManager.pushFragment(atMeFeedFragment);
    }

    public void showNotificationFragment() {
        NotificationFragment notificationFragment = new NotificationFragment();
        containView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        mSocialFragmentManager.pushFragment(notificationFragment);
    }

    public void showPrivateMessageFragment() {
        PrivateMessageFragment privateMessageFragment = new PrivateMessageFragment();
        containView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        mSocialFragmentManager.pushFragment(privateMessageFragment);
    }

    public void showMessageChatFragment(CommUser commUser) {
        PrivateChatFragment privateChatFragment = new PrivateChatFragment();
        containView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key-comment-chat-user", commUser);
        privateChatFragment.setArguments(bundle);
        mSocialFragmentManager.pushFragment(privateChatFragment);
    }

    public void showRelativeUserFragment(ResponseBean<List<CommUser>> responseBean) {
        RelativeUserFragment relativeUserFragment = new RelativeUserFragment();
        containView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putParcelable("param-social-parcelable-item", responseBean);
        relativeUserFragment.setArguments(bundle);
        mSocialFragmentManager.pushFragment(relativeUserFragment);
    }

    public void jumpToImageBrowser(List<ImageItem> items, int position) {
        // Reuses the single browser from onCreate, starting at the given position in the list.
        mImageBrowser.setImageList(items, position);
        mImageBrowser.show();
    }

    public void showCommentEditActivity(CommUser replyUser, FeedItem feedItem, String commentId) {
        UserPermissionManager instance = UserPermissionManager.getInstance();
        boolean permulate = instance.getUserPermission(getActivity(), UserPermissionManager.UserPermission.PERMISSION_LOGIN, 33);
        // Returns early when the login permission check fails, so no editor opens.
        if (!permulate) {
            return;
        }
        Intent intent  = new Intent(getActivity(), CommentEditActivity.class);
        intent.putExtra("key-comment-reply-user", replyUser);
        intent.putExtra("key-comment-reply-feed", feedItem);
        intent.putExtra("key-comment-reply-id", commentId);
        // Started from the host activity, so Android delivers the result to the activity's
        // onActivityResult rather than to this fragment's.
        getActivity().startActivityForResult(intent, 35);
    }

    @Override
    public void onFirstRadioButtonClick() {
        // Smooth-scrolls the pager; the resulting onPageSelected keeps mCurrentTab and the radio
        // button in step.
        mViewPager.setCurrentItem(0, true);
    }

    @Override
    public void onSecondRadioButtonClick() {
        mViewPager.setCurrentItem(1, true);
    }

    @Override
    public void onThirdRadioButtonClick() {

    }

    @Override
    public void onBackClick() {
        // Back in the toolbar follows the same path as the system back key.
        onBackPressed();
    }

    @Override
    public void onMoreClick() {

    }

    /**
     * Serves exactly two pages, built from the fields set in initFragment.
     */
    class CommFragmentPageAdapter extends FragmentPagerAdapter {

        public CommFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SocialMainFragment.this.getFragment(position);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Maps page 0 to the topic list and page 1 to the recommended feed. Any other position returns
     * null, which a count of 2 keeps the pager from requesting.
     */
    private Fragment getFragment(int position) {
        if (position == 0) {
            return mTopicFragment;
        } else if (position == 1) {
            return mRecommendFragment;
        }
        return null;
    }

    public SocialActionBarManager getSocialActionBarManager() {
        return mSocialActionBarManager;
    }

    //跳转到关注页面
    public void goToAttentionFragment(CommUser commUser) {
        // Gated by the login permission check against the main activity.
        UserPermissionManager instance = UserPermissionManager.getInstance();
        boolean permulate = instance.getUserPermission(WiseTVClientApp.getInstance().getMainActivity(), UserPermissionManager.UserPermission.PERMISSION_LOGIN, 33);
        if (!permulate) {
            return;
        }
        // A player docked in its medium state is minimised first.
        if (HomeConfig.getInstance().getmVideoPlayerDragLayout().getState() == VideoPlayerDragLayout.State.MEDIUM) {
            HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();
        }
        HomeActivity mainActivity = WiseTVClientApp.getInstance().getMainActivity();
        String customField = null;
        // customField holds JSON, and the literal string "null" counts as absent. Example:
        // {"userId":"42"} yields "42". Malformed JSON is logged and leaves customField null, which
        // is still put in the bundle.
        if (commUser.customField != null && !commUser.customField.equals("null")) {
            try {
                customField = new JSONObject(commUser.customField).getString("userId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setChangeMode(2);
        Bundle bundle = new Bundle();
        bundle.putString("attemtion_user_id", customField);
        bundle.putString("attention_user_name", commUser.name);
        bundle.putString("attention_user_image", commUser.iconUrl);
        bundle.putString("attention_entry_type", "entry-type-topic");
        mainActivity.showAttentionFragment(bundle);
    }
}
