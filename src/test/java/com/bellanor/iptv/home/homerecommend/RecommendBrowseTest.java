/*
 * Robolectric tests that start the home screen, walk the recommend and VIP tabs and the mall
 * entry, and check what the pages show against the data the test server answers with. One server
 * is started for the class and stopped after its last test, and RecRun.end runs after each test.
 * Most tests launch through RecRun, move by taps and touch events, and poll with RecRun.waitFor
 * until a view shows a text. Some tests rewrite vods.json in the server's data directory before
 * launching, so their lists hold more rows than the seed data. pullUp and nextPageIsAdded drive
 * the paged lists and record the adapter notifications that a next page causes.
 */
package com.bellanor.iptv.home.homerecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.player.fragment.VodRelatedContentFragment;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;
import com.bellanor.iptv.uiframework.handler.HomeVipFragmentHandler;
import com.bellanor.iptv.home.homevip.HomeVipFragment;
import com.bellanor.iptv.video.widget.TVMain;


import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.bellanor.iptv.home.widget.DialogLogin;
import android.widget.TextView;

import backend.Store;

import static com.bellanor.iptv.home.homerecommend.RecRun.shows;
import static com.bellanor.iptv.home.homerecommend.RecRun.tapItem;

/**
 * Browsing the recommend and VIP tabs from the app's start, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DeviceGeocoder.class)
public class RecommendBrowseTest {

    /**
     * Runs once before the class's first test, so every test in the class talks to the same
     * server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /**
     * Runs once after the last test and stops the server that server() started.
     */
    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /**
     * Runs after each test, whether it passed or failed, so RecRun.end always runs before the next
     * test launches.
     */
    @After
    public void leave() {
        RecRun.end();
    }

    /**
     * Reads the title page from the HomeConfig singleton; it is null until a title has been
     * opened, so callers check for null first.
     */
    static VodRelatedContentFragment vodPage() {
        return HomeConfig.getInstance().getVodRelatedContentFragment();
    }

    /** Taps the tab of a VIP category and returns its page. */
    static View openVipCategory(HomeActivity home, String name) {
        HomeVipFragment vip = vip();
        // Settles before the tap so the tab strip has its tabs for tapItem to find, and settles
        // again after the tap so the pager has moved before its current item is read.
        RecRun.settle(home);
        tapItem(vip.getView().findViewById(R.id.tablayout), name);
        RecRun.settle(home);
        Fragment page = vip.getSubFragments().get(vip.getViewPager().getCurrentItem());
        // Compares the current page's title with the name, so a tap that selected no tab, or the
        // wrong one, fails here and not later as a missing text.
        assertEquals(name, vip.getViewPager().getAdapter().getPageTitle(vip.getViewPager().getCurrentItem()));
        return page.getView();
    }

    static HomeVipFragment vip() {
        // Fetches the VIP fragment that FrameWorkManager keeps under its handler's class name, and
        // casts it.
        return (HomeVipFragment) FrameWorkManager.getInstance().getFragment(HomeVipFragmentHandler.class.getName());
    }

    /** The recommend tab shows a tab per category and each category page its modules with posters. */
    @Test
    public void categoriesAndModulePages() throws Exception {
        HomeActivity home = RecRun.launch();
        // Takes the recommend fragment's own tab strip, so each name below is searched only among
        // the category tabs and not over the whole screen.
        View tabs = ((HomeRecommendFragment) FrameWorkManager.getInstance().getFragment(HomeRecommendFragmentHandler.class.getName())).getView().findViewById(R.id.tablayout);
        // Checks every category tab before any is opened, and names the missing tab in the failure
        // message.
        for (String name : new String[]{"精选", "IPTV", "短视频", "电影", "电视剧", "少儿"}) {
            assertTrue("tab " + name, shows(tabs, name));
        }
        View film = RecRun.openCategory(home, "电影");
        // Waits for both titles together, since the film modules load after the category page
        // opens.
        RecRun.waitFor("the film modules", () -> shows(film, "长白山") && shows(film, "雪国追踪"));
        assertTrue(shows(film, "电影"));
        AppRun.picture(home, "rec-b1-film");
        // Opens a second category in the same session, so switching tabs must also load the new
        // page's modules.
        View series = RecRun.openCategory(home, "电视剧");
        RecRun.waitFor("the series modules", () -> shows(series, "松花江") && shows(series, "雪乡人家"));
    }

    /** The VIP tab has a tab per VIP category; a category home shows its recommended title, hot list and tags. */
    @Test
    public void vipCategoriesAndCategoryHome() throws Exception {
        HomeActivity home = RecRun.launch();
        // Selects the VIP bottom tab first, so openVipCategory finds the VIP fragment's tab strip.
        RecRun.bottomTab(home, R.id.home_bottom_tab_vip_rl);
        View hot = openVipCategory(home, "热播");
        // Waits for the titles and the tags 动作 and 家庭 in one condition, so the picture is taken
        // only once all of them show.
        RecRun.waitFor("the 热播 home", () -> shows(hot, "雪国追踪") && shows(hot, "林海奇兵") && shows(hot, "雪乡人家")
                && shows(hot, "动作") && shows(hot, "家庭"));
        AppRun.picture(home, "rec-j8-vip-hot");
        // A second category home must show its own titles and the 动作 tag.
        View film = openVipCategory(home, "电影");
        RecRun.waitFor("the 电影 home", () -> shows(film, "雪国追踪") && shows(film, "林海奇兵") && shows(film, "动作"));
    }

    /** A tag of a category home opens the tag's paged list; back returns to the category home. */
    @Test
    public void categoryPagedList() throws Exception {
        HomeActivity home = RecRun.launch();
        RecRun.bottomTab(home, R.id.home_bottom_tab_vip_rl);
        View hot = openVipCategory(home, "热播");
        // Taps 家庭 only after it shows, so tapItem has the tag to find.
        RecRun.waitFor("the tags", () -> shows(hot, "家庭"));
        tapItem(hot, "家庭");
        // The tag's list replaces the category home in the same page view: 雪乡人家 must show, and
        // 林海奇兵, a title of the category home, must be gone.
        RecRun.waitFor("the 家庭 list", () -> shows(hot, "雪乡人家") && !shows(hot, "林海奇兵"));
        View toolbar = home.findViewById(R.id.toolbar);
        // While the tag's list is open, the action bar's title is the tag's name.
        assertTrue("the list's title", shows(toolbar, "家庭"));
        AppRun.picture(home, "rec-b2-list");
        // The action bar's left button goes back; the wait then needs the category home's titles
        // and tags again.
        RecRun.touch(toolbar.findViewById(R.id.action_bar_left_menu));
        RecRun.waitFor("the category home again", () -> shows(hot, "林海奇兵") && shows(hot, "动作"));
    }

    /**
     * The paged list of a tag with two pages; the network is down when the user pulls up for the second, and the
     * next pull-up, with the network back, shows it.
     */
    @Test
    public void pagedListLoadsAFailedPageAgain() throws Exception {
        // Adds 12 titles to vip-hot-family and rewrites vods.json before launch; together with
        // 雪乡人家, which the list already shows, that makes at least 13 rows, one more than the 12 of
        // a first page.
        com.google.gson.JsonArray vods = AppRun.server().data().list("vods");
        for (int i = 1; i <= 12; i++) {
            vods.add(backend.Json.obj("id", "fam-" + i, "name", "家庭片" + i, "mediaType", "vod",
                    "categoryIds", java.util.List.of("vip-hot-family")));
        }
        java.nio.file.Files.write(new java.io.File(AppRun.server().data().dir(), "vods.json").toPath(),
                vods.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        HomeActivity home = RecRun.launch();
        RecRun.bottomTab(home, R.id.home_bottom_tab_vip_rl);
        View hot = openVipCategory(home, "热播");
        tapItem(hot, "家庭");
        // Both views are read after the tap; the list's adapter can still be null until the first
        // page arrives, which is why the wait checks for null.
        androidx.recyclerview.widget.RecyclerView list = hot.findViewById(R.id.sub_category_recycler_view);
        com.bellanor.iptv.social.view.RefreshLvLayout layout = hot.findViewById(R.id.sub_category_refresh_layout);
        // Needs exactly 12 rows, one full page, so the second page cannot have loaded yet.
        RecRun.waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        // Keeps the proxy port so it can be put back after the failed pull-up.
        String port = System.getProperty("http.proxyPort");
        // Binds a socket to a free port and closes it at once, so nothing listens on that port and
        // requests that use the proxy settings are refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        pullUp(list, layout);
        // Waits for the failed load to finish before the port is restored, so the second pull-up
        // is a new request and not the failing one ending late.
        RecRun.waitFor("the failed load", () -> !layout.isLoading());
        System.setProperty("http.proxyPort", port);
        pullUp(list, layout);
        // Scrolls to the last row on every poll, because the second page's rows are added below
        // the rows shown and must be brought into view before 家庭片12 can be found.
        RecRun.waitFor("the second page", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shows(list, "家庭片12");
        });
    }

    /**
     * A pull-up on a category home's hot list, and on a tag's paged list, tells the list that the next page's
     * rows were added after the rows shown.
     */
    @Test
    public void pulledUpPagesAreAddedAfterTheRowsShown() throws Exception {
        // Adds 13 titles to both vip-hot-hot and vip-hot-action, so the hot list and the 动作 tag's
        // list each need a second page.
        com.google.gson.JsonArray vods = AppRun.server().data().list("vods");
        for (int i = 1; i <= 13; i++) {
            vods.add(backend.Json.obj("id", "more-" + i, "name", "热门片" + i, "mediaType", "vod",
                    "categoryIds", java.util.List.of("vip-hot-hot", "vip-hot-action")));
        }
        java.nio.file.Files.write(new java.io.File(AppRun.server().data().dir(), "vods.json").toPath(),
                vods.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        HomeActivity home = RecRun.launch();
        RecRun.bottomTab(home, R.id.home_bottom_tab_vip_rl);
        View hot = openVipCategory(home, "热播");
        androidx.recyclerview.widget.RecyclerView homeList = hot.findViewById(R.id.category_home);
        // the poster row, the tag row and the first 12 of the hot list
        RecRun.waitFor("the hot list's first page", () -> homeList.getAdapter().getItemCount() == 14);
        // Pulls up the category home's list through its swipe-refresh layout and checks how the
        // added rows were reported.
        nextPageIsAdded(homeList, hot.findViewById(R.id.swipe_refresh_widget));
        // Scrolls back to the top, because the tag row is the second row and is off screen after
        // the pull-up.
        homeList.scrollToPosition(0);
        RecRun.waitFor("the tags again", () -> shows(hot, "动作"));
        tapItem(hot, "动作");
        androidx.recyclerview.widget.RecyclerView tagList = hot.findViewById(R.id.sub_category_recycler_view);
        // The tag's list has its own adapter, which can be null until its first page arrives; 12
        // rows make one full page.
        RecRun.waitFor("the tag's first page", () -> tagList.getAdapter() != null && tagList.getAdapter().getItemCount() == 12);
        nextPageIsAdded(tagList, hot.findViewById(R.id.sub_category_refresh_layout));
    }

    /** Tags a category home has gained since the list it kept: on a slow network, the list is told of a row added. */
    @Test
    public void tagsGainedSinceTheKeptListComeAsARowAdded() throws Exception {
        HomeActivity home = RecRun.launch();
        // Keeps in the URL cache an answer for vip-hot that lists two sub-categories and no tags,
        // so the category home starts from a list without tags.
        com.bellanor.iptv.urlCache.URLContentCacheUtil.getInstance().put("CACHE_SUB_CATEGORY_KEY_vip-hot", // kept untagged
                "{\"code\":200,\"data\":{\"subCategorys\":[{\"categoryId\":\"vip-hot-rec\"},{\"categoryId\":\"vip-hot-hot\"}]}}");
        com.android.volley.RequestQueue network = com.bellanor.iptv.app.WiseTVClientApp.getInstance().getRequestQueue();
        // Stopping Volley's queue holds the pages' requests, so the observer below is registered
        // before any answer can change the adapter.
        network.stop(); // the pages' requests wait
        RecRun.bottomTab(home, R.id.home_bottom_tab_vip_rl);
        View hot = openVipCategory(home, "热播");
        // Records only insertions; the test needs one at start 1 with count 1, the tag row going
        // in after the poster row at position 0.
        java.util.List<String> told = new java.util.ArrayList<String>();
        ((androidx.recyclerview.widget.RecyclerView) hot.findViewById(R.id.category_home)).getAdapter()
                .registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeInserted(int start, int count) {
                        told.add("added " + start + "+" + count);
                    }
                });
        // Restarting the queue sends the held requests, and their answers bring the tags.
        network.start();
        RecRun.waitFor("the tags", () -> shows(hot, "家庭"));
        // The failure message lists every insertion that was recorded, so a failure shows what the
        // list was told instead.
        assertTrue(told.toString(), told.contains("added 1+1"));
    }

    /** Pulls up for the next page and checks the list was told of its rows as added at the end. */
    private static void nextPageIsAdded(androidx.recyclerview.widget.RecyclerView list, View layout) {
        // Takes the row count before the pull-up; the expected insertion starts at this index.
        int shown = list.getAdapter().getItemCount();
        java.util.List<String> told = new java.util.ArrayList<String>();
        // Records changes as well as insertions, so the assert fails if the new rows were reported
        // as a change or split into several insertions.
        list.getAdapter().registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("added " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + "+" + count);
            }
        });
        pullUp(list, layout);
        RecRun.waitFor("the next page", () -> list.getAdapter().getItemCount() > shown);
        // For example, if the count goes from 14 rows to 17, the only entry allowed is added 14+3.
        assertEquals(java.util.List.of("added " + shown + "+" + (list.getAdapter().getItemCount() - shown)), told);
    }

    /** The user scrolls the list to its end and swipes up there. */
    private static void pullUp(androidx.recyclerview.widget.RecyclerView list, View layout) {
        // Scrolls to the last row first, so the swipe happens at the list's end, where a pull-up
        // asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        RecRun.run(100);
        // All three events share the down time t; the move comes 20 ms later and the up 40 ms
        // later, both 100 pixels above the layout's centre, which makes an upward swipe.
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        for (android.view.MotionEvent e : new android.view.MotionEvent[]{
                android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0),
                android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, x, y - 100, 0),
                android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, x, y - 100, 0)}) {
            // Sends each event to the refresh layout rather than to the list, then recycles it,
            // because obtain takes events from a shared pool.
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        RecRun.run(20);
    }

    /**
     * The 精选 tab's featured page shows its recommendations and a block per category; 为你推荐's 换一换 shows its
     * next titles and its 更多 opens its category.
     */
    @Test
    public void featuredPage() throws Exception {
        HomeActivity home = RecRun.launch();
        View pick = RecRun.openCategory(home, "精选");
        RecRun.waitFor("the recommendations", () -> shows(pick, "林海奇兵") && shows(pick, "雪乡人家"));
        AppRun.picture(home, "rec-b11-featured");
        // the user swipes down to the category blocks
        androidx.recyclerview.widget.RecyclerView list = pick.findViewById(R.id.recommend_main_recycler);
        // Scrolls to the last item so the category blocks are laid out and can be found.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        RecRun.waitFor("the category blocks", () -> shows(pick, "电影") && shows(pick, "电视剧"));
        // back up to 为你推荐: 换一换 brings its next titles, 更多 opens its category
        list.scrollToPosition(3);
        RecRun.waitFor("为你推荐 again", () -> shows(pick, "为你推荐"));
        // Searches only the video list's parent for 换一换, so the tap hits this block's button and
        // not another block's button with the same text.
        tapItem((View) pick.findViewById(R.id.recommend_main_video_recycler).getParent(), "换一换");
        // The list must show 雾凇岛 and no longer show 长白山, so the titles were replaced and not just
        // added.
        RecRun.waitFor("the next recommendations", () -> shows(pick.findViewById(R.id.recommend_main_video_recycler), "雾凇岛")
                && !shows(pick.findViewById(R.id.recommend_main_video_recycler), "长白山"));
        AppRun.picture(home, "rec-b11-change");
        RecRun.touch(pick.findViewById(R.id.recommend_main_fragment_wonderful_item_load_more_ll));
        HomeRecommendFragment rec = (HomeRecommendFragment) FrameWorkManager.getInstance().getFragment(HomeRecommendFragmentHandler.class.getName());
        androidx.viewpager.widget.ViewPager pager = rec.getViewPager();
        // Waits until the pager rests on its current page: its scroll must equal the current item
        // times the width, for example 2160 for item 3 of a 720-pixel pager. The page must also be
        // a RecommendCategoryMainFragment that shows 查干湖冬捕.
        RecRun.waitDrawn(home, "the category of 更多", () -> pager.getScrollX() == pager.getCurrentItem() * pager.getWidth()
                && rec.getSubFragments().get(pager.getCurrentItem())
                instanceof com.bellanor.iptv.home.homerecommend.category.fragment.RecommendCategoryMainFragment
                && shows(rec.getSubFragments().get(pager.getCurrentItem()).getView(), "查干湖冬捕"));
        AppRun.picture(home, "rec-b11-more");
    }

    /** A module's 换一换 shows its next titles; a title tapped opens its page under the player. */
    @Test
    public void moduleChangeAndOpenItem() throws Exception {
        HomeActivity home = RecRun.launch();
        View film = RecRun.openCategory(home, "电影");
        // Checks that 林海奇兵 is absent at first, so its appearance later proves that 换一换 brought new
        // titles.
        RecRun.waitFor("the film module", () -> shows(film, "长白山") && !shows(film, "林海奇兵"));
        tapItem(film, "换一换");
        RecRun.waitFor("the next titles", () -> shows(film, "松花江畔") && shows(film, "林海奇兵"));
        tapItem(film, "松花江畔");
        RecRun.waitFor("the film's page", () -> vodPage() != null && shows(vodPage().getView(), "松花江畔"));
    }


    /** The Me tab's mall entry asks the server for the user's mall address and opens it in the mall page. */
    @Test
    public void pointsMall() throws Exception {
        HomeActivity home = RecRun.launch();
        RecRun.logIn(home, "13900001001");
        RecRun.bottomTab(home, R.id.home_bottom_tab_personal_rl);
        RecRun.touch(home.findViewById(R.id.enter_shopping_layout));
        // The mall opens as the app fragment manager's current fragment, not as a new activity.
        RecRun.waitFor("the mall page", () -> home.getAppFragmentManager().getCurrentFragment()
                instanceof com.bellanor.iptv.home.homerecommend.mall.fragment.ScoreMallMainFragment);
        android.webkit.WebView web = home.getAppFragmentManager().getCurrentFragment().getView().findViewById(R.id.web_view);
        // Checks only that the mall path and an access_token parameter are in the loaded address,
        // not the token's value.
        RecRun.waitFor("the mall address loaded", () -> org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl() != null
                && org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl().contains("/v1/creditPoint/mall?access_token="));
        AppRun.picture(home, "rec-b10-mall");
    }

    /** The mall keeps its own pages: a link on the mall's host opens in place, a link to another site goes to the browser. */
    @Test
    public void pointsMallSendsOtherSitesToTheBrowser() throws Exception {
        HomeActivity home = RecRun.launch();
        RecRun.logIn(home, "13900001002");
        RecRun.bottomTab(home, R.id.home_bottom_tab_personal_rl);
        RecRun.touch(home.findViewById(R.id.enter_shopping_layout));
        RecRun.waitFor("the mall page", () -> home.getAppFragmentManager().getCurrentFragment()
                instanceof com.bellanor.iptv.home.homerecommend.mall.fragment.ScoreMallMainFragment);
        android.webkit.WebView web = home.getAppFragmentManager().getCurrentFragment().getView().findViewById(R.id.web_view);
        RecRun.waitFor("the mall address loaded", () -> org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl() != null);
        android.webkit.WebViewClient client = org.robolectric.Shadows.shadowOf(web).getWebViewClient();
        String mall = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        // Builds a goods address with the same scheme, host and query as the loaded mall address,
        // replacing only the path.
        String goods = android.net.Uri.parse(mall).buildUpon().path("/v1/creditPoint/goods").build().toString();
        // For a link on the mall's host the client handles the load itself and returns true; the
        // next assert sees the address loaded in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, goods));
        assertEquals(goods, org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        // The other site's link also returns true, but the WebView's last address stays the goods
        // page, and an ACTION_VIEW intent for the link is started instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/page.html"));
        assertEquals(goods, org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        android.content.Intent browser = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/page.html", browser.getDataString());
    }
}
