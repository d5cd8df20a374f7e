package com.bellanor.iptv.home.homefind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.epg.ui.EPGRootFragment;
import com.bellanor.iptv.splashscreen.activity.SplashScreenActivity;
import com.bellanor.iptv.zxing.ScanActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the Find tests. */
final class FindRun {

    private FindRun() {
    }

    /** Screens.freshHomeConfig: a fresh HomeConfig and one task worker, as a new process has. */
    static void freshHomeConfig() {
        com.bellanor.iptv.social.Screens.freshHomeConfig();
    }

    /**
     * The database managers are process-wide singletons whose table lists each new test app adds to again; a real
     * process registers each table once, so the lists keep one entry per table (the latest).
     */
    static void oneRegistrationPerTable() {
        for (String name : new String[]{"com.bellanor.iptv.database.EPGDataBaseManager",
                "com.bellanor.iptv.database.BusDataBaseManager", "com.bellanor.iptv.database.DataBaseManager"}) {
            try {
                Class<?> c = Class.forName(name);
                java.lang.reflect.Field instance = c.getDeclaredField("instance");
                instance.setAccessible(true);
                Object manager = instance.get(null);
                if (manager == null) continue;
                java.lang.reflect.Field tables = c.getDeclaredField("registeredTables");
                tables.setAccessible(true);
                List<?> list = (List<?>) tables.get(manager);
                java.util.Map<Class<?>, Object> latest = new java.util.LinkedHashMap<>();
                for (Object t : list) {
                    latest.remove(t.getClass());
                    latest.put(t.getClass(), t);
                }
                @SuppressWarnings("unchecked") List<Object> l = (List<Object>) list;
                l.clear();
                l.addAll(latest.values());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * AppRun.launchToHome's steps, waiting with the main looper's clock moving: when the theme reply comes after the
     * skip tap, the splash enters on its CountDownTimer's next tick, which needs the clock to move (as on a phone).
     */
    static HomeActivity launchToHome() {
        freshHomeConfig();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog on first start", privacy);
        privacy.findViewById(R.id.update_ok).performClick();
        splash.findViewById(R.id.splash_skip_icon).performClick();
        for (int i = 0; i < 400 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
        assertTrue("the splash opens the home screen", splash.isFinishing());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(home);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idle();
        oneRegistrationPerTable(); // (the app registers its tables in its start task, done by now)
        return controller.get();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets time pass on the main looper (its clock moves only when told to), with the app's threads running. */
    static void pass(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
    }

    /** Runs the main looper with its clock keeping step with real time until the condition holds (at most 40 s). */
    static void waitInTime(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets replies on their way arrive (half a second of real time, the main looper running). */
    static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /** The latest toast's text (Robolectric keeps every shown toast). */
    static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    /** The texts of the shown TextViews under a view. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The shown TextView with this text under a view, or null. */
    static TextView findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the shown text: the click goes to the nearest view (itself or a parent) that listens for clicks. */
    static void tapText(View root, String text) {
        AppRun.waitFor("a view that shows " + text, () -> findText(root, text) != null);
        View v = findText(root, text);
        while (!v.hasOnClickListeners()) {
            if (v.getParent() instanceof android.widget.AdapterView) { // a list row: the list takes the tap
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The phone's GPS fix, as Robolectric's location manager gives it. */
    static void phoneAt(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** How many requests so far went to a path containing this text. */
    static int requests(String path) {
        List<String> log;
        synchronized (AppRun.server().router().requestLog()) {
            log = new ArrayList<>(AppRun.server().router().requestLog());
        }
        int n = 0;
        for (String line : log) {
            if (line.contains(path)) n++;
        }
        return n;
    }

    // ---- the TV box companion (EPG) ----

    static final String BOX_CODE = "{\"bindId\":\"box-1001\",\"area\":\"220100\",\"cp\":\"iptv\"}";

    /** Logged in, on the Find tab (the TV box entry page). */
    static HomeActivity findTab(String phone) {
        HomeActivity home = FindRun.launchToHome();
        AppRun.logIn(home, phone);
        int checks = FindRun.requests("/v1/bind/bindedSTB");
        home.findViewById(R.id.home_bottom_tab_find_rl).performClick();
        AppRun.waitFor("the box entry page", () -> home.findViewById(R.id.bind_btn_txt_pre) != null
                && home.findViewById(R.id.bind_btn_txt_pre).isShown() && FindRun.requests("/v1/bind/bindedSTB") > checks);
        FindRun.settle(); // the page's own bind check is answered (a person takes longer to scan)
        return home;
    }

    /** Scans a code with the scanner stand-in (its input field takes the decoded text) and hands the result back. */
    static void scan(HomeActivity home, String code) {
        Intent started = startedForResult(home, ScanActivity.class);
        ActivityController<ScanActivity> scanner = Robolectric.buildActivity(ScanActivity.class, started).setup();
        ((EditText) scanner.get().findViewById(R.id.scan_input)).setText(code);
        scanner.get().findViewById(R.id.scan_confirm).performClick();
        AppRun.waitFor("the scan's answer", () -> scanner.get().isFinishing());
        scanner.pause().stop().destroy();
        shadowOf(home).receiveResult(started, shadowOf(scanner.get()).getResultCode(), shadowOf(scanner.get()).getResultIntent());
        AppRun.waitFor("the result shown", () -> true);
    }

    /** The latest activity started (for a result) of this class; earlier starts of others are passed over. */
    static Intent startedForResult(Activity activity, Class<?> of) {
        org.robolectric.shadows.ShadowActivity.IntentForResult next;
        Intent found = null;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(of.getName())) {
                found = next.intent;
            }
        }
        assertNotNull(of.getSimpleName() + " started", found);
        return found;
    }

    /** findTab and then a bound box: the entry page after binding by scanning. */
    static HomeActivity bound(String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = findTab(phone);
        home.findViewById(R.id.bind_btn_txt_pre).performClick();
        scan(home, BOX_CODE);
        AppRun.waitFor("the box shown as bound", () -> ((TextView) home.findViewById(R.id.bind_btn_txt_pre)).getText().toString()
                .equals(home.getString(R.string.enter_iptv_txt)));
        return home;
    }

    /** The companion's home page, connected to the bound box. */
    static HomeActivity companion(String phone) {
        HomeActivity home = bound(phone);
        home.findViewById(R.id.bind_btn_txt_pre).performClick();
        FindRun.waitInTime("the TV companion", () -> home.getCurrentFragment() instanceof EPGRootFragment);
        AppRun.waitFor("the box's on-demand channels", () -> FindRun.findText(home.getWindow().getDecorView(), "电影") != null);
        ShadowToast.reset();
        return home;
    }

    /** The rows of the live channel page the pager shows. */
    static java.util.List<View> shownRows(View root) {
        androidx.viewpager.widget.ViewPager pager = root.findViewById(R.id.epg_online_view_pager);
        java.util.List<View> rows = new java.util.ArrayList<>();
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) return rows;
        androidx.fragment.app.Fragment page = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        if (page.getView() == null) return rows;
        android.view.ViewGroup list = page.getView().findViewById(R.id.epg_online_page_list);
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Waits in time for a toast of this text (the box answers over socket.io). */
    static void expectToast(String text) {
        FindRun.waitInTime("the toast " + text, () -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }
}
