/*
 * Tests the radio player beyond plain live play under Robolectric. It covers playing yesterday's
 * programme from the weekly list as a listen-back stream, switching to the second stream line, and
 * pausing and resuming from the notification. It also checks the floating icon when the player is
 * taken down and brought back. Each test starts the first station with
 * RadioPlayerTest.playStation. Results are read from the player's current URL, the stub server's
 * request log and view state. The touch helpers feed events straight to the drag layout and run
 * its slide by calling computeScroll, because the test's screen draws no frames for it.
 */
package com.bellanor.iptv.home.homeonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeonline.radio.player.ui.RadioMainView;
import com.bellanor.iptv.home.widget.radio.DynamicRadioIconView;
import com.bellanor.iptv.home.widget.radio.RadioPlayerDragLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The radio player: listening back to yesterday's programme, another stream line, pause and resume from the
 * notification and the floating icon of the player taken down.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as RadioPlayerTest
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RadioListenBackTest {

    @BeforeClass
    public static void server() throws Exception {
        // This class starts the server with no time given, unlike the clock and player classes,
        // which start at 10:30.
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @After
    public void leave() {
        OnlineRun.end();
    }

    @Test
    public void listenBackToYesterdaysProgramme() throws Exception {
        HomeActivity home = OnlineRun.launch();
        RadioMainView player = RadioPlayerTest.playStation(home, 0, "http://live.app.example/fm-news/index.m3u8");
        // The programme button opens the weekly list, and the yesterday tag turns its pager to
        // page 4.
        player.findViewById(R.id.radio_player_program_iv).performClick();
        player.findViewById(R.id.radio_yest_tag).performClick();
        ViewPager week = player.findViewById(R.id.radio_program_viewpager);
        // Page 4 must be current, built and have at least one row before a row can be tapped.
        OnlineRun.waitFor("yesterday's programmes", () -> week.getCurrentItem() == 4 && OnlineRun.pageAt(week, 4) != null
                && ((RecyclerView) OnlineRun.pageAt(week, 4).findViewById(R.id.radio_program_item_list)).getChildCount() > 0);
        RecyclerView yesterday = OnlineRun.pageAt(week, 4).findViewById(R.id.radio_program_item_list);
        yesterday.getChildAt(0).performClick();
        // A listen-back stream is recognised by its back.m3u8 address with a starttime query,
        // rather than the live index.m3u8.
        OnlineRun.waitFor("the listen-back stream", () -> RadioPlayerTest.radioPlaying() != null
                && RadioPlayerTest.radioPlaying().startsWith("http://live.app.example/fm-news/back.m3u8?starttime="));
        // The programme list must have been fetched from radio/programs/show for the page to have
        // rows.
        assertTrue(AppRun.server().router().requestLog().toString().contains("radio/programs/show"));
    }

    /**
     * Counts request-log entries whose text contains getWise4Url. Each entry counts once however
     * often the text appears in it.
     */
    static int addressRequests() {
        int n = 0;
        for (Object r : AppRun.server().router().requestLog()) {
            n += r.toString().contains("getWise4Url") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void switchToAnotherLine() throws Exception {
        HomeActivity home = OnlineRun.launch();
        RadioMainView player = RadioPlayerTest.playStation(home, 0, "http://live.app.example/fm-news/index.m3u8");
        player.findViewById(R.id.radio_player_select_line_iv).performClick();
        android.app.Dialog lines = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView list = lines.findViewById(R.id.select_line_recycler_view);
        // The station must offer exactly two lines before the rows are read.
        OnlineRun.waitFor("the station's lines", () -> list.isShown() && list.getChildCount() == 2);
        // The first row must carry the text 线路一.
        android.widget.TextView first = OnlineRun.text(list.getChildAt(0), "线路一");
        assertNotNull("the line the address came on first", first);
        int selected = androidx.core.content.ContextCompat.getColor(home, R.color.radio_setting_select_line_item_font_select_color);
        // The line in use is told apart only by its text colour matching the select colour
        // resource.
        org.junit.Assert.assertEquals("the line in use is marked", selected, first.getCurrentTextColor());

        // Taken before the tap, so the wait below needs a request made after it.
        int before = addressRequests();
        list.getChildAt(1).performClick();
        // The dialog must already be closed when the click returns.
        assertTrue(!lines.isShowing());
        // The stream ends on the same URL as before, so the switch is proven by a new address
        // request, not by a new address.
        OnlineRun.waitFor("the stream asked for again", () -> addressRequests() > before
                && "http://live.app.example/fm-news/index.m3u8".equals(RadioPlayerTest.radioPlaying()));
    }

    /** Taps the play/pause button of the radio's notification (its views as the status bar shows them). */
    static void tapNotificationButton() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification. This relies on the radio's being the only one, or the
        // first.
        OnlineRun.waitFor("the radio notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // apply builds real views from the RemoteViews, with their click handling, into a
        // throwaway parent, so performClick acts as a tap in the status bar.
        View shown = n.contentView.apply(app, new FrameLayout(app));
        View button = shown.findViewById(R.id.play_status_image_view);
        assertNotNull(button);
        button.performClick();
    }

    @Test
    public void pauseAndResumeFromTheNotification() throws Exception {
        HomeActivity home = OnlineRun.launch();
        RadioPlayerTest.playStation(home, 0, "http://live.app.example/fm-news/index.m3u8");
        OnlineRun.waitFor("playing", () -> HomeConfig.getInstance().getRadioVideoView().isPlaying());
        // Each tap must flip the playing state: the first pauses, the second plays again.
        tapNotificationButton();
        OnlineRun.waitFor("the radio to pause", () -> !HomeConfig.getInstance().getRadioVideoView().isPlaying());
        tapNotificationButton();
        OnlineRun.waitFor("the radio to play again", () -> HomeConfig.getInstance().getRadioVideoView().isPlaying());
    }

    /** A finger's tap on the floating radio icon: down and up on the same spot. */
    static void tapFloatingIcon(HomeActivity home) {
        // Events go to the drag layout, not the icon, so the layout's own touch handling decides
        // what a tap is.
        View layout = home.findViewById(R.id.radio_drag_layout);
        View icon = home.getmDynamicRadioIconView();
        // getLeft and getTop are relative to the icon's parent, so this centre is in the layout's
        // coordinates only while the icon sits directly in it.
        float x = icon.getLeft() + icon.getWidth() / 2f;
        float y = icon.getTop() + icon.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms later on the same spot, with no move between, so it reads as a tap
        // and not a drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Runs the floating icon's slide until it has ended and DONE holds: the slide goes on in the layout's
     * computeScroll, a frame's drawing work that the test's screen does not do (as OnlineRun.settle for a pager).
     */
    static void settle(RadioPlayerDragLayout floating, String what, java.util.function.BooleanSupplier done) {
        View icon = floating.findViewById(R.id.drag);
        // Starts at MIN_VALUE, so the first poll can never count as still.
        int[] at = {Integer.MIN_VALUE, Integer.MIN_VALUE};
        OnlineRun.waitFor(what, () -> {
            // Each poll advances the slide one step by hand.
            floating.computeScroll();
            // The icon counts as stopped when its position has not changed since the previous
            // poll. For example, left 300 then 300 is still, while 320 then 300 is not.
            boolean still = at[0] == icon.getLeft() && at[1] == icon.getTop();
            at[0] = icon.getLeft();
            at[1] = icon.getTop();
            // Both must hold: stopped and DONE. A slide that pauses while DONE is still false
            // keeps polling.
            return still && done.getAsBoolean();
        });
    }

    /**
     * The radio's floating icon comes with the player; with the radio playing and the player taken down its bars move,
     * and a tap on it brings the player back. Paused and taken down again, the icon shows the play sign, its bars still.
     */
    @Test
    public void theFloatingIconOfThePlayerTakenDown() throws Exception {
        HomeActivity home = OnlineRun.launch();
        RadioPlayerDragLayout floating = home.findViewById(R.id.radio_drag_layout);
        DynamicRadioIconView icon = home.getmDynamicRadioIconView();
        // At launch the icon must come to rest closed at the right.
        settle(floating, "the icon put away at the start", floating::isClosedAtRight);
        RadioMainView player = RadioPlayerTest.playStation(home, 0, "http://live.app.example/fm-news/index.m3u8");
        OnlineRun.waitFor("playing", () -> HomeConfig.getInstance().getRadioVideoView().isPlaying());
        // the icon's bars animate without end: frames come only as the test's clock moves on (OnlineRun.waitFor), not
        // on each frame asked for, which would let a looper's idle() never end
        ShadowChoreographer.setPaused(true);
        // Once a station plays, the icon must settle minimised and not closed.
        settle(floating, "the floating icon", () -> floating.isMinimized() && !floating.isClosed());

        player.findViewById(R.id.radio_player_down_btn_iv).performClick();
        // A translationY above zero shows the player slid off downward, not just marked hidden.
        OnlineRun.waitFor("the player taken down", () -> !player.isShowing() && player.getTranslationY() > 0);
        // The bars' animation must be running while the radio plays with the player down.
        assertTrue(icon.isShown() && floating.isMinimized() && icon.isAnimPlaying);
        View bar = icon.findViewById(R.id.first_image);
        // The first bar's scale is read once, and the wait needs it to change, proving the bars
        // move.
        float height = bar.getScaleY();
        OnlineRun.waitFor("the bars to move", () -> bar.getScaleY() != height);

        tapFloatingIcon(home);
        // The player is back only when it shows at translationY 0.
        OnlineRun.waitFor("the player back", () -> player.isShowing() && player.getTranslationY() == 0);

        player.findViewById(R.id.radio_player_pause_iv).performClick();
        OnlineRun.waitFor("the radio to pause", () -> !HomeConfig.getInstance().getRadioVideoView().isPlaying());
        player.findViewById(R.id.radio_player_down_btn_iv).performClick();
        // Read straight after the click with no wait, so the click must itself show the play sign
        // and stop the bars.
        assertEquals(View.VISIBLE, icon.findViewById(R.id.radio_mini_play_icon).getVisibility());
        assertFalse(icon.isAnimPlaying);
    }
}
