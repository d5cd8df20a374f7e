/*
 * Drives the app's shared video player end to end against a local backend that is started once for
 * the class, with each test run from the app's launch through RecRun and shut down by RecRun.end
 * afterwards. Tests open a film from the recommend tab or a short video from a deep link, then
 * work the drag player's controls: play, pause, seek, full screen, minimise, close, danmaku and
 * favourites. They judge the results by player state, view state, toasts and the backend store.
 * The static helpers fullScreen, danmakuShown, sendDanmaku and dragSeekBar carry the shared
 * gestures and checks.
 */
package com.bellanor.iptv.video;

import static com.bellanor.iptv.home.homerecommend.RecRun.shows;
import static com.bellanor.iptv.home.homerecommend.RecRun.tapItem;
import static com.bellanor.iptv.home.homerecommend.RecRun.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.DeviceGeocoder;
import com.bellanor.iptv.home.homerecommend.RecRun;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.video.widget.TVMain;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;
import com.bellanor.iptv.home.homeuser.favourite.database.FavoriteTableUtils;
import org.robolectric.shadows.ShadowToast;

/**
 * The shared player's jobs from the app's start: a film of the recommend tab plays in the drag player.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DeviceGeocoder.class)
public class PlayerJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test, so every test talks to the same backend and store; records a
        // test adds must be taken out again, as the long-tag test does.
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @After
    public void leave() {
        // Ends the app run after each test, so the next test starts from a fresh launch.
        RecRun.end();
    }

    // ------------------------------------------------------------------ jobs

    /** The player asks FDL for the film's URL, plays it, and its time runs on the small screen. */
    @Test
    public void playInTheAppPlayer() throws Exception {
        // Takes a request mark first, so the check below sees only requests made while this film
        // was opened.
        int mark = RecRun.mark();
        HomeActivity home = RecRun.play("13900003101", "电影", "雪国追踪");
        assertTrue(RecRun.requestsSince(mark).stream().anyMatch(r -> r.endsWith("/v3/fdl/crypt/getWise4Url")));
        assertEquals("http://vod.app.example/vod-2/index.m3u8", RecRun.playerUrl());
        // Advances the run by 5000 ms, so the position (in milliseconds) must reach at least 5000.
        RecRun.run(5000);
        assertTrue("the position runs", RecRun.position() >= 5000);
        TextView time = RecRun.tv().findViewById(R.id.small_play_time);
        // The label reads elapsed/total; "00:0" plus "/01:00" means under ten seconds played of a
        // one-minute film.
        RecRun.waitFor("the time shown", () -> time.getText().toString().startsWith("00:0")
                && time.getText().toString().endsWith("/01:00"));
        AppRun.picture(home, "player-j31-playing");
    }

    /** Pause and resume, seek, full screen and back, minimise, close. */
    @Test
    public void controlPlayback() throws Exception {
        HomeActivity home = RecRun.play("13900003201", "电影", "雪国追踪");
        touch(RecRun.tv().findViewById(R.id.small_video_pause_imageView));
        RecRun.waitFor("paused", () -> !RecRun.playing());
        // Pausing is checked by letting 3000 ms pass and requiring the exact same position.
        long at = RecRun.position();
        RecRun.run(3000);
        assertEquals("paused: the time stands", at, RecRun.position());
        touch(RecRun.tv().findViewById(R.id.small_video_pause_imageView));
        RecRun.waitFor("playing again", RecRun::playing);

        SeekBar seek = RecRun.tv().findViewById(R.id.video_seek_bar);
        // The bar's maximum is in seconds (60) while position() is in milliseconds, so half the
        // bar is about 30000 ms, checked within 3000 ms.
        RecRun.waitFor("the seek bar set to the film's 60 s", () -> seek.getMax() == 60);
        dragSeekBar(seek, 0.5f);
        RecRun.waitFor("the seek", () -> Math.abs(RecRun.position() - 30000) < 3000);

        touch(RecRun.tv().findViewById(R.id.small_full_screen_imageView));
        // The button only asks for landscape; rotate(true) then turns the screen, and the layout
        // must reach MAXIMUM.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, home.getRequestedOrientation());
        RecRun.rotate(true);
        assertEquals(VideoPlayerDragLayout.State.MAXIMUM, RecRun.drag().getState());
        AppRun.picture(home, "player-j32-full");
        RecRun.tv().findViewById(R.id.top_back_image).performClick();
        // The top back arrow asks for portrait again, and the layout returns to MEDIUM only after
        // rotate(false).
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        RecRun.rotate(false);
        RecRun.waitFor("the small screen again", () -> RecRun.drag().getState() == VideoPlayerDragLayout.State.MEDIUM);

        touch(RecRun.tv().findViewById(R.id.back_to_small_imageView));
        // Minimising must keep playback running, unlike closing below.
        RecRun.waitDrawn(home, "minimised", () -> RecRun.drag().getState() == VideoPlayerDragLayout.State.MINIMUM);
        assertTrue("still playing when minimised", RecRun.playing());
        AppRun.picture(home, "player-j32-mini");
        // Minimise is undone through the layout itself, since closing is done from the MEDIUM
        // state.
        RecRun.drag().returnToMediumize();
        RecRun.waitDrawn(home, "back to medium", () -> RecRun.drag().getState() == VideoPlayerDragLayout.State.MEDIUM);
        touch(RecRun.tv().findViewById(R.id.return_imageView));
        RecRun.waitDrawn(home, "closed", () -> RecRun.drag().getState() == VideoPlayerDragLayout.State.CLOSED);
        // After closing, the player must have let go of its content, put the ExoPlayer under the
        // view back to idle and hidden the drag layout.
        assertEquals("closed: the content is let go", null, RecRun.tv().getVideoContentProvider());
        com.google.android.exoplayer2.ExoPlayer player = ((com.jarvanmo.exoplayerview.ui.SimpleExoVideoView)
                RecRun.tv().fullScreenCenter.getVideoView().getNative()).getPlayer();
        assertEquals("closed: the player stopped", com.google.android.exoplayer2.ExoPlayer.STATE_IDLE, player.getPlaybackState());
        assertEquals(View.GONE, RecRun.drag().getVisibility());
    }

    /** A square short video (its share link) in full screen: filled into the portrait screen, then minimised: the small window. */
    @Test
    public void fillThenMinimiseASquareVideo() throws Exception {
        HomeActivity home = RecRun.launch();
        // Opens a short video through the app's deep-link handler, with no tab navigation.
        home.handleURIContent(android.net.Uri.parse("JilinTV://open?type=pvod&id=pv-snow"), "");
        RecRun.waitDrawn(home, "the square video", () -> RecRun.drag().isSquareVideo()
                && RecRun.drag().getState() == VideoPlayerDragLayout.State.MEDIUM);
        touch(RecRun.tv().findViewById(R.id.small_full_screen_imageView));
        // For a square video, full screen stays in portrait, and the header must be as tall as the
        // whole drag layout.
        RecRun.waitDrawn(home, "the portrait screen filled", () -> RecRun.drag().getState() == VideoPlayerDragLayout.State.MAXIMUM
                && RecRun.drag().findViewById(R.id.header).getHeight() == RecRun.drag().getHeight());
        touch(RecRun.tv().findViewById(R.id.back_to_small_imageView));
        RecRun.waitDrawn(home, "minimised", () -> RecRun.drag().getState() == VideoPlayerDragLayout.State.MINIMUM);
        View header = RecRun.drag().findViewById(R.id.header);
        // In MINIMUM the header is both moved down (top above 0) and scaled below 1.
        assertTrue("the small window is moved down to the tabs", header.getTop() > 0);
        assertTrue("the small window is scaled down", header.getScaleX() < 1f);
    }

    /** A short video whose tag has a long title (opened from its share link): its page shows the tag. */
    @Test
    public void pageOfAShortVideoWithALongTag() throws Exception {
        String tag = "长白山天池冬季冰雪风光摄影记录第一集上半部分精彩片段合集完整版";
        com.google.gson.JsonObject video = backend.Json.obj("id", "950", "videoId", "pv-long-tag", "title", "天池",
                "description", "", "tags", tag, "censorStatus", "success", "status", "Normal",
                "creationTime", "2024-05-03 10:00:00", "user", backend.Json.obj("id", "paike-demo-1", "nick", "拍客小王", "thumbnailUrl", ""));
        // The record goes into the shared backend store while holding the store's lock, and it is
        // removed under the same lock in finally, so later tests never see it even if the wait
        // fails.
        Store store = AppRun.server().store();
        synchronized (store) {
            store.records("paikeUploads").add(video);
        }
        try {
            HomeActivity home = RecRun.launch();
            home.handleURIContent(android.net.Uri.parse("JilinTV://open?type=pvod&id=pv-long-tag"), "");
            // The page fragment appears some time after the link is handled, so it is checked for
            // null before its views are searched for the full tag text.
            RecRun.waitDrawn(home, "the tag on the video's page", () -> RecRun.drag().getVideoPlayerContentBaseFragment() != null
                    && shows(RecRun.drag().getVideoPlayerContentBaseFragment().getView(), tag));
        } finally {
            synchronized (store) {
                store.records("paikeUploads").remove(video);
            }
        }
    }

    /** From the start: the VIP film playing, turned to full screen (landscape). */
    static HomeActivity fullScreen(String phone) throws Exception {
        // Plays the same film as the other tests, asks for full screen, rotates, and gives it 1000
        // ms to settle before the caller acts.
        HomeActivity home = RecRun.play(phone, "电影", "雪国追踪");
        touch(RecRun.tv().findViewById(R.id.small_full_screen_imageView));
        RecRun.rotate(true);
        RecRun.run(1000);
        return home;
    }

    /** A danmaku layer over the player (the screen may hold more than one after turning) runs the text. */
    static boolean danmakuShown(String text) {
        // Starts the search at the player view, so danmaku layers anywhere inside it count.
        return danmakuShown(RecRun.tv(), text);
    }

    /**
     * Walks the view tree depth first and stops at the first danmaku layer whose visible items
     * hold the text; String.valueOf is used because an item's text is compared as a string.
     */
    private static boolean danmakuShown(View v, String text) {
        if (v instanceof com.bellanor.iptv.home.widget.danmaku.DanmakuView) {
            return ((com.bellanor.iptv.home.widget.danmaku.DanmakuView) v).getCurrentVisibleDanmakus().getItems().stream()
                    .anyMatch(d -> text.equals(String.valueOf(d.text)));
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (danmakuShown(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * In full screen a logged-in viewer sends a danmaku: empty is refused, the free colour runs over the
     * video; a paid colour needs points.
     */
    @Test
    public void sendDanmakuOverThePlayingVideo() throws Exception {
        // Every send below needs a logged-in viewer in full screen, which fullScreen sets up for
        // this phone.
        HomeActivity home = fullScreen("13900003301");
        RecRun.tv().findViewById(R.id.danmaku_input_iv).performClick();
        View send = RecRun.tv().findViewById(R.id.danmaku_input_send_iv);
        // Sending with the box still empty must only raise the toast checked on the next line.
        send.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) RecRun.tv().findViewById(R.id.danmaku_inputbox_et)).setText("好看");
        send.performClick();
        RecRun.waitFor("the danmaku over the video", () -> danmakuShown("好看"));
        AppRun.picture(home, "player-j33-danmaku");

        // a paid colour (5 points) without points is refused; with points it runs and they are spent
        Store.User me = AppRun.server().store().userByPhone("13900003301");
        // Spends every point the user holds, so the paid colour starts from zero.
        int points = AppRun.server().store().points(me.id);
        if (points > 0) {
            AppRun.server().store().scoreBill(me, "SHOP", "兑换", 0, points);
        }
        sendDanmaku(1, "红色弹幕");
        RecRun.waitFor("refused", () -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // Gives a refused danmaku a further 1000 ms in which it could wrongly appear before
        // checking that it did not.
        RecRun.run(1000);
        assertFalse(danmakuShown("红色弹幕"));
        // Grants 10 points; sending the 5-point colour then leaves 10 − 5 = 5, the value asserted
        // below.
        AppRun.server().store().scoreBill(me, "SIGN", "签到", 10, 0);
        sendDanmaku(1, "红色弹幕2");
        RecRun.waitFor("the paid danmaku over the video", () -> danmakuShown("红色弹幕2"));
        assertEquals(5, AppRun.server().store().points(me.id));
    }

    /** Opens the full-screen danmaku input, picks the colour at INDEX (0: the free default) and sends TEXT. */
    static void sendDanmaku(int index, String text) {
        RecRun.tv().findViewById(R.id.danmaku_input_iv).performClick();
        android.widget.RadioGroup colours = RecRun.tv().findViewById(R.id.danmaku_send_top_layout_color_rbs);
        // The colour buttons arrive after the input opens, so it waits until the group has a child
        // at index.
        RecRun.waitFor("the colours", () -> colours.getChildCount() > index);
        colours.getChildAt(index).performClick();
        ((android.widget.EditText) RecRun.tv().findViewById(R.id.danmaku_inputbox_et)).setText(text);
        RecRun.tv().findViewById(R.id.danmaku_input_send_iv).performClick();
    }

    /** The full-screen favourite box adds the playing film to the favourites and takes it off again. */
    @Test
    public void favouriteThePlayingFilm() throws Exception {
        fullScreen("13900003401");
        View fav = RecRun.tv().findViewById(R.id.video_far_imageView);
        fav.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The film's id is vod-2, the same id that appears in the play URL checked in the first
        // test.
        assertTrue(FavoriteTableUtils.getInstance().findFavById("vod-2"));
        fav.performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(FavoriteTableUtils.getInstance().findFavById("vod-2"));
    }

    /** A finger dragging the seek bar's thumb to a fraction of its width. */
    static void dragSeekBar(SeekBar seek, float fraction) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = seek.getHeight() / 2f;
        // Starts on the thumb: the left padding plus the track width times progress over max, with
        // max held to at least 1 so that a maximum of 0 does not divide by zero.
        float x0 = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight())
                * seek.getProgress() / (float) Math.max(1, seek.getMax());
        // For example, a width of 300 with 10 px padding on each side and a fraction of 0.5 gives
        // 10 + 280 × 0.5 = 150.
        float x1 = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) * fraction;
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0, y, 0);
        android.view.MotionEvent move = android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_MOVE, x1, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, x1, y, 0);
        seek.dispatchTouchEvent(down);
        seek.dispatchTouchEvent(move);
        seek.dispatchTouchEvent(up);
    }
}
