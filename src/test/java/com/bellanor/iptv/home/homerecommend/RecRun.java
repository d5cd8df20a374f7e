package com.bellanor.iptv.home.homerecommend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.splashscreen.activity.SplashScreenActivity;
import com.bellanor.iptv.uiframework.FrameWorkManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;
import com.bellanor.iptv.video.widget.TVMain;

import backend.Store;

import static org.junit.Assert.assertEquals;

/**
 * Helpers of the recommend and player tests. Unlike AppRun.waitFor, {@link #waitFor} lets the app's clock run
 * (timers, delayed posts) while it waits; {@link #launch} is AppRun.launchToHome with that wait and keeps the home
 * screen's controller, so {@link #end} can close it as leaving the app does (the app's singletons hold its views).
 */
public final class RecRun {

    private static ActivityController<HomeActivity> controller;

    private RecRun() {
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 40000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * As {@link #waitFor}, drawing the screen between steps as the display does (animations and settling views
     * move on when drawn).
     */
    public static void waitDrawn(android.app.Activity activity, String what, BooleanSupplier condition) {
        View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()),
                Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(frame);
        waitFor(what, () -> {
            root.draw(canvas);
            return condition.getAsBoolean();
        });
    }

    /** Lets the app run for a while (app time), e.g. to see that something does not happen. */
    public static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static HomeActivity launch() {
        com.bellanor.iptv.home.ShellRun.freshProcess();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // the privacy dialog among those shown (a background thread of an earlier test, e.g. the Alipay SDK's, may
        // show its own dialog on the main looper meanwhile)
        Dialog privacy = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.bellanor.iptv.splashscreen.customxpopup.PrivacyDialog) {
                privacy = d;
            }
        }
        assertNotNull("privacy dialog on first start", privacy);
        privacy.findViewById(R.id.update_ok).performClick();
        splash.findViewById(R.id.splash_skip_icon).performClick();
        waitFor("the splash to open the home screen", splash::isFinishing);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(home);
        controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        waitFor("the home screen", () -> true);
        return controller.get();
    }

    /**
     * AppRun.logIn; then, if the login dialog is still up (its success step into the Me tab failed), the user
     * closes it with back.
     */
    public static void logIn(HomeActivity home, String phone) {
        AppRun.logIn(home, phone);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.bellanor.iptv.home.widget.DialogLogin && d.isShowing()) {
                home.onBackPressed();
            }
        }
        settle(home);
    }

    /** Waits until the home screen's page switch (run on the framework's worker thread) is over. */
    public static void settle(HomeActivity home) {
        waitFor("the page switch", () -> home.findViewById(R.id.home_bottom_tab_recommend_rl).isEnabled() && frameworkIdle());
    }

    /** The framework's list of page switches still to run is empty (read by reflection: a test-only look). */
    private static boolean frameworkIdle() {
        try {
            java.lang.reflect.Field f = FrameWorkManager.class.getDeclaredField("mWorkList");
            f.setAccessible(true);
            synchronized (FrameWorkManager.objectLock) {
                return ((List<?>) f.get(null)).isEmpty();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a bottom tab of the home screen and waits for its page. */
    public static void bottomTab(HomeActivity home, int id) {
        settle(home);
        home.findViewById(id).performClick();
        settle(home);
    }

    /**
     * Puts the device in a province: location on (GPS), a recent fix there that the geocoder names, and the app
     * allowed to read it (the user granted location before).
     */
    public static void deviceIn(String province) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.location.LocationManager lm = app.getSystemService(android.location.LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.88);
        fix.setLongitude(125.32);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
        android.location.Address address = new android.location.Address(java.util.Locale.CHINA);
        address.setCountryName("中国");
        address.setAdminArea(province);
        DeviceGeocoder.ADDRESSES.clear();
        DeviceGeocoder.ADDRESSES.add(address);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        onWifi();
    }

    /** The device is on Wi-Fi (with a SIM of 中国联通 in it). */
    public static void onWifi() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).addNetwork(org.robolectric.shadows.ShadowNetwork.newInstance(1), wifi);
        android.telephony.TelephonyManager tm = app.getSystemService(android.telephony.TelephonyManager.class);
        shadowOf(tm).setSimOperatorName("中国联通");
    }

    /** Turns the device: the screen's configuration becomes landscape (or portrait), as after a requested rotation. */
    public static void rotate(boolean landscape) {
        RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
        controller.configurationChange();
        waitFor("the rotation", () -> true);
    }

    /** Leaves the app: the home screen is closed as the system does. */
    public static void end() {
        if (controller != null) {
            try {
                controller.pause().stop().destroy();
            } finally {
                controller = null;
            }
        }
    }

    // ------------------------------------------------------------------ finding and tapping views

    public static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        if (root != null) {
            collect(root, text, out);
        }
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), text, out);
            }
        }
    }

    /** Every view with the id under root. */
    public static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root != null) {
            if (root.getId() == id) {
                out.add(root);
            }
            if (root instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) root;
                for (int i = 0; i < g.getChildCount(); i++) {
                    out.addAll(all(g.getChildAt(i), id));
                }
            }
        }
        return out;
    }

    public static boolean shows(View root, String text) {
        return !texts(root, text).isEmpty();
    }

    private static View clickable(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = clickable(g.getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Taps the item showing the text: the nearest view with a click listener on, under or around the text. */
    public static void tapItem(View root, String text) {
        waitFor("a view that shows " + text, () -> !texts(root, text).isEmpty());
        List<TextView> found = texts(root, text);
        View v = found.get(0);
        while (v != null) {
            View c = clickable(v);
            if (c != null) {
                touch(c);
                return;
            }
            if (v == root) {
                break;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        throw new AssertionError("nothing to tap at " + text);
    }

    /** Taps the row of a list (ListView, GridView) that shows the text. */
    public static void tapRow(View root, String text) {
        waitFor("a view that shows " + text, () -> !texts(root, text).isEmpty());
        List<TextView> found = texts(root, text);
        View v = found.get(0);
        while (v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        assertNotNull("no list around " + text, list);
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the view: down and up at its centre (the view is pressed while its click runs). */
    public static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** POSTs a test call to the backend stand-in (through the app's proxy setting). */
    public static int testCall(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.test" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(new byte[0]);
        }
        return c.getResponseCode();
    }

    /** Requests seen by the server since the mark (see {@link #mark()}). */
    public static List<String> requestsSince(int mark) {
        List<String> all = AppRun.server().router().requestLog();
        return all.subList(Math.min(mark, all.size()), all.size());
    }

    public static int mark() {
        return AppRun.server().router().requestLog().size();
    }
    // ------------------------------------------------------------------ the player

    public static TVMain tv() {
        return HomeConfig.getInstance().getTvMain();
    }

    public static VideoPlayerDragLayout drag() {
        return HomeConfig.getInstance().getmVideoPlayerDragLayout();
    }

    public static boolean playing() {
        return tv().getVideoContentProvider() != null && tv().fullScreenCenter.getVideoView().isPlaying();
    }

    public static long position() {
        return tv().fullScreenCenter.getVideoView().getCurrentPosition();
    }

    /** The URL the player was given (read from the player view: a test-only look). */
    public static String playerUrl() throws Exception {
        View nativeView = tv().fullScreenCenter.getVideoView().getNative();
        java.lang.reflect.Field f = com.jarvanmo.exoplayerview.ui.SimpleExoVideoView.class.getDeclaredField("currentUrl");
        f.setAccessible(true);
        return (String) f.get(nativeView);
    }

    /** A paid VIP month for the phone (its order marked paid through the server's test call). */
    public static void payVip(String phone) throws Exception {
        Store.Order order = AppRun.server().store().createOrder(phone, "gold-month", 1, 1, "alipay");
        assertEquals(200, testCall("/__test/orders/" + order.id + "/paid"));
    }

    /** Taps the tab of a recommend category and returns its page. */
    public static View openCategory(HomeActivity home, String name) {
        HomeRecommendFragment rec = (HomeRecommendFragment) FrameWorkManager.getInstance()
                .getFragment(HomeRecommendFragmentHandler.class.getName());
        settle(home);
        tapItem(rec.getView().findViewById(R.id.tablayout), name);
        settle(home);
        return rec.getSubFragments().get(rec.getViewPager().getCurrentItem()).getView();
    }

    /** From the start: logs in a VIP user, opens the category and taps the title; waits until it plays. */
    public static HomeActivity play(String phone, String category, String title) throws Exception {
        deviceIn("吉林省");
        HomeActivity home = launch();
        logIn(home, phone);
        payVip(phone);
        bottomTab(home, R.id.home_bottom_tab_recommend_rl);
        View page = openCategory(home, category);
        waitFor(title + " on " + category, () -> shows(page, title));
        tapItem(page, title);
        waitFor(title + " playing", () -> playing() && tv().fullScreenCenter.getVideoView().getDuration() > 0);
        return home;
    }

}
