package com.bellanor.iptv.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ConfigInitHelper;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.splashscreen.activity.SplashScreenActivity;
import com.bellanor.iptv.splashscreen.customxpopup.PrivacyDialog;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the shell's and the shared helpers' tests. */
public final class ShellRun {

    private ShellRun() {
    }

    /**
     * The process-wide HomeConfig (shared player views), ConfigInitHelper (consent-gated start, gray flag) and
     * ActivityStack (the app's open screens) outlive a test's app; a real process starts them afresh with the app, so each test's start does too.
     */
    public static void freshProcess() {
        reset(HomeConfig.class.getName(), ConfigInitHelper.class.getName(), "com.bellanor.iptv.app.ActivityStack");
    }

    /**
     * After a test (and before a class's first): the singletons that the Application's start fills (the databases
     * and the tables registered with them) are emptied, so the next test's app registers each table once, as a
     * new process does.
     */
    public static void endProcess() {
        freshProcess();
        if (com.bellanor.iptv.app.WiseTVClientApp.getInstance() == null) {
            return; // no app yet: touching the eagerly made managers would make them without a context
        }
        reset("com.bellanor.iptv.database.DataBaseManager", "com.bellanor.iptv.database.EPGDataBaseManager",
                "com.bellanor.iptv.database.BusDataBaseManager", "com.bellanor.iptv.database.FavDataBaseManager",
                "com.bellanor.iptv.database.HisRecordDataBaseManager", "com.bellanor.iptv.database.RadioClockDataBaseManager",
                "com.bellanor.iptv.urlCache.URLContentCacheDataBaseManager", "com.bellanor.iptv.urlCache.URLContentCacheTableUtil",
                "com.bellanor.iptv.urlCache.URLContentCacheUtil");
    }

    /** Clears each class's own-type static instance: set to null, or (when final) its collections emptied. */
    private static void reset(String... classes) {
        for (String name : classes) {
            try {
                Class<?> c = Class.forName(name);
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (!java.lang.reflect.Modifier.isStatic(mod) || f.getType() != c) continue;
                    f.setAccessible(true);
                    if (!java.lang.reflect.Modifier.isFinal(mod)) {
                        f.set(null, null);
                        continue;
                    }
                    Object instance = f.get(null);
                    for (java.lang.reflect.Field g : c.getDeclaredFields()) {
                        if (!java.lang.reflect.Modifier.isStatic(g.getModifiers())
                                && java.util.Collection.class.isAssignableFrom(g.getType())) {
                            g.setAccessible(true);
                            ((java.util.Collection<?>) g.get(instance)).clear();
                        }
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * AppRun.launchToHome's steps on a fresh process, the main looper's clock moving while waiting (when the theme
     * reply comes after the skip tap, the splash enters on its CountDownTimer's next tick, as on a phone).
     */
    public static HomeActivity launchToHome() {
        return start().get();
    }

    /** launchToHome, handing back the home screen's controller (to pause, resume or give it a new intent). */
    public static ActivityController<HomeActivity> start() {
        freshProcess();
        ActivityController<SplashScreenActivity> splashRun = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = splashRun.get();
        Dialog privacy = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PrivacyDialog) privacy = d;
        }
        assertNotNull("privacy dialog on first start", privacy);
        privacy.findViewById(R.id.update_ok).performClick();
        splash.findViewById(R.id.splash_skip_icon).performClick();
        waitMoving("the splash to open the home screen", splash::isFinishing);
        splashRun.pause().stop().destroy(); // a finished activity goes away
        Intent home = nextStarted();
        assertNotNull(home);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The app started again in a new process (preferences and databases kept): the home screen of the intent. */
    public static HomeActivity restart(Intent intent) {
        freshProcess();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Like AppRun.waitFor, with the main looper's clock moving 50 ms a round. */
    public static void waitMoving(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A finger's tap: the login dialog ignores clicks on views that are not pressed. */
    public static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /** Lets time pass on the main looper (its clock moves only when told to). */
    public static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void expectToast(String text) {
        AppRun.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
