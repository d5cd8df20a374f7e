/*
 * Checks that a radio alarm clock saved for a time already past today stays in the clock list but
 * has no alarm scheduled. The test plays the first station with RadioPlayerTest.playStation and
 * adds the clock with RadioClockTest.addClock, which drives the clock dialog, editor and time
 * wheels. It then reads RadioClockTest.clockAlarms, which keeps only the shadow alarm manager's
 * alarms aimed at RadioClockAlarmReceiver. The server starts once for the class, and
 * OnlineRun.endWithClock ends each test.
 */
package com.bellanor.iptv.home.homeonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeonline.radio.player.clock.RadioClockAlarmReceiver;
import com.bellanor.iptv.home.homeonline.radio.player.ui.RadioMainView;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import com.holoWheel.WheelView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The radio alarm clock's rule: a time already passed today is kept in the list but not set (RadioClockTest's steps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RadioClockRuleTest {

    @BeforeClass
    public static void server() throws Exception {
        // mid-morning: so an hour of today has gone by
        AppRun.startServerAt(10, 30);
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @After
    public void leave() throws Exception {
        // The clock test classes end with endWithClock, while the player test classes use
        // OnlineRun.end.
        OnlineRun.endWithClock();
    }

    @Test
    public void aClockForATimeAlreadyPassedIsKeptButNotSet() throws Exception {
        HomeActivity home = OnlineRun.launch();
        RadioMainView player = RadioPlayerTest.playStation(home, 0, "http://live.app.example/fm-news/index.m3u8");
        // With the class's start at 10:30, minusHours(1).withMinute(0) gives 09:00. That is before
        // now whatever the seconds read, so the rule under test applies; the volume of 60 plays no
        // part in it.
        RadioClockTest.addClock(player, OnlineRun.now().minusHours(1).withMinute(0), 60);
        android.widget.ListView clocks = player.findViewById(R.id.colck_list);
        // The count must be exactly 1 before the alarm check. Checking alarms before the save had
        // landed would pass without proving anything.
        OnlineRun.waitFor("the clock listed", () -> clocks.getAdapter().getCount() == 1);
        // Only alarms for RadioClockAlarmReceiver are counted, so other alarms the app schedules
        // cannot make this fail.
        assertTrue("no alarm for a time gone by", RadioClockTest.clockAlarms().isEmpty());
    }
}
