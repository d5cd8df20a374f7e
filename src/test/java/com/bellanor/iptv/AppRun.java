package com.bellanor.iptv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.splashscreen.activity.SplashScreenActivity;
import com.bellanor.iptv.utils.smsCode.SMSCodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * Runs the app as a person would, under Robolectric: the backend stand-in serves a fresh copy of the start's data
 * folder (stubs/server/data) as the app's HTTP proxy, the launcher starts, and screens can be drawn to PNG files
 * under target/screens. The server must start before the app does: call {@link #startServer()} from @BeforeClass.
 */
public final class AppRun {

    private static BackendServer server;
    /** The zone before startServerAt moved the local time, or null. */
    private static java.util.TimeZone zoneBefore;

    private AppRun() {
    }

    public static BackendServer startServer() throws IOException {
        Path data = Files.createTempDirectory("wisetv-data");
        try (Stream<Path> files = Files.walk(new File("stubs/server/data").toPath())) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(new File("stubs/server/data").toPath().relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        server = new BackendServer().start(data.toFile()).useAsProxy();
        return server;
    }

    public static BackendServer server() {
        return server;
    }

    /** startServer with the local time moved to HOUR:MINUTE (localTimeAt) until stopServer puts it back. */
    public static BackendServer startServerAt(int hour, int minute) throws IOException {
        zoneBefore = localTimeAt(hour, minute);
        return startServer();
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        if (zoneBefore != null) {
            java.util.TimeZone.setDefault(zoneBefore);
            zoneBefore = null;
        }
    }

    /**
     * Moves the JVM's default zone, the local time of the app and of the backend stand-in alike, so that now reads
     * HOUR:MINUTE there (the JVM's clock itself can't be moved under Robolectric); gives back the zone to put back.
     * Tests whose data rest on the time of day start with it, so they pass at whatever hour the suite runs. The
     * local day stays as it is (a later move inside a test keeps the day it started on), unless no zone (at most
     * 18 hours off) has that hour today: then the nearest day that has it.
     */
    public static java.util.TimeZone localTimeAt(int hour, int minute) {
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        java.util.TimeZone old = java.util.TimeZone.getDefault();
        long offset = Math.floorDiv(now + old.getOffset(now), day) * day + (hour * 60L + minute) * 60000 - now;
        if (Math.abs(offset) > 18 * 60 * 60 * 1000L) {
            offset = Math.floorMod(offset + day / 2, day) - day / 2;
        }
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofTotalSeconds((int) (offset / 60000 * 60))));
        return old;
    }

    /** Runs the main looper, letting the app's own threads and the server work, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 40000;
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

    /** From the launcher to the home screen, as on a first start: privacy agreed, guide page skipped. */
    public static HomeActivity launchToHome() {
        com.bellanor.iptv.home.ShellRun.freshProcess(); // a new process's singletons, as on a phone
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog on first start", privacy);
        privacy.findViewById(R.id.update_ok).performClick();
        splash.findViewById(R.id.splash_skip_icon).performClick();
        waitFor("the splash to open the home screen", () -> splash.isFinishing());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(home);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Logs in as a person does: the Me tab asks for login, the phone gets an SMS code (read from the server). */
    public static void logIn(HomeActivity home, String phone) {
        home.findViewById(R.id.home_bottom_tab_personal_rl).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.phone_number_edit_text)).setText(phone);
        tap(login.findViewById(R.id.send_validate));
        // The dialog sends 50 ms after the tap; the main looper's clock moves only when told to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor("an SMS code for " + phone, () -> server.store().lastSms(phone) != null);
        ((EditText) login.findViewById(R.id.validate_edit_text)).setText(server.store().lastSms(phone).code);
        ((CheckBox) login.findViewById(R.id.check_agree)).setChecked(true);
        waitFor("the request id of the SMS code", () -> !TextUtils.isEmpty(SMSCodeUtils.getInstance().getRId()));
        tap(login.findViewById(R.id.register_text));
        waitFor("the login of " + phone, home::isLogin);
    }

    /**
     * A finger's tap: the view is pressed while its click runs (as in View.onTouchEvent's ACTION_UP). The login
     * dialog ignores clicks on views that are not pressed, such as a bare performClick.
     */
    private static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /** Draws the activity's window to target/screens/NAME.png (under @GraphicsMode(NATIVE)). */
    public static File picture(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
