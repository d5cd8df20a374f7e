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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The online tab's own pages: the TV guide (A12) and the radio station list with a station's week (A21). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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
    public void a12TvGuideTopicsAndATopicsProgrammes() throws Exception {
        HomeActivity home = OnlineRun.launch();
        View guide = OnlineRun.openGroup(home, "推荐");
        RecyclerView list = guide.findViewById(R.id.recycler_view);
        OnlineRun.waitFor("the guide", () -> list.getChildCount() > 1);
        OnlineRun.picture(home, "online-a12-guide");
        for (JsonElement topic : AppRun.server().data().list("tvGuide")) {
            assertNotNull(OnlineRun.text(list, topic.getAsJsonObject().get("programProductName").getAsString()));
        }
        assertTrue("programmes under the topics", texts(list, R.id.title_tv).size() > 0);

        ((View) OnlineRun.text(list, "体育").getParent()).performClick();
        OnlineRun.waitFor("the sport programmes", () -> {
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
        for (View v : shown(guide, R.id.recycler_view, new ArrayList<>())) {
            if (((RecyclerView) v).getAdapter() instanceof TvOnlineGuidanceDetailRecyclerViewAdapter) {
                sport = (RecyclerView) v;
            }
        }
        for (String title : texts(sport, R.id.title_tv)) {
            assertTrue(title, title.contains("联赛") || title.contains("足球") || title.contains("体育"));
        }
    }

    @Test
    public void a21RadioStationsAndAStationsWeek() throws Exception {
        HomeActivity home = OnlineRun.launch();
        View radio = OnlineRun.openGroup(home, "电台");
        ListView stations = radio.findViewById(R.id.listView);
        OnlineRun.waitFor("the stations", () -> stations.getChildCount() > 0);
        List<String> names = new ArrayList<>();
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
        for (JsonObject p : AppRun.server().data().where("radioSchedule", "channelId", "fm-news")) {
            schedule.add(p.get("text").getAsString());
        }
        assertEquals(schedule, todays);

        // yesterday's tab shows yesterday
        radio.findViewById(R.id.yest_tag).performClick();
        OnlineRun.waitFor("yesterday's programmes", () -> week.getCurrentItem() == 4
                && ((RecyclerView) OnlineRun.pageAt(week, 4).findViewById(R.id.radio_program_item_list)).getChildCount() > 0);
        RecyclerView yesterday = OnlineRun.pageAt(week, 4).findViewById(R.id.radio_program_item_list);
        assertEquals(OnlineRun.now().toLocalDate().minusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
                ((RadioTempProgramListAdapter) yesterday.getAdapter()).getItem(0).getStarttime().substring(0, 10));
    }
}
