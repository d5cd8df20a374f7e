/*
 * Tests the radio player under Robolectric with a stub server started at 10:30. It covers a live
 * station's name, blurred poster and notification, and the history record of a live programme left
 * for another station. It also covers the programme request for a second station, the sleep timer,
 * and sharing the programme on air. playStation and radioPlaying are shared with the other radio
 * test classes. playStation opens the "电台" group, clicks a station row and waits until the shared
 * radio view plays the expected URL. inDialog reads views from the latest dialog, which must be
 * showing.
 */
package com.bellanor.iptv.home.homeonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeonline.radio.player.ui.RadioMainView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The radio player: a live station, the sleep timer, sharing the programme. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RadioPlayerTest {

    @BeforeClass
    public static void server() throws Exception {
        // mid-morning: away from the programmes' ends and midnight
        AppRun.startServerAt(10, 30);
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @After
    public void leave() {
        OnlineRun.end();
    }

    static String radioPlaying() {
        // The URL comes from the one radio view that HomeConfig holds. It can be null before
        // playback, so callers call equals on the expected literal.
        return HomeConfig.getInstance().getRadioVideoView().getCurrentPlayUrl();
    }

    /** Opens the radio page and taps the station at ROW: the player opens and plays it live. */
    static RadioMainView playStation(HomeActivity home, int row, String url) {
        View radio = OnlineRun.openGroup(home, "电台");
        ListView stations = radio.findViewById(R.id.listView);
        // getChildCount counts only built rows, so ROW must be among the rows shown on screen.
        OnlineRun.waitFor("the stations", () -> stations.getChildCount() > row);
        shadowOf(stations).performItemClick(row);
        RadioMainView player = home.getRadioMainView();
        // The click alone is not enough; the station counts as open only once its URL plays.
        OnlineRun.waitFor("the station to play", () -> url.equals(radioPlaying()));
        return player;
    }

    @Test
    public void listenToALiveStation() throws Exception {
        HomeActivity home = OnlineRun.launch();
        RadioMainView player = playStation(home, 0, "http://live.app.example/fm-news/index.m3u8");
        assertTrue(player.isShowing());
        // The station's name 新闻广播 must appear as text in the player.
        OnlineRun.waitFor("the station's name", () -> OnlineRun.text(player, "新闻广播") != null);
        // the poster, once cached, blurred behind the player: the view draws with it
        OnlineRun.waitFor("the blurred poster", () -> ((android.widget.ImageView) player.findViewById(R.id.radio_channel_poster_blur_iv))
                .getDrawable() instanceof android.graphics.drawable.TransitionDrawable);
        // The screen is captured only after the name and blurred poster are in place, so the
        // picture holds both.
        OnlineRun.picture(home, "radio-a13-station");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Live play must also post a notification.
        OnlineRun.waitFor("the radio notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
    }

    /** A live programme left for another station is kept in the history at the time it was left. */
    @Test
    public void liveProgrammeLeftIsRecordedAtTheTimeLeft() throws Exception {
        HomeActivity home = OnlineRun.launch();
        RadioMainView player = playStation(home, 0, "http://live.app.example/fm-news/index.m3u8");
        // The live programme's id is read before leaving, because the history is looked up by it.
        String news = player.getRadioPlayerController().getCurrentPlayingProgram().getId();
        // The time of leaving, taken before the player is taken down and the other station picked.
        long left = System.currentTimeMillis();
        // the floating icon's endless bars: frames only as the test's clock moves on (as RadioListenBackTest)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        player.findViewById(R.id.radio_player_down_btn_iv).performClick();
        OnlineRun.waitFor("the player taken down", () -> !player.isShowing());
        // Row 1 of the radio page's list is the second station, picked from the page while the
        // player is down.
        shadowOf((ListView) OnlineRun.page("电台").findViewById(R.id.listView)).performItemClick(1);
        OnlineRun.waitFor("the other station", () -> "http://live.app.example/fm-music/index.m3u8".equals(radioPlaying()));
        // A record must exist for the left programme, keyed by its id.
        com.bellanor.iptv.home.homeuser.record.bean.RecordDBResultBean record =
                com.bellanor.iptv.home.homeuser.record.database.RecordTableUtils.getInstance().findRecordById(news);
        assertNotNull(record);
        // the time it was left (epoch ms), to within the 1% steps of the programme's progress
        assertEquals(left, Long.parseLong(record.getCurrentTime()), 3 * 60_000);
    }

    /** The programmes of a station played after another are asked for with no copy of the other station's (its timestamp). */
    @Test
    public void anotherStationsProgrammesAreNotTheFirstStationsCopy() throws Exception {
        HomeActivity home = OnlineRun.launch();
        RadioMainView player = playStation(home, 0, "http://live.app.example/fm-news/index.m3u8");
        // the floating icon's endless bars: frames only as the test's clock moves on
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        player.findViewById(R.id.radio_player_down_btn_iv).performClick();
        OnlineRun.waitFor("the player taken down", () -> !player.isShowing());
        // Row 1 of the radio page's list is the second station, fm-music.
        shadowOf((ListView) OnlineRun.page("电台").findViewById(R.id.listView)).performItemClick(1);
        OnlineRun.waitFor("the other station", () -> "http://live.app.example/fm-music/index.m3u8".equals(radioPlaying()));
        String asked = null;
        for (String r : AppRun.server().router().requestLog()) {
            // The asked == null guard keeps the first programme request for fm-music and ignores
            // later ones.
            if (asked == null && r.contains("/radio/programs/show/") && r.contains("/fm-music/")) {
                asked = r;
            }
        }
        assertNotNull(asked);
        // The request must end in timestamp=0 and not carry a timestamp taken from the first
        // station's programmes.
        assertTrue(asked, asked.endsWith("/fm-music/timestamp=0"));
    }

    /** The shown view with id ID under the latest dialog. */
    static View inDialog(int id) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must exist and be showing; the result is null if it has no view with
        // that id.
        assertTrue("a dialog", d != null && d.isShowing());
        return d.findViewById(id);
    }

    @Test
    public void sleepTimerStopsTheRadio() throws Exception {
        HomeActivity home = OnlineRun.launch();
        RadioMainView player = playStation(home, 0, "http://live.app.example/fm-news/index.m3u8");
        player.findViewById(R.id.radio_player_clock_iv).performClick();
        // The timer_container entry opens the sleep timer's options in the same dialog.
        inDialog(R.id.timer_container).performClick();
        View fifteen = OnlineRun.text(inDialog(R.id.radio_timer_options_layout), "15分钟后停止");
        fifteen.performClick();
        // Reopening the dialog shows the chosen option as the timer's label, and Cancel closes it
        // again.
        player.findViewById(R.id.radio_player_clock_iv).performClick();
        assertEquals("15分钟后停止", ((TextView) inDialog(R.id.timer_close_text)).getText().toString());
        inDialog(R.id.textViewCancle).performClick();

        // idleFor moves the main looper's clock on 14 minutes and runs what falls due. One minute
        // short of 15, the radio must still play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertTrue("still on after 14 minutes", HomeConfig.getInstance().getRadioVideoView().isPlaying());
        // The last minute brings the total to 15; the stop must also hide the player and leave the
        // controller paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        OnlineRun.waitFor("the radio to stop", () -> !HomeConfig.getInstance().getRadioVideoView().isPlaying()
                && !player.isShowing());
        assertTrue(player.getRadioPlayerController().isPause());
    }

    @Test
    public void shareTheProgrammeOnAir() throws Exception {
        OnlineRun.allowFileAccess();
        HomeActivity home = OnlineRun.launch();
        RadioMainView player = playStation(home, 0, "http://live.app.example/fm-news/index.m3u8");
        // LocalTime.toString gives "HH:mm" or longer, so substring(0, 5) always yields zero-padded
        // HH:mm, such as "10:30".
        String now = OnlineRun.now().toLocalTime().toString().substring(0, 5);
        String onAir = null;
        for (com.google.gson.JsonObject p : AppRun.server().data().where("radioSchedule", "channelId", "fm-news")) {
            // Zero-padded HH:mm strings order as times, so "10:00" <= "10:30" < "11:00" picks a
            // programme running from 10:00 to 11:00. If several match, the last one wins.
            if (p.get("start").getAsString().compareTo(now) <= 0 && p.get("end").getAsString().compareTo(now) > 0) {
                onAir = p.get("text").getAsString();
            }
        }
        // onAir is reassigned in the loop, so the lambda below needs this single-assignment copy.
        String programme = onAir;
        player.findViewById(R.id.radio_player_more_btn_iv).performClick();
        inDialog(R.id.radio_main_view_share_tv).performClick();
        // The share is confirmed by a log line under the OnekeyShare tag that contains the
        // programme's text.
        OnlineRun.waitFor("the share sheet of " + programme, () -> org.robolectric.shadows.ShadowLog.getLogsForTag("OnekeyShare")
                .stream().anyMatch(l -> l.msg.contains(programme)));
    }
}
