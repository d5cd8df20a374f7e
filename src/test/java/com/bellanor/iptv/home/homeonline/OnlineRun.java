package com.bellanor.iptv.home.homeonline;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.splashscreen.activity.SplashScreenActivity;
import com.bellanor.iptv.uiframework.FrameWorkManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the online and radio tests: the start as AppRun.launchToHome, keeping the home screen's controller so
 * {@link #end} closes it as leaving the app does (the app's singletons hold its player views); a wait that lets the
 * app's clock run (timers, delayed posts); finding views by their text.
 */
final class OnlineRun {

    private static ActivityController<HomeActivity> controller;

    private OnlineRun() {
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 40_000_000_000L; // 40 s: a loaded machine (the full run, two forks)
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                java.util.List<?> log = AppRun.server().router().requestLog();
                System.out.println("playing: " + playing());
                System.out.println("last requests: " + log.subList(Math.max(0, log.size() - 15), log.size()));
            }
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static HomeActivity launch() {
        if (System.getProperty("online.log") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // a new process: the process-wide singletons a test's app filled start afresh (ShellRun's list)
        com.bellanor.iptv.home.ShellRun.freshProcess();
        // a phone with a SIM card (Robolectric's has no operator name at all)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class)).setSimOperatorName("中国联通");
        ActivityController<SplashScreenActivity> splashRun = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = splashRun.get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog on first start", privacy);
        privacy.findViewById(R.id.update_ok).performClick();
        splash.findViewById(R.id.splash_skip_icon).performClick();
        waitFor("the splash to open the home screen", splash::isFinishing);
        splashRun.pause().stop().destroy(); // a finished activity goes away
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(home);
        controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        waitFor("the home screen", () -> true);
        return controller.get();
    }

    /** An intent for the running home screen (it is singleTask). */
    static void newIntent(Intent intent) {
        controller.newIntent(intent);
    }

    /** The next activity the app started of class TYPE (others started before it are passed over). */
    static Intent nextStarted(Class<?> type) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
            System.out.println("passed over: " + i);
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** The user leaves the app with the home button and comes back to it. */
    static void backAndForth() {
        controller.pause().stop().restart().start().resume();
        waitFor("the home screen back", () -> true);
    }

    /** Waits for the app to start an activity of class TYPE (others started before it are passed over). */
    static Intent waitStarted(Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor("a start of " + type.getSimpleName(), () -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Leaves the app: the home screen is closed as the system does. */
    static void end() {
        if (controller != null) {
            try {
                // the radio goes with the process: its player's late callbacks would reach the next test's start
                if (controller.get().getRadioMainView() != null) {
                    controller.get().getRadioMainView().releasePlayer();
                }
                controller.pause().stop().destroy();
            } finally {
                controller = null;
            }
        }
    }

    /**
     * end(), and the process with it: its alarm manager singleton (holding the first screen it was asked from) goes
     * too.
     */
    static void endWithClock() throws Exception {
        end();
        java.lang.reflect.Field instance = com.bellanor.iptv.home.homeonline.radio.player.clock.RadioClockEventManager.class
                .getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The app's (and the server's) time. */
    static java.time.LocalDateTime now() {
        return java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(System.currentTimeMillis()), java.time.ZoneId.systemDefault());
    }

    /** The shown view under ROOT whose text is TEXT, or null. */
    static TextView text(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the online tab's page NAME (a channel group), once the framework made it. */
    static View page(String name) {
        return FrameWorkManager.getInstance().getNodeByHandlerName(name).getmHandler().getFragment().getView();
    }

    static View onlineTab() {
        return FrameWorkManager.getInstance().getNodeByHandlerName(
                com.bellanor.iptv.uiframework.handler.HomeOnlineFragmentHandler.class.getName()).getmHandler().getFragment().getView();
    }

    /** Taps the bottom Online tab, then the tab of the channel group NAME; waits for its page. */
    static View openGroup(HomeActivity home, String name) {
        home.findViewById(R.id.home_bottom_tab_online_rl).performClick();
        waitFor("the online tab's groups", () -> onlineTab() != null && onlineTab().isShown()
                && text(onlineTab().findViewById(R.id.tablayout), name) != null);
        View online = onlineTab();
        ViewGroup strip = (ViewGroup) ((ViewGroup) online.findViewById(R.id.tablayout)).getChildAt(0);
        View tab = null;
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (text(strip.getChildAt(i), name) != null) {
                tab = strip.getChildAt(i);
            }
        }
        tab.performClick();
        androidx.viewpager.widget.ViewPager pager = online.findViewById(R.id.online_viewPager);
        settle(home, pager);
        // the framework switches pages on its own thread: the page is ready once it is the current node
        waitFor("the framework to switch to " + name, () -> FrameWorkManager.getInstance().getCurrentNode()
                == FrameWorkManager.getInstance().getNodeByHandlerName(name));
        waitFor("the page of " + name, () -> page(name) != null && page(name).isShown());
        return page(name);
    }

    /** Runs the pager's page-change scroll (a frame's work) until it has ended. */
    static void settle(HomeActivity home, androidx.viewpager.widget.ViewPager pager) {
        waitFor("the pager to settle", () -> {
            pager.computeScroll();
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
    }

    /** Opens a TV channel group and waits for its channel list. */
    static ListView openChannels(HomeActivity home, String group) {
        View page = openGroup(home, group);
        waitFor("the channels of " + group, () -> ((ListView) page.findViewById(R.id.expand_list_view)).getChildCount() > 0);
        return (ListView) page.findViewById(R.id.expand_list_view);
    }

    /** Location allowed and a fix in Changchun (吉林省, the region live TV is licensed for; see ProvinceGeocoder). */
    static void allowLocation() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location changchun = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        changchun.setLatitude(43.88);
        changchun.setLongitude(125.35);
        changchun.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, changchun);
    }

    /** The user allowed the app access to all files in the settings (the share sheet asks for it first). */
    static void allowFileAccess() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // the phone's shared storage (Robolectric's has none): the check asks about it
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
    }

    /** The URL the video player plays. */
    static String playing() {
        return com.bellanor.iptv.home.HomeConfig.getInstance().getmVideoView().getCurrentPlayUrl();
    }

    /** The page at INDEX of a ViewPager (pages lie side by side). */
    static View pageAt(androidx.viewpager.widget.ViewPager pager, int index) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == index * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** Draws the screen, after a layout pass, to target/screens/NAME.png. */
    static void picture(HomeActivity home, String name) throws Exception {
        waitFor("a frame", () -> true);
        AppRun.picture(home, name);
    }
}
