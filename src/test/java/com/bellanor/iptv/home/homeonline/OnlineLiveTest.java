/*
 * Robolectric tests of the online tab's live channels, run against a server started at 10:30 local
 * time. A geocoder shadow registered in the class config turns a location into a province, and
 * OnlinePagesTest reuses it. nowAndNext works out, from the server's own data, the programme each
 * row should show as now and next. The region tests allow location and set a last known GPS fix.
 * They then read the server's request log to see whether the stream URL was asked for, and
 * OnlineRun.end clears up after each test.
 */
package com.bellanor.iptv.home.homeonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Online tab, live TV: channel groups with now/next, watching a live channel, only inside the licensed region. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = OnlineLiveTest.ProvinceGeocoder.class)
public class OnlineLiveTest {

    /** Android's geocoder under test (Robolectric's answers no address): a point inside Jilin (41-46.5 N, 121.6-131.3 E) is in 吉林省, any other in 北京市. */
    @Implements(Geocoder.class)
    public static class ProvinceGeocoder {
        /**
         * Returning true lets code that checks Geocoder.isPresent go on to getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // The max argument is ignored and exactly one address always comes back. The bounds
            // are exclusive: 43.8, 125.3 gives 吉林省, while 39.9, 116.4 fails lat > 41 and gives
            // 北京市.
            Address a = new Address(Locale.CHINA);
            a.setAdminArea(lat > 41 && lat < 46.5 && lng > 121.6 && lng < 131.3 ? "吉林省" : "北京市");
            return Collections.singletonList(a);
        }
    }

    /**
     * 10:30 keeps the now/next rows and the guide's on-air and coming programmes stable across the
     * test run.
     */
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

    /** The server's programme of CHANNEL on now ([0]) and the one after it ([1]). */
    static JsonObject[] nowAndNext(String channel) {
        // Tomorrow's list is added so that a programme running over midnight still has a next one.
        // The first programme whose end is after now is the one on now. At 10:30, with 08:00-11:00
        // and 11:00-12:00, entry [0] is the 08:00 one. An end equal to now does not count as
        // after. If the current programme were the last of both days, reading i + 1 would throw.
        LocalDateTime now = OnlineRun.now();
        List<JsonObject> all = new ArrayList<>(AppRun.server().data().programmes(channel, now.toLocalDate()));
        all.addAll(AppRun.server().data().programmes(channel, now.toLocalDate().plusDays(1)));
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < all.size(); i++) {
            if (LocalDateTime.parse(all.get(i).get("endtime").getAsString(), f).isAfter(now)) {
                return new JsonObject[]{all.get(i), all.get(i + 1)};
            }
        }
        throw new AssertionError("no programme now");
    }

    @Test
    public void channelGroupsShowWhatIsOnNowAndNext() throws Exception {
        HomeActivity home = OnlineRun.launch();
        ListView list = OnlineRun.openChannels(home, "吉林");
        OnlineRun.picture(home, "online-a1-jilin");
        // The 吉林 group holds two channels.
        assertEquals(2, list.getAdapter().getCount());
        // the list came with the tab's data: no refresh spinner keeps turning over it
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) OnlineRun.page("吉林")
                .findViewById(R.id.swipe_refresh_widget)).isRefreshing());
        JsonObject[] jl1 = nowAndNext("ch-jl1");
        View row = list.getChildAt(0);
        // Only the now-name is waited for; the next name and time are then asserted directly, so
        // they must be filled in along with it.
        OnlineRun.waitFor("now/next of the first channel", () -> jl1[0].get("text").getAsString()
                .equals(((TextView) row.findViewById(R.id.channel_name_textView)).getText().toString()));
        assertEquals(jl1[1].get("text").getAsString(), ((TextView) row.findViewById(R.id.next_channel_name_textView)).getText().toString());
        // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" start time are its HH:mm part, so
        // 16:00:00 is shown as 16:00.
        assertEquals(jl1[1].get("starttime").getAsString().substring(11, 16),
                ((TextView) row.findViewById(R.id.next_channel_time_textView)).getText().toString());
    }

    @Test
    public void watchALiveChannelInAnAllowedRegion() throws Exception {
        OnlineRun.allowLocation();
        HomeActivity home = OnlineRun.launch();
        ListView list = OnlineRun.openChannels(home, "吉林");
        // The shadow clicks the list's first item, the same row the now/next test reads.
        shadowOf(list).performItemClick(0);
        OnlineRun.waitFor("the live stream of 吉林卫视", () -> "http://live.app.example/jl1/index.m3u8"
                .equals(HomeConfig.getInstance().getmVideoView().getCurrentPlayUrl()));
        OnlineRun.picture(home, "online-a2-live");
        // Getting the stream goes through a getWise4Url request, so the log must contain one.
        assertTrue(AppRun.server().router().requestLog().toString().contains("getWise4Url"));
    }

    @Test
    public void outsideTheLicensedRegionTheLiveStreamIsRefused() throws Exception {
        OnlineRun.allowLocation();
        // the phone is in Beijing (a fix outside Jilin)
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location beijing = new Location(LocationManager.GPS_PROVIDER);
        // 39.9 N lies south of the shadow geocoder's 41 N bound, so this fix resolves to 北京市.
        beijing.setLatitude(39.9);
        beijing.setLongitude(116.4);
        beijing.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, beijing);
        HomeActivity home = OnlineRun.launch();
        ListView list = OnlineRun.openChannels(home, "吉林");
        // Only the log entries after this index are searched, so requests made while the page was
        // loading are not counted.
        int before = AppRun.server().router().requestLog().size();
        shadowOf(list).performItemClick(0);
        OnlineRun.waitFor("the region notice", () -> home.findViewById(R.id.video_play_need_lbs_limit_rl).isShown());
        List<?> log = AppRun.server().router().requestLog();
        assertTrue("no stream asked for", !log.subList(before, log.size()).toString().contains("getWise4Url"));
        // Playing nothing also passes; only a jl1 stream would fail.
        assertTrue(OnlineRun.playing() == null || !OnlineRun.playing().contains("jl1"));
    }
}
