package com.bellanor.iptv.home.homefind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.BusMainFragment;
import com.bellanor.iptv.home.homefind.entertainment.fragment.EntertainmentMainFragment;
import com.bellanor.iptv.home.homefind.shake.ui.ShakeMainFragment;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.uiframework.handler.HomeFindFragmentHandler;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Find / headline videos and the Discover page, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HeadlineDiscoverJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /**
     * The headline videos, as the Discover page's headline entry opens them:
     * HomeActivity.showHeadlineHomeFragment(false, null, null). That entry is the method's one caller, and nothing
     * opens the Discover page (see theDiscoverPageAndItsShortcuts), so the tag page and the feed start from this call.
     */
    private static HomeActivity headlines(String phone) {
        HomeActivity home = FindRun.launchToHome();
        AppRun.logIn(home, phone); // tags are kept per user (per device for a guest, and the test device is one)
        home.showHeadlineHomeFragment(false, null, null);
        return home;
    }

    /** Picks tags on the first visit's tag page and enters. */
    private static void pickTags(HomeActivity home, String... tags) {
        View root = home.getWindow().getDecorView();
        AppRun.waitFor("the interest tags", () -> FindRun.findText(root, "旅游") != null);
        for (String tag : tags) FindRun.tapText(root, tag);
        home.findViewById(R.id.enter_textView).performClick();
    }

    @Test
    public void choosesInterestTagsTheFirstTime() throws Exception {
        HomeActivity home = headlines("13900000601");
        View root = home.getWindow().getDecorView();
        AppRun.waitFor("the interest tags", () -> FindRun.findText(root, "旅游") != null);
        assertEquals(View.GONE, home.findViewById(R.id.enter_textView).getVisibility());
        AppRun.picture(home, "find-h1-headline-tags");
        pickTags(home, "旅游", "美食");
        AppRun.waitFor("the feed", () -> home.findViewById(R.id.video_list_view) != null
                && ((RecyclerView) home.findViewById(R.id.video_list_view)).getAdapter() != null
                && ((RecyclerView) home.findViewById(R.id.video_list_view)).getAdapter().getItemCount() > 0);
        String userId = AppRun.server().store().userByPhone("13900000601").id;
        JsonObject saved = null;
        for (JsonObject t : AppRun.server().store().records("headlineTags")) if (userId.equals(t.get("owner").getAsString())) saved = t;
        assertEquals("[\"旅游\",\"美食\"]", saved.get("tags").toString());
    }

    @Test
    public void watchesTheHeadlineFeed() throws Exception {
        HomeActivity home = headlines("13900000602");
        pickTags(home, "体育");
        AppRun.waitFor("the feed", () -> home.findViewById(R.id.video_list_view) != null
                && FindRun.findText(home.findViewById(R.id.video_list_view), "长白山第一场雪") != null);
        AppRun.picture(home, "find-h2-headline-feed");
        // scrolled to the end: the next page is asked for
        RecyclerView feed = home.findViewById(R.id.video_list_view);
        int asked = FindRun.requests("/v1/headline/loadMainRec");
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        feed.smoothScrollBy(0, 10);
        FindRun.waitInTime("the next page asked for", () -> FindRun.requests("/v1/headline/loadMainRec") > asked);
        // a tap plays the video in the player, with its related content
        FindRun.tapText(feed, "长白山第一场雪");
        FindRun.waitInTime("the player", () -> HomeConfig.getInstance().getmVideoPlayerDragLayout().getState()
                != VideoPlayerDragLayout.State.CLOSED);
        assertTrue(FindRun.requests("/v1/headline/getOssVodUrl") > 0);
        AppRun.picture(home, "find-h2-headline-play");
    }

    /**
     * The headline player as the start reaches it: a headline's share code (JilinTV://open?type=recommend&id=...), scanned
     * with the recommend tab's scan icon, plays the video with its details and comments (HeadlineRelatedContentFragment).
     * (The tag list is HeadlineContentFragment's, a pane nothing creates: this pane took its place.)
     */
    @Test
    public void playsAScannedHeadlineWithItsComments() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = FindRun.launchToHome();
        AppRun.logIn(home, "13900000603");
        // logging in opened the Me page, which has no action bar: back to the recommend tab and its scan icon
        home.findViewById(R.id.home_bottom_tab_recommend_rl).performClick();
        FindRun.waitInTime("the recommend tab", () -> home.getCurrentFragment() instanceof HomeRecommendFragment
                && home.findViewById(R.id.action_bar_right_menu_scan).isShown());
        home.findViewById(R.id.action_bar_right_menu_scan).performClick();
        FindRun.scan(home, "JilinTV://open?type=recommend&id=h-1");
        FindRun.waitInTime("the player", () -> HomeConfig.getInstance().getmVideoPlayerDragLayout().getState()
                != VideoPlayerDragLayout.State.CLOSED);
        AppRun.picture(home, "find-h2-scanned-headline");
        // comments, on the pane under the player (HeadlineRelatedContentFragment): an empty one is refused
        AppRun.waitFor("the video's details", () -> home.findViewById(R.id.vod_related_recycler) != null
                && FindRun.findText(home.findViewById(R.id.vod_related_recycler), "长白山第一场雪") != null);
        RecyclerView pane = home.findViewById(R.id.vod_related_recycler);
        home.findViewById(R.id.vod_related_comment_tv).performClick();
        AppRun.waitFor("the comment box", () -> home.getFragmentManager().findFragmentByTag("commentDialog") != null
                && home.getFragmentManager().findFragmentByTag("commentDialog").getView() != null);
        View box = home.getFragmentManager().findFragmentByTag("commentDialog").getView();
        EditText text = box.findViewById(R.id.comment_dialog_msg_epi);
        View send = box.findViewById(R.id.comment_dialog_send_msg_tv);
        text.setText("  ");
        send.performClick();
        assertEquals(home.getString(R.string.please_input_chat), ShadowToast.getTextOfLatestToast());
        text.setText("雪景真美");
        send.performClick();
        AppRun.waitFor("the comment under the video", () -> {
            pane.scrollToPosition(pane.getAdapter().getItemCount() - 1);
            return FindRun.findText(pane, "雪景真美") != null;
        });
        AppRun.waitFor("the comment at the comment service", () -> {
            for (JsonObject c : AppRun.server().store().records("cyanComments")) {
                if ("雪景真美".equals(c.get("content").getAsString())) return true;
            }
            return false;
        });
    }

    /**
     * Nothing opens the Discover page: its handler (HomeFindFragmentHandler) is in no node tree, and the Find
     * tab opens the TV box entry page. The page is shown here as its handler gives it, and its shortcuts are used.
     */
    @Test
    public void theDiscoverPageAndItsShortcuts() throws Exception {
        HomeActivity home = FindRun.launchToHome();
        AbstractBaseFragment discover = HomeFindFragmentHandler.newInstance().getFragment();
        discover.setOnBackButtonClickListener(home);
        home.getAppFragmentManager().changeFragmentAddStack(discover);
        AppRun.waitFor("the Discover page", () -> home.findViewById(R.id.bus_search_layout) != null
                && home.findViewById(R.id.bus_search_layout).isShown());
        AppRun.picture(home, "find-d1-discover");
        assertEquals("the extra menu is for logged-in users", View.GONE, home.findViewById(R.id.extra_menu_layout).getVisibility());
        home.findViewById(R.id.bus_search_layout).performClick();
        AppRun.waitFor("the bus page", () -> home.getCurrentFragment() instanceof BusMainFragment);
        home.onBackPressed();
        AppRun.waitFor("back on the Discover page", () -> home.findViewById(R.id.find_shake_layout) != null
                && home.findViewById(R.id.find_shake_layout).isShown());
        home.findViewById(R.id.find_shake_layout).performClick();
        AppRun.waitFor("the shake page", () -> home.getCurrentFragment() instanceof ShakeMainFragment);
    }
}
