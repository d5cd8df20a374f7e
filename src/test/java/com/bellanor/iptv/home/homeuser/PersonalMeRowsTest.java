package com.bellanor.iptv.home.homeuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Me tab's rows that depend on the user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalMeRowsTest {

    @BeforeClass
    public static void server() throws Exception {
        Me.freshProcess();
        AppRun.startServer();
    }

    @After
    public void endOfTheProcess() {
        Me.freshProcess();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** Waits until the home screen's page shows a web view that loaded that address. */
    static void webPage(HomeActivity home, String url) {
        Me.waitFor("the page " + url, () -> {
            View root = home.getAppFragmentManager().getCurrentFragment() == null ? null
                    : home.getAppFragmentManager().getCurrentFragment().getView();
            WebView web = root == null ? null : Me.find(root, WebView.class);
            return web != null && url.equals(shadowOf(web).getLastLoadedUrl());
        });
    }

    /** The "my live streaming" row shows for a user allowed to stream (an anchor of the run's live settings) only. */
    @Test
    public void theLiveStreamingRowShowsForAnAnchor() throws Exception {
        String anchor = "13800000801";
        File live = new File(AppRun.server().data().dir(), "live.json");
        String settings = new String(Files.readAllBytes(live.toPath()), StandardCharsets.UTF_8);
        Files.write(live.toPath(), settings.replaceFirst("\"anchors\"\\s*:\\s*\\[\\s*]", "\"anchors\": [\"" + anchor + "\"]")
                .getBytes(StandardCharsets.UTF_8));
        HomeActivity home = Me.launch();
        Me.logIn(home, anchor);
        View page = Me.meTab(home);
        Me.waitFor("the live streaming row", () -> page.findViewById(R.id.plug_flow_layout).isShown());
        assertTrue(MMKV.defaultMMKV().decodeBool("isshow_plugflow_layout"));
    }

    /** The "my coupon" row comes from the server's menu and opens its page. */
    @Test
    public void theCouponRowOpensMyCoupons() {
        HomeActivity home = Me.launch();
        Me.logIn(home, "13800000802");
        View page = Me.meTab(home);
        View row = page.findViewById(R.id.my_own_coupon);
        Me.waitFor("the coupon row", row::isShown);
        row.performClick();
        webPage(home, "http://h5.app.example/coupons.html");
    }

    /** The server-configured menu entry (given at login) shows on the Me tab and opens its page. */
    @Test
    public void theExtraMenuEntryOpensItsPage() {
        HomeActivity home = Me.launch();
        Me.logIn(home, "13800000803");
        View page = Me.meTab(home);
        View row = page.findViewById(R.id.extraMenu_layout);
        Me.waitFor("the extra menu row", row::isShown);
        Me.tap(row);
        webPage(home, "http://h5.app.example/events.html");
        assertEquals(View.GONE, page.findViewById(R.id.plug_flow_layout).getVisibility());
    }
}
