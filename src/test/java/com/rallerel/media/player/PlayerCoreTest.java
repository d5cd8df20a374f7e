/*
 * Runs PlayerController through its life on the Robolectric main looper: the data source, prepare,
 * start, pause, seek, switching source, stop and release, plus a DRM case that ends in errors.
 * Listener callbacks land on the main looper, so each step that waits on one drains it with idle()
 * before the assertions. The events list records callbacks in order as strings, and JUnit builds a
 * new test instance for each test, so each test sees only its own events.
 */
package com.rallerel.media.player;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.rallerel.media.drm.MgtvDrmParams;
import com.rallerel.media.player.libnative.ImgoMediaPlayerLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The player core (PlayerController on MediaPlayerCore) over the engine stand-in: prepare, start,
 * pause, seek, switch source, stop and release; and the DRM licence step, which never passes here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerCoreTest {

    private final List<String> events = new ArrayList<String>();

    /**
     * Wires each callback the tests check into events; the info and failed switch callbacks are
     * left empty, so only a completed switch is recorded.
     */
    private PlayerController newPlayer() {
        PlayerController p = new PlayerController(1, RuntimeEnvironment.getApplication());
        p.setOnPreparedListener(() -> events.add("prepared"));
        p.setOnSeekCompleteListener((w, e) -> events.add("seek"));
        p.setOnErrorListener((w, e) -> events.add("error " + w + "/" + e));
        p.setOnSwitchSourceListener(new MgtvPlayerListener.OnSwitchSourceListener() {
            @Override public void onSwitchSourceInfo(String url, int what, int extra) { }
            @Override public void onSwitchSourceComplete(String url, int what, int extra) { events.add("switched " + url); }
            @Override public void onSwitchSourceFailed(String url, int what, int extra) { }
        });
        return p;
    }

    private static void idle() {
        // Runs every task queued on the main looper, so callbacks posted by the player have fired
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void preparesPlaysSeeksSwitchesAndReleases() throws Exception {
        PlayerController p = newPlayer();
        p.setDataSource2("http://vod.example/a/index.m3u8");
        // The URL given to setDataSource2 must show up as option "imgoplayer-url" in category 1 of
        // the native player.
        assertEquals("http://vod.example/a/index.m3u8",
                ((ImgoMediaPlayerLib) p.getPlayer()).getOption(1, "imgoplayer-url"));
        p.prepareWithDrmCheck();
        idle();
        assertEquals(Collections.singletonList("prepared"), events);

        p.startPlayback();
        assertTrue(p.isPlaying());
        p.pause();
        assertFalse(p.isPlaying());
        p.seekTo(5000);
        idle();
        assertTrue(events.contains("seek"));
        // Seeking while paused still reports a seek callback and a position of exactly 5000.
        assertEquals(5000, p.getCurrentPosition());

        p.switchVideoSource2("http://vod.example/a/720.m3u8", 0, 1, 0);
        idle();
        assertTrue(events.contains("switched http://vod.example/a/720.m3u8"));
        p.stopPlayback();
        assertFalse(p.isPlaying());
        p.release();
    }

    @Test
    public void loopSwitchOnAPlayerWithoutPreparedListener() throws Exception {
        PlayerController p = new PlayerController(1, RuntimeEnvironment.getApplication());
        p.setDataSource2("http://vod.example/a/index.m3u8");
        p.prepareWithDrmCheck();
        idle();
        p.startPlayback();
        // No prepared listener is set here, and the player must still switch to the loop source
        // and keep playing.
        p.startSwitchSource(0, "http://vod.example/a/loop.m3u8", null, "", 1, 0);
        idle();
        assertEquals("http://vod.example/a/loop.m3u8", p.getPlayer().getDataSource());
        assertTrue(p.isPlaying());
        p.release();
    }

    @Test
    public void decoderType3Plays() throws Exception {
        // The same flow as the first test, using decoder type 3 instead of 1.
        PlayerController p = new PlayerController(3, RuntimeEnvironment.getApplication());
        p.setOnPreparedListener(() -> events.add("prepared"));
        p.setDataSource2("http://vod.example/a/index.m3u8");
        p.prepareWithDrmCheck();
        idle();
        assertEquals(Collections.singletonList("prepared"), events);
        p.release();
    }

    @Test
    public void drmLicenceStepFailsWithoutLicenceHost() throws Exception {
        PlayerController p = newPlayer();
        // One DRM entry is enough to send prepare down the licence path, which ends in a single
        // error and no "prepared".
        p.setDrmInfoList(Collections.singletonList(new MgtvDrmParams.DrmInfo("20", "kid")));
        p.setDataSource2("http://vod.example/drm/index.m3u8");
        p.prepareWithDrmCheck();
        idle();
        assertEquals(Collections.singletonList("error 400802/400299"), events);

        // A key id from the stream needs the DRM library to provision: both failures are reported.
        events.clear();
        // Calls the player's DRM listener directly, as if a key id had arrived in the stream.
        p.getPlayer().drmListener.onKeyIdReceived(new byte[] {1, 2, 3});
        idle();
        assertEquals(java.util.Arrays.asList("error 400802/400275", "error 400802/400273"), events);
        // The licence index stays -1 when no licence was obtained.
        assertEquals(-1, ((ImgoMediaPlayerLib) p.getPlayer()).getDrmLicenseIndex());
        p.release();
    }
}
