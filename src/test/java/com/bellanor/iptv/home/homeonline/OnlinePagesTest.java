/*
 * Robolectric tests of the online tab's TV guide and radio pages, against a server started at
 * 10:30 with the shared province geocoder. Small helpers walk the views: shown collects visible
 * views by id, and texts reads a field from each laid-out row. tap, plays and books combine into
 * the guide's play and booking steps. books checks reminders through OnlineScheduleTest's view of
 * the AlarmManager alarms. The catch-up checks move local time to 16:30 and restore the saved
 * default zone in a finally block.
 */
package com.bellanor.iptv.home.homeonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeonline.guidance.adapter.TvOnlineGuidanceDetailRecyclerViewAdapter;
import com.bellanor.iptv.home.homeonline.guidance.fragment.TvOnlineGuidanceMainFragment;
import com.bellanor.iptv.home.homeonline.radio.adapter.RadioTempProgramListAdapter;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The online tab's own pages: the TV guide and the radio station list with a station's week. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = OnlineLiveTest.ProvinceGeocoder.class)
public class OnlinePagesTest {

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

    /** The shown views under ROOT with id ID. */
    static List<View> shown(View root, int id, List<View> out) {
        // Any view that is not VISIBLE is skipped together with its whole subtree. Unlike isShown,
        // the views above root are not checked. Matches are added depth first, parent before its
        // children.
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                shown(((ViewGroup) root).getChildAt(i), id, out);
            }
        }
        return out;
    }

    /**
     * Only rows currently laid out as children are read, not every adapter item, so rows scrolled
     * off screen are left out.
     */
    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void tvGuideTopicsAndATopicsProgrammes() throws Exception {
        HomeActivity home = OnlineRun.launch();
        View guide = OnlineRun.openGroup(home, "推荐");
        RecyclerView list = guide.findViewById(R.id.recycler_view);
        OnlineRun.waitFor("the guide", () -> list.getChildCount() > 1);
        OnlineRun.picture(home, "online-a12-guide");
        // Every topic name in the server's tvGuide data must appear in the guide list.
        for (JsonElement topic : AppRun.server().data().list("tvGuide")) {
            assertNotNull(OnlineRun.text(list, topic.getAsJsonObject().get("programProductName").getAsString()));
        }
        assertTrue("programmes under the topics", texts(list, R.id.title_tv).size() > 0);

        ((View) OnlineRun.text(list, "体育").getParent()).performClick();
        OnlineRun.waitFor("the sport programmes", () -> {
            // The guide's own list also has the id recycler_view, so the sport list is told apart
            // by its adapter class and must hold at least one row.
            for (View v : shown(guide, R.id.recycler_view, new ArrayList<>())) {
                RecyclerView r = (RecyclerView) v;
                if (r.getAdapter() instanceof TvOnlineGuidanceDetailRecyclerViewAdapter && r.getChildCount() > 0) {
                    return true;
                }
            }
            return false;
        });
        OnlineRun.picture(home, "online-a12-sport");
        RecyclerView sport = null;
        // If more than one visible list has the detail adapter, the last one found is kept.
        for (View v : shown(guide, R.id.recycler_view, new ArrayList<>())) {
            if (((RecyclerView) v).getAdapter() instanceof TvOnlineGuidanceDetailRecyclerViewAdapter) {
                sport = (RecyclerView) v;
            }
        }
        for (String title : texts(sport, R.id.title_tv)) {
            assertTrue(title, title.contains("联赛") || title.contains("足球") || title.contains("体育"));
        }
    }

    static long guideRequests() {
        // Every log entry containing oneGuidance counts as one page request for a topic.
        return AppRun.server().router().requestLog().stream().filter(r -> r.contains("oneGuidance")).count();
    }

    /** A topic's list scrolled before its first page has come, then scrolled to its end: no crash, no row twice. */
    @Test
    public void tvGuideTopicScrolled() throws Exception {
        HomeActivity home = OnlineRun.launch();
        View guide = OnlineRun.openGroup(home, "推荐");
        RecyclerView list = guide.findViewById(R.id.recycler_view);
        OnlineRun.waitFor("the guide", () -> list.getChildCount() > 1);
        ((View) OnlineRun.text(list, "体育").getParent()).performClick();
        TvOnlineGuidanceMainFragment main = (TvOnlineGuidanceMainFragment) com.bellanor.iptv.uiframework.FrameWorkManager.getInstance()
                .getNodeByHandlerName("推荐").getmHandler().getFragment();
        // Running pending transactions makes the detail fragment's view exist before it is read
        // from the top of the stack.
        main.getChildFragmentManager().executePendingTransactions();
        View detail = main.getmTvOnlineGuidanceFragmentManager().getStackTopFragment().getView();
        RecyclerView sport = detail.findViewById(R.id.recycler_view);
        // the first page is asked for, not yet in (the main thread has not run since)
        sport.smoothScrollBy(0, 200);
        OnlineRun.waitFor("the sport programmes", () -> sport.getAdapter() != null && sport.getChildCount() > 0
                && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) detail.findViewById(R.id.swipe_refresh_widget)).isRefreshing());
        // The item count after the first page is the baseline. After scrolling 100,000 px a
        // further page is requested, and the count must stay the same, so no row is added twice.
        int rows = sport.getAdapter().getItemCount();
        long asked = guideRequests();
        sport.smoothScrollBy(0, 100_000);
        OnlineRun.waitFor("the next page", () -> guideRequests() > asked
                && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) detail.findViewById(R.id.swipe_refresh_widget)).isRefreshing());
        assertEquals("the topic's programmes once each", rows, sport.getAdapter().getItemCount());
    }

    /** Taps the guide's row of the programme NAME (the first one shown). */
    static void tap(View list, String name) {
        ((View) OnlineRun.text(list, name).getParent().getParent()).performClick();
    }

    /** The stream once it is STREAM (a catch-up one from its start time on). */
    static void plays(String stream) {
        // A prefix match lets a catch-up URL with a query after its start time still match.
        OnlineRun.waitFor(stream, () -> OnlineRun.playing() != null && OnlineRun.playing().startsWith(stream));
    }

    /** A tap on a programme coming books it: its toast and a reminder at its start, as the schedule page's booking. */
    static void books(View list, String name, java.time.LocalDateTime start, int reminders) {
        // reminders is the number of alarms expected after this booking, and the newest one, at
        // index reminders - 1, must fire at start in the default zone. Booking 足球之夜 at 16:00 with
        // 1 expects alarm 0 at today's 16:00.
        tap(list, name);
        assertEquals(name + " 预定", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        android.app.AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class);
        assertEquals(reminders, OnlineScheduleTest.reminders(alarms).size());
        assertEquals(start.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(), OnlineScheduleTest.reminders(alarms).get(reminders - 1).triggerAtTime);
    }

    @Test
    public void tvGuideTapsPlayLiveOrPlayBackAndBook() throws Exception {
        OnlineRun.allowLocation();
        HomeActivity home = OnlineRun.launch();
        View guide = OnlineRun.openGroup(home, "推荐");
        RecyclerView list = guide.findViewById(R.id.recycler_view);
        OnlineRun.waitFor("the guide", () -> list.getChildCount() > 1);
        // 10:30 (tvGuide.json, epgSchedule.json): 东方新闻 on now, 足球之夜 at 16:00
        tap(list, "东方新闻");
        plays("http://live.app.example/ws1/index.m3u8");
        books(list, "足球之夜", OnlineRun.now().toLocalDate().atTime(16, 0), 1);
        ((View) OnlineRun.text(list, "体育").getParent()).performClick();
        OnlineRun.waitFor("the sport programmes", () -> OnlineRun.text(guide, "体育新闻") != null);
        View sport = (View) OnlineRun.text(guide, "体育新闻").getParent().getParent().getParent();
        tap(sport, "篮球联赛直播");
        plays("http://live.app.example/iptv-cc5/index.m3u8");
        // 体育新闻 starts at tomorrow's midnight and is the second booking, so its alarm is at index
        // 1.
        books(sport, "体育新闻", OnlineRun.now().toLocalDate().plusDays(1).atStartOfDay(), 2);

        // at 16:30, 篮球联赛直播 (10:00-16:00) and 家庭剧场 (07:00-13:00) have aired
        java.util.TimeZone zone = AppRun.localTimeAt(16, 30);
        try {
            String today = OnlineRun.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
            tap(sport, "篮球联赛直播");
            // 篮球联赛直播 ran from 10:00, so its catch-up starts at today followed by 100000, that is
            // 10:00:00.
            plays("http://live.app.example/iptv-cc5/back.m3u8?starttime=" + today + "100000&");
            // Going back leaves the sport programmes and shows the guide list again, where 家庭剧场 is
            // tapped.
            home.onBackPressed();
            OnlineRun.waitFor("the guide back", list::isShown);
            tap(list, "家庭剧场");
            plays("http://live.app.example/iptv-jl1/back.m3u8?starttime=" + today + "070000&");
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void radioStationsAndAStationsWeek() throws Exception {
        HomeActivity home = OnlineRun.launch();
        View radio = OnlineRun.openGroup(home, "电台");
        ListView stations = radio.findViewById(R.id.listView);
        OnlineRun.waitFor("the stations", () -> stations.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        // The station names, read from the adapter's items in order, must equal the server's
        // radios list in the same order.
        for (int i = 0; i < stations.getAdapter().getCount(); i++) {
            names.add(((RadioChannelBean) stations.getAdapter().getItem(i)).getChannelName());
        }
        List<String> expected = new ArrayList<>();
        for (JsonElement s : AppRun.server().data().list("radios")) {
            expected.add(s.getAsJsonObject().get("channelName").getAsString());
        }
        assertEquals(expected, names);

        // the arrow of the first station: its week, today first
        stations.getChildAt(0).findViewById(R.id.radio_channel_arrow_icon).performClick();
        OnlineRun.waitFor("the week page", () -> radio.findViewById(R.id.program_viewpager) != null
                && radio.findViewById(R.id.program_viewpager).isShown());
        ViewPager week = radio.findViewById(R.id.program_viewpager);
        // The week has 7 pages, with today at index 5 and yesterday at index 4, as the waits below
        // check.
        assertEquals(7, week.getAdapter().getCount());
        OnlineRun.waitFor("today's programmes", () -> week.getCurrentItem() == 5 && OnlineRun.pageAt(week, 5) != null
                && ((RecyclerView) OnlineRun.pageAt(week, 5).findViewById(R.id.radio_program_item_list)).getChildCount() > 0);
        OnlineRun.picture(home, "online-a21-week");
        RecyclerView today = OnlineRun.pageAt(week, 5).findViewById(R.id.radio_program_item_list);
        List<String> todays = new ArrayList<>();
        for (int i = 0; i < today.getAdapter().getItemCount(); i++) {
            todays.add(((RadioTempProgramListAdapter) today.getAdapter()).getItem(i).getText());
        }
        List<String> schedule = new ArrayList<>();
        // Today's programmes must match, in order, every radioSchedule entry for fm-news, the
        // first station's schedule in the server data.
        for (JsonObject p : AppRun.server().data().where("radioSchedule", "channelId", "fm-news")) {
            schedule.add(p.get("text").getAsString());
        }
        assertEquals(schedule, todays);

        // yesterday's tab shows yesterday
        radio.findViewById(R.id.yest_tag).performClick();
        OnlineRun.waitFor("yesterday's programmes", () -> week.getCurrentItem() == 4
                && ((RecyclerView) OnlineRun.pageAt(week, 4).findViewById(R.id.radio_program_item_list)).getChildCount() > 0);
        RecyclerView yesterday = OnlineRun.pageAt(week, 4).findViewById(R.id.radio_program_item_list);
        // Characters 0 to 9 of the start time are its yyyy-MM-dd date, which must be the day
        // before the server's now.
        assertEquals(OnlineRun.now().toLocalDate().minusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
                ((RadioTempProgramListAdapter) yesterday.getAdapter()).getItem(0).getStarttime().substring(0, 10));
    }
}
