package com.bellanor.iptv.home.homeonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Online tab: catch-up of an aired programme from a shared link or the schedule, pushing the playing channel to
 * the bound box, IPTV channels of a bound box.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = OnlineLiveTest.ProvinceGeocoder.class)
public class OnlinePlaybackTest {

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

    @Test
    public void catchUpOfYesterdaysProgrammeFromASharedLink() throws Exception {
        OnlineRun.allowLocation();
        HomeActivity home = OnlineRun.launch();
        JsonObject evening = AppRun.server().data().programmes("ch-jl1", OnlineRun.now().toLocalDate().minusDays(1)).get(3);
        long start = LocalDateTime.parse(evening.get("starttime").getAsString(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                .atZone(ZoneId.systemDefault()).toEpochSecond();
        // the link a share of that programme gives (URLParseApi.getVideoLiveVodShareUrl's fields), opened in the app
        Uri link = Uri.parse("JilinTV://share?type=live&liveId=ch-jl1&pid=" + evening.get("id").getAsString()
                + "&p=0&st=" + start + "&otype=吉林");
        OnlineRun.newIntent(new Intent(Intent.ACTION_VIEW, link).setClass(RuntimeEnvironment.getApplication(), HomeActivity.class));
        OnlineRun.waitFor("the catch-up stream", () -> OnlineRun.playing() != null
                && OnlineRun.playing().startsWith("http://live.app.example/jl1/back.m3u8?starttime="));
        OnlineRun.picture(home, "online-a5-catchup");
    }

    /** A tap on an aired programme of a channel's schedule plays it back from its start. */
    @Test
    public void catchUpOfAnAiredProgrammeFromTheSchedule() throws Exception {
        OnlineRun.allowLocation();
        HomeActivity home = OnlineRun.launch();
        ViewPager days = OnlineScheduleTest.openSchedule(home, "吉林", 0);
        ListView today = OnlineScheduleTest.day(days, 0);
        OnlineChannelProgram aired = (OnlineChannelProgram) today.getAdapter().getItem(0);
        assertFalse(aired.isOnlinePlaying() || aired.isNotPlayed());
        shadowOf(today).performItemClick(0);
        OnlineRun.waitFor("the catch-up stream", () -> OnlineRun.playing() != null
                && OnlineRun.playing().startsWith("http://live.app.example/jl1/back.m3u8?starttime="));
        OnlineRun.waitFor("the schedule page to close", () -> !days.isShown());
    }

    /** While a channel plays live, a tap on an aired programme of the player's own schedule plays it back from its start. */
    @Test
    public void catchUpOfAnAiredProgrammeFromThePlayersSchedule() throws Exception {
        OnlineRun.allowLocation();
        HomeActivity home = OnlineRun.launch();
        ListView list = OnlineRun.openChannels(home, "吉林");
        shadowOf(list).performItemClick(0);
        OnlineRun.waitFor("the live stream", () -> "http://live.app.example/jl1/index.m3u8".equals(OnlineRun.playing()));
        ListView[] today = new ListView[1];
        OnlineRun.waitFor("the player's schedule of today", () -> {
            for (View v : OnlinePagesTest.shown(home.getWindow().getDecorView(), R.id.program_viewpager, new java.util.ArrayList<>())) {
                View page = OnlineRun.pageAt((ViewPager) v, 0);
                ListView l = page == null ? null : page.findViewById(R.id.program_item_list);
                if (l != null && l.getAdapter() != null && l.getChildCount() > 0) {
                    today[0] = l;
                }
            }
            return today[0] != null;
        });
        OnlineChannelProgram aired = (OnlineChannelProgram) today[0].getAdapter().getItem(0);
        assertFalse(aired.isOnlinePlaying() || aired.isNotPlayed());
        shadowOf(today[0]).performItemClick(0);
        String start = aired.getStarttime().replaceAll("[^0-9]", "");
        OnlineRun.waitFor("the catch-up stream", () -> OnlineRun.playing() != null
                && OnlineRun.playing().startsWith("http://live.app.example/jl1/back.m3u8?starttime=" + start));
    }

    /** Late in the evening a drag back on a live channel's bar plays it back in a window that ends on the next day. */
    @Test
    public void timeShiftOfALiveChannelLateInTheEvening() throws Exception {
        java.util.TimeZone zone = AppRun.localTimeAt(22, 30);
        try {
            OnlineRun.allowLocation();
            HomeActivity home = OnlineRun.launch();
            ListView list = OnlineRun.openChannels(home, "吉林");
            shadowOf(list).performItemClick(0);
            OnlineRun.waitFor("the live stream", () -> "http://live.app.example/jl1/index.m3u8".equals(OnlineRun.playing()));
            com.bellanor.iptv.home.homerecommend.RecRun.touch(com.bellanor.iptv.home.HomeConfig.getInstance().getTvMain()
                    .findViewById(R.id.video_seek_bar));
            OnlineRun.waitFor("the time-shifted stream", () -> OnlineRun.playing() != null
                    && OnlineRun.playing().startsWith("http://live.app.example/jl1/back.m3u8?starttime="));
            // the programme list's day (the server's; before 04:30 UTC no zone has 22:30 today, so the test's day is the one before)
            String day = OnlineRun.playing().replaceFirst(".*starttime=(\\d{8}).*", "$1");
            String tomorrow = java.time.LocalDate.parse(day, DateTimeFormatter.BASIC_ISO_DATE).plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
            assertTrue(OnlineRun.playing(), OnlineRun.playing().contains("&endtime=" + tomorrow));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void iptvChannelsOfTheBoundBox() throws Exception {
        OnlineRun.allowLocation();
        HomeActivity home = OnlineRun.launch();
        // the phone's account has the box bound already (as scanning its code does: HelpersRoutes' /v1/bind/bind)
        AppRun.server().store().bindings(AppRun.server().store().user("13900009011").id)
                .add(AppRun.server().data().find("boxes", "bindId", "box-1001").deepCopy());
        View iptv = OnlineRun.openGroup(home, "IPTV直播");
        OnlineRun.waitFor("the bind prompt", () -> iptv.findViewById(R.id.no_band_layout).isShown());
        // bind asks for the phone login first
        iptv.findViewById(R.id.band_iptv).performClick();
        com.bellanor.iptv.home.ShellRun.logInThrough(org.robolectric.shadows.ShadowDialog.getLatestDialog(), home, "13900009011");
        // the user leaves the app and comes back: the page checks the binding again
        OnlineRun.backAndForth();
        ListView list = iptv.findViewById(R.id.expand_list_view);
        OnlineRun.waitFor("the IPTV channels", () -> list.isShown() && list.getChildCount() > 0);
        OnlineRun.picture(home, "online-a11-iptv");
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        OnlineRun.waitFor("the IPTV stream", () -> "http://live.app.example/iptv-jl1/index.m3u8".equals(OnlineRun.playing()));
        assertTrue(AppRun.server().router().requestLog().toString().contains("bindedSTB"));
    }

    @Test
    public void pushThePlayingChannelToTheBoundBox() throws Exception {
        // the phone's account has the box bound (as scanning its code does: HelpersRoutes' /v1/bind/bind)
        AppRun.server().store().bindings(AppRun.server().store().user("13900009012").id)
                .add(AppRun.server().data().find("boxes", "bindId", "box-1001").deepCopy());
        OnlineRun.allowLocation();
        HomeActivity home = OnlineRun.launch();
        AppRun.logIn(home, "13900009012");
        OnlineRun.backAndForth(); // back in the app, the home screen asks for the bound box
        OnlineRun.waitFor("the bound box", () -> com.bellanor.iptv.utils.PreferencesUtils.getScreenSwitchInfo(home) != null
                && "box-1001".equals(com.bellanor.iptv.utils.PreferencesUtils.getScreenSwitchInfo(home).getBindId()));
        ListView list = OnlineRun.openChannels(home, "吉林");
        shadowOf(list).performItemClick(0);
        OnlineRun.waitFor("the live stream", () -> "http://live.app.example/jl1/index.m3u8".equals(OnlineRun.playing()));
        home.findViewById(R.id.imgPush).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.shake_play_layout).performClick();
        OnlineRun.waitFor("the box to play it", () -> home.getString(R.string.epg_send_data_success)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
