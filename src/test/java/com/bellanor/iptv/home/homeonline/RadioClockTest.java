/*
 * Tests the radio alarm clock under Robolectric. A clock saved an hour ahead of the 10:30 start
 * must schedule one alarm for RadioClockAlarmReceiver at that minute. Firing that alarm and
 * accepting the prompt must then play the clock's station at the saved volume. Three static
 * helpers are shared with RadioClockRuleTest: addClock walks the player's clock dialog, list,
 * editor and time popup; turn drags a WheelView with synthetic touches until it shows a given
 * item; clockAlarms picks the receiver's alarms out of the shadow AlarmManager. addClock needs a
 * player that RadioPlayerTest.playStation has already opened and playing.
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

/** The radio alarm clock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RadioClockTest {

    @BeforeClass
    public static void server() throws Exception {
        // mid-morning: so a clock an hour ahead is still today
        AppRun.startServerAt(10, 30);
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @After
    public void leave() throws Exception {
        OnlineRun.endWithClock();
    }

    /** Drags WHEEL with a finger until it shows TARGET. */
    static void turn(WheelView wheel, int target) {
        // Every event shares t as its down time, so all of them belong to one gesture.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at x 10, halfway up the wheel.
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        int step = target < wheel.getCurrentItem() ? 4 : -4; // down for an earlier item, up for a later one
        int i = 0;
        // At most 20000 moves of 4 px each are made, so a wheel that never reaches TARGET stops
        // here instead of looping forever, and the assertion below then fails. Each move comes 10
        // ms after the last, a steady 4 px per 10 ms.
        for (; i < 20000 && wheel.getCurrentItem() != target; i++) {
            y += step;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // the finger rests before it lifts: no fling
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i + 500, MotionEvent.ACTION_MOVE, 10, y, 0));
        // The lift comes 500 ms after the resting move, at the same y.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i + 1000, MotionEvent.ACTION_UP, 10, y, 0));
        // Checks the item after the lift, so a wheel that snaps to a neighbour on release fails
        // here.
        assertEquals(target, wheel.getCurrentItem());
    }

    /**
     * Collects the scheduled alarms whose PendingIntent's saved intent names
     * RadioClockAlarmReceiver as its component class.
     */
    static List<ShadowAlarmManager.ScheduledAlarm> clockAlarms() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> out = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            // The match is on the class name. Intent.getComponent() returns null for an intent
            // with no explicit component, so every scheduled alarm here must carry one.
            if (RadioClockAlarmReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                out.add(a);
            }
        }
        return out;
    }

    /** From the playing radio: settings, clock, add; sets the time to AT, the volume to VOICE, and saves. */
    static void addClock(RadioMainView player, LocalDateTime at, int voice) {
        // The clock icon opens a dialog, and its clock_container leads to the clock list.
        player.findViewById(R.id.radio_player_clock_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.clock_container).performClick();
        OnlineRun.waitFor("the clock list", () -> player.findViewById(R.id.add_clock_image_view) != null
                && player.findViewById(R.id.add_clock_image_view).isShown());
        // Opens the clock editor once its add button shows; the wait then holds until the editor's
        // save button is shown.
        player.findViewById(R.id.add_clock_image_view).performClick();
        OnlineRun.waitFor("the clock editor", () -> player.findViewById(R.id.save) != null && player.findViewById(R.id.save).isShown());
        player.findViewById(R.id.clock_timer_layout).performClick();
        // Tapping the time row opens a popup holding the hour and minute wheels, taken as the
        // application's latest popup.
        PopupWindow times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        turn(times.getContentView().findViewById(R.id.hour_wheel_view), at.getHour());
        turn(times.getContentView().findViewById(R.id.minute_wheel_view), at.getMinute());
        // Tapping the popup's content view is what should bring the chosen hour and minute into
        // the editor's clock_timer text.
        times.getContentView().performClick();
        android.widget.SeekBar volume = player.findViewById(R.id.radio_clock_edit_voice_seekbar);
        // The time text is looked up from the save button's root view, not from the player.
        TextView shown = player.findViewById(R.id.save).getRootView().findViewById(R.id.clock_timer);
        try {
            // The expected text is zero-padded HH:mm; for 11:05 it is "11:05".
            OnlineRun.waitFor("the editor's time", () -> String.format("%02d:%02d", at.getHour(), at.getMinute())
                    .equals(shown.getText().toString()));
        } catch (AssertionError e) {
            // Rethrows with the wanted time, the shown text and both wheels' items, for example
            // "shown 11:00, wheels 11:5". That tells apart a wheel that stopped short from a text
            // that was not updated.
            throw new AssertionError(e.getMessage() + " " + at + ": shown " + shown.getText() + ", wheels "
                    + ((WheelView) times.getContentView().findViewById(R.id.hour_wheel_view)).getCurrentItem() + ":"
                    + ((WheelView) times.getContentView().findViewById(R.id.minute_wheel_view)).getCurrentItem());
        }
        // The volume is set only after the time is confirmed, and before save.
        volume.setProgress(voice);
        player.findViewById(R.id.save).performClick();
        // Saving brings up a notice dialog, and its known button must be tapped before the list
        // comes back.
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.known).performClick();
        // Waits for the list again, so callers can read the list and the alarms as soon as this
        // returns.
        OnlineRun.waitFor("the clock list again", () -> player.findViewById(R.id.add_clock_image_view).isShown());
    }

    @Test
    public void alarmClockStartsTheStationAtItsVolume() throws Exception {
        HomeActivity home = OnlineRun.launch();
        RadioMainView player = RadioPlayerTest.playStation(home, 0, "http://live.app.example/fm-news/index.m3u8");
        LocalDateTime at = OnlineRun.now().plusHours(1); // ahead still when a slow run has saved it
        addClock(player, at, 40);
        // Exactly one receiver alarm, so one save schedules one alarm.
        assertEquals(1, clockAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = clockAlarms().get(0);
        // The wheels set only hour and minute, so the alarm falls on the minute: 11:30:17.4 local
        // becomes 11:30:00.000, as epoch milliseconds in the system zone.
        assertEquals(at.withSecond(0).withNano(0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.triggerAtTime);

        // stop the radio, then the alarm goes off: asked in the foreground, it plays the clock's station
        player.findViewById(R.id.radio_player_pause_iv).performClick();
        // Firing through the shadow delivers the alarm's PendingIntent, as the system would at its
        // time.
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).fireAlarm(alarm);
        // The question is an androidx AlertDialog, and its positive button is taken to accept.
        OnlineRun.waitFor("the question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the dialog runs its button's listener through its handler: on the main looper's next turn
        OnlineRun.newIntent(OnlineRun.waitStarted(HomeActivity.class));
        // The station is confirmed both by a toast naming it and by the radio view's URL.
        OnlineRun.waitFor("the clock's station", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("新闻广播")
                && "http://live.app.example/fm-news/index.m3u8".equals(RadioPlayerTest.radioPlaying()));
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The clock's volume of 40 is a percentage of the music stream's maximum, rounded up. With
        // a maximum of 15, 40*15/100 = 6.0 gives 6; with 16 it gives 6.4, so 7.
        assertEquals((int) Math.ceil(40f * max / 100), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

}
