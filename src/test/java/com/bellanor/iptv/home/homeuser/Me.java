package com.bellanor.iptv.home.homeuser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.user.activity.LoginActivity;

import com.bellanor.iptv.splashscreen.activity.SplashScreenActivity;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.utils.smsCode.SMSCodeUtils;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** What the personal tab's tests share: logging in, a user's tap, the page on top. */
final class Me {

    private Me() {
    }

    /**
     * A real process starts its singletons afresh with the app; here they outlive a test's app. Before each test's
     * app: a fresh HomeConfig (shared player views) and fresh database helpers (bound to the app they were made
     * with, and given the app's tables again by each new app; the helpers kept in final fields lose the tables the
     * last app registered, so the new app's registration is the only one), no SMS countdown, a fresh reminder
     * scheduler, download manager and user page.
     */
    static void freshProcess() {
        com.bellanor.iptv.home.ShellRun.stopWorker(); // the next app starts its one worker afresh
        try {
            setStatic(HomeConfig.class, "instance", null);
            SMSCodeUtils.getInstance().resetCountDownInterval(); // no SMS countdown running
            setStatic(SMSCodeUtils.class, "instance", null);
            for (String name : new String[]{"com.bellanor.iptv.database.HisRecordDataBaseManager",
                    "com.bellanor.iptv.database.DataBaseManager", "com.bellanor.iptv.database.RadioClockDataBaseManager",
                    "com.bellanor.iptv.urlCache.URLContentCacheDataBaseManager", "com.bellanor.iptv.database.FavDataBaseManager",
                    "com.bellanor.iptv.database.BusDataBaseManager", "com.bellanor.iptv.database.EPGDataBaseManager",
                    "com.bellanor.iptv.home.homeuser.schedule.manager.ScheduleProgramManager",
                    "com.bellanor.iptv.home.homeuser.offline.download.DownloadManager mDownloadManager",
                    "com.bellanor.iptv.home.homeuser.friendships.attention.fragment.AttentionDetailFragment mFragment",
                    "com.bellanor.iptv.home.homeuser.friendships.attention.fragment.AttentionDetailFragment mDialogFragment"}) {
                String[] classAndField = (name + " instance").split(" ");
                Class<?> c = Class.forName(classAndField[0]);
                java.lang.reflect.Field f = c.getDeclaredField(classAndField[1]);
                f.setAccessible(true);
                if (!java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                    f.set(null, null);
                    continue;
                }
                Object helper = f.get(null);
                for (java.lang.reflect.Field list : c.getDeclaredFields()) {
                    if (java.util.List.class.isAssignableFrom(list.getType())
                            && !java.lang.reflect.Modifier.isStatic(list.getModifiers())) {
                        list.setAccessible(true);
                        ((java.util.List<?>) list.get(helper)).clear();
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> c, String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * AppRun.waitFor, letting the app's clock run too (20 ms a round): the app waits on delayed posts and timers
     * (the splash's entry tick, the player's layout, countdowns).
     */
    static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        AppRun.waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * AppRun.launchToHome's steps (launcher, privacy agreed, guide skipped), with a fresh HomeConfig. When the theme
     * answer comes after the skip, the splash enters on its 50 ms timer's tick, so the wait lets the clock run.
     */
    static HomeActivity launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog on first start", privacy);
        privacy.findViewById(R.id.update_ok).performClick();
        splash.findViewById(R.id.splash_skip_icon).performClick();
        waitFor("the splash to open the home screen", splash::isFinishing);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(home);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Logs in as a person does (the Me tab's login dialog, AppRun.logIn), then lets the login's follow-up calls end. */
    static void logIn(HomeActivity home, String phone) {
        AppRun.logIn(home, phone);
        settle(home); // the login's follow-up: its switch to the Me tab runs on the framework's thread
    }

    /** Waits until the phone got its code and the app holds the request id of that code. */
    static Store.Sms smsArrived(String phone) {
        waitFor("an SMS code for " + phone, () -> AppRun.server().store().lastSms(phone) != null
                && AppRun.server().store().lastSms(phone).rId.equals(SMSCodeUtils.getInstance().getRId()));
        return AppRun.server().store().lastSms(phone);
    }

    /** A finger's tap: the Me tab's rows act only on a pressed view. */
    static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    /** Opens the Me tab (logged in) and waits for its page, and for the page switches still queued to end. */
    static View meTab(HomeActivity home) {
        settle(home);
        home.findViewById(R.id.home_bottom_tab_personal_rl).performClick();
        waitFor("the Me tab", () -> home.findViewById(R.id.app_about_layout) != null
                && home.findViewById(R.id.app_about_layout).isShown());
        settle(home);
        return home.findViewById(R.id.app_about_layout).getRootView();
    }

    /**
     * Waits until the home screen's framework has no page switch left to run (its work list, read by reflection),
     * then runs the main looper once more: the framework's thread posts a switch to it before it drops the task.
     */
    static void settle(HomeActivity home) {
        waitFor("the page switches", () -> {
            try {
                java.lang.reflect.Field f = FrameWorkManager.class.getDeclaredField("mWorkList");
                f.setAccessible(true);
                synchronized (FrameWorkManager.objectLock) {
                    return ((java.util.List<?>) f.get(null)).isEmpty();
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, of that class (earlier starts of others are passed over), set up. */
    static <T extends android.app.Activity> T started(android.app.Activity from, Class<T> type) {
        Intent next;
        do {
            next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
            org.junit.Assert.assertNotNull("no " + type.getSimpleName() + " started", next);
        } while (!type.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The first view of that type under root (depth first), or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T f = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** What a browser gets for the URL (through the app's proxy, the backend stand-in): status and body. */
    static String fetch(String url) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return c.getResponseCode() + " " + new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** A test-only call to the backend stand-in (POST, empty body): status and body. */
    static String fetchPost(String url) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return c.getResponseCode() + " " + new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** A paid VIP month for the phone, as the pay server marks it after the payment (the server's test call). */
    static void payVip(String phone) throws java.io.IOException {
        Store.Order order = AppRun.server().store().createOrder(phone, "gold-month", 1, 1, "alipay");
        assertTrue(fetchPost("http://203.0.113.10:9681/__test/orders/" + order.id + "/paid").startsWith("200"));
    }

    /**
     * Whether the action bar's view can be seen (NATIVE graphics): drawn on the bar's own colour, some pixel of it
     * differs from that colour.
     */
    static boolean seenOnBar(androidx.appcompat.app.AppCompatActivity activity, int id) {
        View bar = activity.getSupportActionBar().getCustomView();
        int colour = ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor();
        View v = bar.findViewById(id);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        drawn.eraseColor(colour);
        v.draw(new android.graphics.Canvas(drawn));
        int[] pixels = new int[v.getWidth() * v.getHeight()];
        drawn.getPixels(pixels, 0, v.getWidth(), 0, 0, v.getWidth(), v.getHeight());
        return java.util.Arrays.stream(pixels).anyMatch(p -> p != colour);
    }

    /** The text of a view of the activity. */
    static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** The page the home screen shows (its fragment manager's current one), of the expected class. */
    static <T> T top(HomeActivity home, Class<T> type) {
        try {
            waitFor(type.getSimpleName() + " shown", () -> type.isInstance(home.getAppFragmentManager().getCurrentFragment())
                    && home.getAppFragmentManager().getCurrentFragment().getView() != null);
        } catch (AssertionError e) {
            androidx.fragment.app.Fragment f = home.getAppFragmentManager().getCurrentFragment();
            throw new AssertionError(e.getMessage() + " (shows: " + f + " added=" + (f == null ? null : f.isAdded())
                    + " detached=" + (f == null ? null : f.isDetached()) + " home=" + home.getLifecycle().getCurrentState()
                    + " finishing=" + home.isFinishing() + " fm=" + home.getSupportFragmentManager().getFragments() + ")", e);
        }
        return type.cast(home.getAppFragmentManager().getCurrentFragment());
    }
}
