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
        // the radio of an earlier test's app ends with its process (its timers would tick into the next app)
        try {
            java.lang.reflect.Field f = HomeConfig.class.getDeclaredField("instance");
            f.setAccessible(true);
            HomeConfig config = (HomeConfig) f.get(null);
            if (config != null && config.getRadioMainView() != null) {
                config.getRadioMainView().releasePlayer();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        oneWorker();
        reset(HomeConfig.class.getName(), ConfigInitHelper.class.getName(), "com.bellanor.iptv.app.ActivityStack",
                "com.bellanor.iptv.home.homerecommend.recommend.main.RecommendChildBaseMainFragment",
                "com.bellanor.iptv.home.homerecommend.recommend.iptv.RecommendChildBaseIptvFragment");
        // the featured and IPTV pages' handlers keep their page in a static field too, the live page its programme
        for (String name : new String[]{"com.bellanor.iptv.uiframework.handler.MainRecommendFragmentHandler",
                "com.bellanor.iptv.uiframework.handler.IptvRecommmendFragmentHandler",
                "com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineProgramsFragment"}) {
            try {
                for (java.lang.reflect.Field f : Class.forName(name).getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (java.lang.reflect.Modifier.isStatic(mod) && !java.lang.reflect.Modifier.isFinal(mod)) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * After a test (and before a class's first): the singletons that the Application's start fills (the task worker,
     * the databases and the tables registered with them) are emptied, so the next test's app registers each table once, as a
     * new process does.
     */
    public static void endProcess() {
        freshProcess();
        stopWorker();
        if (com.bellanor.iptv.app.WiseTVClientApp.getInstance() == null) {
            return; // no app yet: touching the eagerly made managers would make them without a context
        }
        reset("com.bellanor.iptv.database.DataBaseManager", "com.bellanor.iptv.database.EPGDataBaseManager",
                "com.bellanor.iptv.database.BusDataBaseManager", "com.bellanor.iptv.database.FavDataBaseManager",
                "com.bellanor.iptv.database.HisRecordDataBaseManager", "com.bellanor.iptv.database.RadioClockDataBaseManager",
                "com.bellanor.iptv.urlCache.URLContentCacheDataBaseManager", "com.bellanor.iptv.urlCache.URLContentCacheTableUtil",
                "com.bellanor.iptv.urlCache.URLContentCacheUtil");
    }

    /**
     * One task worker, as in a process: each test's app starts one more on the process-wide AppThreadWork, and workers
     * taking from its list side by side break it (each post then throws, and a reply that is cached on the way is lost).
     */
    public static void oneWorker() {
        stopWorker();
        com.bellanor.iptv.app.AppThreadWork.getInstance().startThreadWork();
    }

    /** Stops the app's task worker (each app start starts one on the process-wide AppThreadWork) and drops it. */
    public static void stopWorker() {
        try {
            java.lang.reflect.Field f = com.bellanor.iptv.app.AppThreadWork.class.getDeclaredField("instance");
            f.setAccessible(true);
            Object worker = f.get(null);
            if (worker != null) {
                java.lang.reflect.Field exit = com.bellanor.iptv.app.AppThreadWork.class.getDeclaredField("exitWorkThread");
                exit.setAccessible(true);
                exit.set(worker, true);
            }
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /** How long a wait may take: a full run on a loaded machine answers slowly. */
    private static final long WAIT_MS = 40000;

    /** Like AppRun.waitFor (the main looper run, its clock standing), with the loaded machine's time limit. */
    public static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Like AppRun.waitFor, with the main looper's clock moving 50 ms a round. */
    public static void waitMoving(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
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

    /** AppRun.logIn with this class's time limits: the Me tab asks for login, then {@link #logInThrough}. */
    public static void logIn(HomeActivity home, String phone) {
        tap(home.findViewById(R.id.home_bottom_tab_personal_rl));
        logInThrough(ShadowDialog.getLatestDialog(), home, phone);
    }

    /** The steps of AppRun.logIn on a login dialog that is already open (whichever page asked for it). */
    public static void logInThrough(android.app.Dialog login, HomeActivity home, String phone) {
        ((android.widget.EditText) login.findViewById(R.id.phone_number_edit_text)).setText(phone);
        tap(login.findViewById(R.id.send_validate));
        pass(100); // the dialog sends 50 ms after the tap
        waitFor("an SMS code for " + phone, () -> AppRun.server().store().lastSms(phone) != null);
        ((android.widget.EditText) login.findViewById(R.id.validate_edit_text)).setText(AppRun.server().store().lastSms(phone).code);
        ((android.widget.CheckBox) login.findViewById(R.id.check_agree)).setChecked(true);
        waitFor("the request id", () -> com.bellanor.iptv.utils.smsCode.SMSCodeUtils.getInstance().getRId() != null);
        tap(login.findViewById(R.id.register_text));
        waitFor("the login of " + phone, home::isLogin);
    }

    /**
     * The list's view holder of the adapter position once laid out (measured and laid out here, as the window would
     * be, until the adapter's latest data are on screen).
     */
    public static androidx.recyclerview.widget.RecyclerView.ViewHolder laidOutHolder(
            androidx.recyclerview.widget.RecyclerView list, int position, int width, int height) {
        androidx.recyclerview.widget.RecyclerView.ViewHolder[] holder = new androidx.recyclerview.widget.RecyclerView.ViewHolder[1];
        waitFor("item " + position + " of the list laid out", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, width, height);
            holder[0] = list.findViewHolderForAdapterPosition(position);
            return holder[0] != null;
        });
        return holder[0];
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

    /** Waits for a toast of the text (any shown since the test began or the last ShadowToast.reset()). */
    public static void expectToast(String text) {
        waitFor("the toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** The last shown dialog of the type, or null (other dialogs, e.g. the promo pop-up, may come after it). */
    public static <T extends Dialog> T shownDialog(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) found = type.cast(d);
        }
        return found;
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
