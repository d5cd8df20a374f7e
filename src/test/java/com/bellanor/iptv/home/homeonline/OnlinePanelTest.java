/*
 * Drives the app under Robolectric against the local server, which is started once for the class
 * and stopped after it. Each test goes through watch: it opens the 吉林 channel group, plays one
 * channel live and waits for its stream. It then taps one control of the panel under the player
 * and waits for the result: a toast and a change in the favourites table, a share log entry, or a
 * new stream URL. After each test, OnlineRun.end closes the home screen.
 */
package com.bellanor.iptv.home.homeonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.favourite.database.FavoriteTableUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The panel under the live player: favourite, share, the channel's promotion. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = OnlineLiveTest.ProvinceGeocoder.class)
public class OnlinePanelTest {

    @BeforeClass
    public static void server() throws Exception {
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

    /** Plays the channel at ROW of 吉林 live; returns the home screen. */
    static HomeActivity watch(int row, String url) {
        // Location is granted and the fix set before launch, so each test that goes through watch
        // starts the app with them.
        OnlineRun.allowLocation();
        HomeActivity home = OnlineRun.launch();
        ListView list = OnlineRun.openChannels(home, "吉林");
        // ROW counts the list's shown children. waitFor then runs the main looper until the
        // player's URL equals URL, and fails after 40 s.
        shadowOf(list).performItemClick(row);
        OnlineRun.waitFor("the live stream", () -> url.equals(OnlineRun.playing()));
        return home;
    }

    @Test
    public void favouriteALiveChannelAndRemoveIt() throws Exception {
        HomeActivity home = watch(0, "http://live.app.example/jl1/index.m3u8");
        View heart = home.findViewById(R.id.imgCollect);
        heart.performClick();
        assertEquals(home.getString(R.string.fav_success), ShadowToast.getTextOfLatestToast());
        // The heart's tag is how the panel marks a favourite. Together with the table lookup, it
        // shows that both the view and the stored favourite changed.
        assertEquals("isFav", heart.getTag());
        assertTrue(FavoriteTableUtils.getInstance().findFavById("ch-jl1"));
        // A second tap on the same heart toggles the favourite off: the cancel toast shows and the
        // row for ch-jl1 is gone.
        heart.performClick();
        assertEquals(home.getString(R.string.fav_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(FavoriteTableUtils.getInstance().findFavById("ch-jl1"));
    }

    @Test
    public void shareTheLiveProgramme() throws Exception {
        // File access is granted before the share is tapped, because the share path checks it
        // first.
        OnlineRun.allowFileAccess();
        HomeActivity home = watch(0, "http://live.app.example/jl1/index.m3u8");
        home.findViewById(R.id.imgShare).performClick();
        // The share sheet itself isn't inspected. A log line of the OnekeyShare tag that carries
        // the channel's title shows that the share was built for this programme.
        OnlineRun.waitFor("the share sheet", () -> ShadowLog.getLogsForTag("OnekeyShare").stream()
                .anyMatch(l -> l.msg.contains("吉林卫视")));
    }

    @Test
    public void thePromotionOpensWhatItNames() throws Exception {
        // Row 1 plays jl2, so the promotion is the one of that channel.
        HomeActivity home = watch(1, "http://live.app.example/jl2/index.m3u8");
        View promotion = home.findViewById(R.id.rv_base_chat_room_line_header);
        promotion.performClick();
        // 吉林都市's promotion names 吉林卫视 (channels.json): it plays from now on
        OnlineRun.waitFor("the promoted channel", () -> OnlineRun.playing() != null && OnlineRun.playing().contains("/jl1/"));
    }
}
