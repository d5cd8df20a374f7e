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
 * The recommend tab's IPTV page from the app's start. A class of its own: the page's fragment is one
 * instance for the app's process (RecommendChildBaseIptvFragment.newInstance), so it must first open in this test's
 * home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DeviceGeocoder.class)
public class RecommendIptvTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @After
    public void leave() {
        RecRun.end();
    }

    /** The IPTV page shows the VIP blocks; buy VIP asks to log in first, then opens the VIP purchase page. */
    @Test
    public void iptvPageAndBuyVip() throws Exception {
        HomeActivity home = RecRun.launch();
        View iptv = RecRun.openCategory(home, "IPTV");
        RecRun.waitFor("the VIP blocks", () -> shows(iptv, "林海奇兵") && shows(iptv, "雪乡人家"));
        AppRun.picture(home, "rec-b12-iptv");
        View buy = home.findViewById(R.id.home_actionbar_vip_state_layout);
        buy.performClick();
        assertTrue("not logged in: the login dialog", ShadowDialog.getLatestDialog() instanceof DialogLogin);
        ShadowDialog.getLatestDialog().dismiss();
        RecRun.logIn(home, "13900001201");
        RecRun.openCategory(home, "IPTV");
        org.robolectric.Shadows.shadowOf(home).clearNextStartedActivities();
        buy.performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(com.bellanor.iptv.activity.pay.PayVipActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The user leaves with back (the home screen is closed, the app's process runs on) and opens the app again:
     * the featured and IPTV pages show their blocks again.
     */
    @Test
    public void reopenedHomeShowsFeaturedAndIptvPages() throws Exception {
        HomeActivity first = RecRun.launch();
        View iptv = RecRun.openCategory(first, "IPTV");
        RecRun.waitFor("the VIP blocks", () -> shows(iptv, "林海奇兵"));
        RecRun.end();
        org.robolectric.android.controller.ActivityController<HomeActivity> again =
                org.robolectric.Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            View pick = RecRun.openCategory(again.get(), "精选");
            RecRun.waitFor("the recommendations again", () -> shows(pick, "林海奇兵"));
            View iptvAgain = RecRun.openCategory(again.get(), "IPTV");
            RecRun.waitFor("the VIP blocks again", () -> shows(iptvAgain, "林海奇兵"));
        } finally {
            again.pause().stop().destroy();
        }
    }

    /** The IPTV page's action bar (VIP mode, after the featured page's) shows its search button and no scan button. */
    @Test
    public void iptvActionBarHasNoScanButton() throws Exception {
        HomeActivity home = RecRun.launch();
        RecRun.openCategory(home, "IPTV");
        RecRun.waitFor("the VIP action bar", () -> home.findViewById(R.id.home_actionbar_vip).isShown());
        assertTrue(home.findViewById(R.id.action_bar_right_menu).isShown());
        assertFalse("no scan button", home.findViewById(R.id.action_bar_right_menu_scan).isShown());
    }
}
