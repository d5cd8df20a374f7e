package com.bellanor.iptv.home;

import static com.bellanor.iptv.home.ShellRun.expectToast;
import static com.bellanor.iptv.home.ShellRun.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.widget.TextView;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AlertDialog;

import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homeuser.offline.download.DownloadManager;
import com.google.gson.Gson;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.widget.DialogLogin;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;

/** The shell's jobs that start from the phone itself: shake, rotation, a change of network. */
@RunWith(RobolectricTestRunner.class)
public class ShellDeviceJobsTest {

    @BeforeClass
    public static void server() throws Exception {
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

    private static void accelerometer(SensorManager sm, Sensor sensor, float x) {
        SensorEvent event = SensorEventBuilder.newBuilder(sensor, new float[]{x, 0, 9.8f}).build();
        shadowOf(sm).sendSensorEventToListeners(event);
    }

    /** Shaking the phone offers to pull what the TV plays; with no box bound the user is told so. */
    @Test
    public void shakeToPullWhatTheTvPlays() throws Exception {
        ActivityController<HomeActivity> run = ShellRun.start();
        HomeActivity home = run.get();
        AppRun.logIn(home, "13800000020");
        SensorManager sm = (SensorManager) home.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(sensor);
        // HomeActivity is locked to portrait (its manifest entry); Robolectric does not apply screenOrientation
        home.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        run.pause().resume(); // the home screen listens to the accelerometer while in front and upright
        accelerometer(sm, sensor, 0);
        Thread.sleep(100);
        accelerometer(sm, sensor, 40); // a sharp swing within 0.1 s
        pass(600); // the sheet comes half a second after the shake
        Dialog sheet = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.shake_play_tv) != null) sheet = d;
        }
        assertNotNull("the shake sheet", sheet);
        assertEquals(home.getString(R.string.pull_from_iptv),
                ((TextView) sheet.findViewById(R.id.shake_play_tv)).getText().toString());
        sheet.findViewById(R.id.shake_play_layout).performClick();
        pass(600); // the pull starts half a second after the tap
        expectToast(home.getString(R.string.login_fail_unbind));
        assertTrue(!sheet.isShowing());
    }

    /** Turning the phone puts an open player into full screen and back; with no player nothing turns. */
    @Test
    public void rotateThePlayerToFullScreen() {
        HomeActivity home = ShellRun.launchToHome();
        Settings.System.putInt(home.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        int before = home.getRequestedOrientation();
        home.mOrientationListener.onOrientationChanged(90); // the orientation sensor's reading
        pass(100);
        assertEquals("no player open: the screen stays", before, home.getRequestedOrientation());

        // posters, lists and links call this when a title is tapped
        com.bellanor.iptv.authentication.AuthenticationAndPlayUntil.handleOnVodItemClick(true, "长白山", "film-rec", "vod",
                "", "vod-1", false, "", false);
        DialogLogin login = ShellRun.shownDialog(DialogLogin.class);
        assertNotNull(login);
        ShellRun.logInThrough(login, home, "13800000029");
        AppRun.waitFor("the player", () -> home.mVideoPlayerDragLayout.getState() == VideoPlayerDragLayout.State.MEDIUM
                || home.mVideoPlayerDragLayout.getState() == VideoPlayerDragLayout.State.MAXIMUM);

        home.mOrientationListener.onOrientationChanged(90);
        pass(100);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, home.getRequestedOrientation());
        home.mOrientationListener.onOrientationChanged(0);
        pass(100);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
    }

    /** When the phone moves to mobile data during a download, the user is asked (the downloads are paused). */
    @Test
    public void mobileDataPausesDownloadsAndAsks() {
        HomeActivity home = ShellRun.launchToHome();
        // the phone's storage: 4 GB, half of it free (Robolectric reports no space unless told)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // the paike page's download call
        DownloadManager.getInstance().download(new Gson().fromJson("{\"id\":\"28\",\"pvodId\":\"pv-river\",\"title\":\"江边\","
                + "\"useTime\":\"3\",\"picItem\":[{\"thumbnailUrl\":\"http://203.0.113.10:9681/paike/river.png\"}],\"mediaItem\":{\"id\":\"pv-river\","
                + "\"url\":\"http://203.0.113.10:9681/paike/river.mp4\",\"size\":\"0\"}}", PaikeVodBean.class));
        assertTrue(DownloadManager.getInstance().hasDownloadWork());
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pass(10);
        AlertDialog ask = ShellRun.shownDialog(AlertDialog.class);
        assertNotNull("the mobile data question", ask);
        assertTrue(ask.isShowing());
        assertEquals(home.getString(R.string.toast_msg_net_content_video),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.dismiss();
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the same network again
        pass(10);
        assertTrue("asked once per change", ShellRun.shownDialog(AlertDialog.class) == ask);
    }
}
