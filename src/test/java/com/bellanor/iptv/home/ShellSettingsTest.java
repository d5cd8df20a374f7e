package com.bellanor.iptv.home;

import static com.bellanor.iptv.home.ShellRun.expectToast;
import static com.bellanor.iptv.home.ShellRun.nextStarted;
import static com.bellanor.iptv.home.ShellRun.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.setting.AboutActivity;
import com.bellanor.iptv.setting.SettingActivity;
import com.bellanor.iptv.utils.PreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The shell's settings, update check, exit and theme jobs, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShellSettingsTest {

    @BeforeClass
    public static void server() throws Exception {
        // mid-morning: the gray theme's day stays today throughout
        AppRun.startServerAt(10, 30);
        ShellRun.endProcess();
    }

    @After
    public void endProcess() {
        ShellRun.endProcess();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** Replaces a data kind of the server for the test; returns the old text. */
    private static String writeData(String kind, String json) throws IOException {
        File f = new File(AppRun.server().data().dir(), kind + ".json");
        String old = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return old;
    }

    private static SettingActivity openSettings(HomeActivity home) {
        // HomePersonalFragment's settings icon starts SettingActivity so (the Me page itself needs MMKV,
        // whose native library does not load under Robolectric).
        home.startActivity(new android.content.Intent(home, SettingActivity.class));
        return Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().get();
    }

    private static long versionChecks() {
        return AppRun.server().router().requestLog().stream().filter(s -> s.endsWith("/v1/app/version")).count();
    }

    /** A newer version is offered at start (unless ignored) and from Settings, where it downloads and installs; else "latest". */
    @Test
    public void updateCheckAtStartAndFromSettings() throws IOException {
        String old = writeData("appVersion", "{\"apkVersionName\": \"4.9.8\", \"apkVersionCode\": \"20241119\","
                + " \"apkUrl\": \"http://download.app.example/apk/wisetv-101.apk\", \"updateInfo\": \"新功能\", \"forceBelow\": 0}");
        try {
            HomeActivity home = ShellRun.launchToHome();
            AppRun.waitFor("the update dialog", () -> ShellRun.shownDialog(AlertDialog.class) != null);
            AlertDialog offer = ShellRun.shownDialog(AlertDialog.class);
            assertTrue(offer.isShowing());
            offer.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // ignore this version
            AppRun.waitFor("the ignored version", () -> PreferencesUtils.checkIgnoreAppUpdateVersion(home, "4.9.8", "20241119"));

            long checks = versionChecks();
            ShellRun.restart(new android.content.Intent(home, HomeActivity.class));
            AppRun.waitFor("the next start's check", () -> versionChecks() > checks);
            pass(500);
            assertTrue("an ignored version is not offered at start", ShellRun.shownDialog(AlertDialog.class) == offer);

            SettingActivity settings = openSettings(home);
            settings.findViewById(R.id.layout_detect_update).performClick();
            AppRun.waitFor("the update dialog from Settings", () -> ShellRun.shownDialog(AlertDialog.class) != offer);
            ShellRun.shownDialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // update now
            AppRun.waitFor("the installer", () -> {
                android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && android.content.Intent.ACTION_VIEW.equals(next.getAction());
            });
            assertEquals("application/vnd.android.package-archive", nextStarted().getType());

            writeData("appVersion", old);
            settings.findViewById(R.id.layout_detect_update).performClick();
            expectToast(settings.getString(R.string.download_apk_toast_is_latest));

            writeData("appVersion", "{}");
            settings.findViewById(R.id.layout_detect_update).performClick();
            expectToast(settings.getString(R.string.download_apk_toast_check_fail));
        } finally {
            writeData("appVersion", old);
        }
    }

    /** Settings switch mobile data, clear the image cache, unbind a box (none bound) and open About. */
    @Test
    public void settings() {
        HomeActivity home = ShellRun.launchToHome();
        AppRun.logIn(home, "13800000017");
        SettingActivity settings = openSettings(home);
        String key = PreferencesUtils.PREFERENCE_KEY_IS_MOBILENET_AVAILABLE;
        assertTrue(PreferencesUtils.getBoolean(home, key, true));
        settings.findViewById(R.id.layout_use_mobile_data).performClick();
        assertFalse(PreferencesUtils.getBoolean(home, key, true));
        settings.findViewById(R.id.layout_use_mobile_data).performClick();
        assertTrue(PreferencesUtils.getBoolean(home, key, false));

        settings.findViewById(R.id.layout_clear_cache).performClick();
        expectToast("清理完毕!");

        settings.findViewById(R.id.layout_cancel_bind).performClick();
        expectToast(settings.getString(R.string.epg_unbind_result_hint));

        settings.findViewById(R.id.layout_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Back on the home screen asks for a second press; after two seconds it asks again. */
    @Test
    public void backTwiceToLeave() {
        HomeActivity home = ShellRun.launchToHome();
        String ask = home.getString(R.string.press_back_exit_app);
        // back first closes what the page holds open (the recommend page may keep a sub page at start)
        for (int i = 0; i < 3 && !org.robolectric.shadows.ShadowToast.showedToast(ask); i++) {
            home.onBackPressed();
        }
        expectToast(ask);
        org.robolectric.shadows.ShadowToast.reset();
        pass(2100);
        // a second press within two seconds would end the process (System.exit), so only the window is checked
        home.onBackPressed();
        expectToast(ask);
        assertFalse(home.isFinishing());
    }

    /** On a gray day of the theme, the home screen is drawn without colour. */
    @Test
    public void grayTheme() throws IOException {
        String today = LocalDate.now().toString();
        String old = writeData("theme", "{\"grayDays\": [{\"from\": \"" + today + "\", \"to\": \"" + today + "\"}]}");
        try {
            HomeActivity home = ShellRun.launchToHome();
            assertEquals(View.LAYER_TYPE_HARDWARE, home.getWindow().getDecorView().getLayerType());
        } finally {
            writeData("theme", old);
        }
        HomeActivity normal = ShellRun.launchToHome();
        assertEquals(View.LAYER_TYPE_NONE, normal.getWindow().getDecorView().getLayerType());
    }

    /** The pop-up's picture keeps the proportions the server gives for it (600 wide, 800 long). */
    @Test
    public void promoPopupKeepsThePictureProportions() {
        ShellRun.launchToHome();
        AppRun.waitFor("the pop-up", () -> ShellRun.shownDialog(com.bellanor.iptv.home.widget.DialogSpread.class) != null);
        View picture = ShellRun.shownDialog(com.bellanor.iptv.home.widget.DialogSpread.class).findViewById(R.id.radius_image);
        assertEquals(picture.getLayoutParams().width * 800.0 / 600.0, picture.getLayoutParams().height, 1.0);
    }

    /** The promotional pop-up shows once its image is loaded; a tap follows its link and closes it. */
    @Test
    public void promoPopup() {
        HomeActivity home = ShellRun.launchToHome();
        AppRun.waitFor("the pop-up", () -> ShellRun.shownDialog(com.bellanor.iptv.home.widget.DialogSpread.class) != null);
        Dialog popup = ShellRun.shownDialog(com.bellanor.iptv.home.widget.DialogSpread.class);
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.radius_image).performClick();
        assertFalse(popup.isShowing());
        assertFalse(home.isFinishing());
    }
}
