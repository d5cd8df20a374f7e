/*
 * Robolectric tests that start the app as a user would and check the screens it reaches. The class
 * starts the server once and stops it at the end, and every test clears the app's process
 * afterwards, so each test begins from a cold app. The tests shape the server's data, drive the
 * activities through the AppRun and ShellRun helpers, and assert on views, stored preferences and
 * the server's request log.
 */
package com.bellanor.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.ShellRun;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.social.Screens;
import com.bellanor.iptv.splashscreen.activity.SplashScreenActivity;
import com.bellanor.iptv.utils.PreferencesUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launcher, privacy dialog, home screen and its five tabs, against the backend stand-in; a picture of
 * each screen goes to target/screens. README: mvn -B test -Dtest=AppStartTest. Also starts on a link (campaign, share).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @BeforeClass
    public static void server() throws Exception {
        // The same clean-up each test runs after itself, done once here before the server starts.
        ShellRun.endProcess();
        AppRun.startServer();
    }

    @After
    public void endProcess() {
        ShellRun.endProcess();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @Test
    public void launcherLeadsToTheHomeScreenAndItsTabs() throws Exception {
        HomeActivity home = AppRun.launchToHome();
        AppRun.picture(home, "1-home");
        // tabs and names are paired by index, so both arrays must keep the same order and length.
        int[] tabs = {R.id.home_bottom_tab_vip_rl, R.id.home_bottom_tab_online_rl, R.id.home_bottom_tab_find_rl,
                R.id.home_bottom_tab_personal_rl, R.id.home_bottom_tab_recommend_rl};
        String[] names = {"2-vip", "3-online", "4-find", "5-personal", "6-recommend"};
        for (int i = 0; i < tabs.length; i++) {
            View tab = home.findViewById(tabs[i]);
            assertTrue(tab.isShown());
            tab.performClick();
            // The condition holds at once; the wait only marks the tab by name before its picture
            // is taken.
            AppRun.waitFor("tab " + names[i], () -> true);
            AppRun.picture(home, names[i]);
        }
    }

    /** A splash campaign's web link, tapped on the next start, opens its page over the home screen. */
    @Test
    public void campaignWebLinkOpensItsPage() throws Exception {
        String page = "http://www.app.example/activity/act-1.html";
        // Its contentName becomes the page's toolbar title, which is checked below.
        String link = "JilinTV://open?type=web&url=" + page + "&contentName=冰雪节投票";
        // The from value is the time stamp the app stores with the campaign; the waits below
        // compare against it.
        Files.write(new File(AppRun.server().data().dir(), "splash.json").toPath(), ("[{\"url\": \"http://pic.app.example/splash/welcome.png\","
                + " \"from\": 1700000000, \"to\": 4102444800, \"duration\": \"4\", \"link\": \"" + link + "\"}]").getBytes(StandardCharsets.UTF_8));
        HomeActivity first = ShellRun.launchToHome();
        // Both the time stamp and the link must be stored before the second start can show the
        // campaign.
        AppRun.waitFor("the campaign kept", () -> "1700000000".equals(PreferencesUtils.getSplashImageTimeStamp(first, "0"))
                && link.equals(PreferencesUtils.getSplashWiseTvUrl(first, "")));
        // The second start needs a new process, so the splash reads the stored campaign rather
        // than running state.
        ShellRun.freshProcess();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Clearing what the first run started makes nextStarted below return the intent from the
        // tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((androidx.viewpager.widget.ViewPager) splash.findViewById(R.id.welcome_viewpager)).getChildAt(0).performClick();
        ShellRun.waitMoving("the home screen", splash::isFinishing);
        // The home screen is built from the exact intent the splash started, link included.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, ShellRun.nextStarted()).setup().get();
        WebView web = Screens.shown(home, R.id.web_view);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals("冰雪节投票", ((TextView) AppToolbarManager.getInstance().getCustomView().findViewById(R.id.title_text)).getText().toString());
        AppRun.picture(home, "7-campaign-page");
    }

    /** A share link (JilinTV://) opened in another app reaches HomeActivity through the manifest and opens its content. */
    @Test
    public void shareLinkFromOutsideOpensItsContent() throws Exception {
        ShellRun.launchToHome();
        // The intent is implicit on purpose, so the package manager must find the handler through
        // the manifest's intent filter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("JilinTV://share?type=pvod&id=pv-river")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(HomeActivity.class.getName(), to.activityInfo.name);
        // Only an exported activity can be started by another app.
        assertTrue(to.activityInfo.exported);
        // After resolving, the intent is made explicit so the restart opens that same activity.
        HomeActivity home = ShellRun.restart(link.setClassName(to.activityInfo.packageName, to.activityInfo.name));
        Screens.shown(home, R.id.vod_related_recycler);
        // the start's second pass over its intent (posted a second on) finds the link handled: nothing is asked again
        long asked = AppRun.server().router().requestLog().stream().filter(l -> l.contains("upload/queryPVOD")).count();
        // pass moves the main thread's clock past the posted second pass, and the sleep lets
        // background requests run in real time before the log is counted again.
        ShellRun.pass(1500);
        Thread.sleep(1000);
        assertEquals(asked, AppRun.server().router().requestLog().stream().filter(l -> l.contains("upload/queryPVOD")).count());
        // Dropping every queued request keeps late answers from reaching the next test.
        WiseTVClientApp.getInstance().getRequestQueue().cancelAll(request -> true);
    }
}
