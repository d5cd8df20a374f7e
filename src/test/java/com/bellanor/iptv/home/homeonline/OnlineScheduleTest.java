/*
 * Tests a channel's schedule page on the Online tab, with the server's clock set to 10:30.
 * openSchedule taps a channel's arrow and returns the day pager. day waits until a day's list has
 * rows, and nextToCome picks the first programme not yet aired. Bookings are checked through the
 * schedule table, ScheduleAlarmReceiver alarms and the reminder notification. The reminder can't
 * be reached by moving the clock, so one test moves the default time zone instead. A zone captured
 * when the test instance is built is put back after each test.
 */
package com.bellanor.iptv.home.homeonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeuser.schedule.database.DBResultProgramBean;
import com.bellanor.iptv.home.homeuser.schedule.database.OnlineScheduleTableUtils;
import com.bellanor.iptv.home.homeuser.schedule.manager.ScheduleAlarmReceiver;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.TimeZone;
import java.time.ZoneOffset;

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
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Online tab, a channel's schedule: today/tomorrow, booking a reminder that plays when due. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = OnlineLiveTest.ProvinceGeocoder.class)
public class OnlineScheduleTest {

    @BeforeClass
    public static void server() throws Exception {
        // mid-morning: 早安吉林 on now, 午间剧场 at 12:00 the next to come, away from midnight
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

    /** Taps the arrow of the channel at ROW of GROUP: the schedule page; returns its day pager. */
    static ViewPager openSchedule(HomeActivity home, String group, int row) {
        ListView channels = OnlineRun.openChannels(home, group);
        // ROW is an index among the list's shown children, so it matches the adapter row only
        // while the list sits at its top, as it does right after opening.
        channels.getChildAt(row).findViewById(R.id.channel_arrow_icon).performClick();
        View page = OnlineRun.page(group);
        OnlineRun.waitFor("the schedule page", () -> page.findViewById(R.id.program_viewpager) != null
                && page.findViewById(R.id.program_viewpager).isShown());
        return page.findViewById(R.id.program_viewpager);
    }

    /** The programme list of day INDEX (0 today, 1 tomorrow), once it shows rows. */
    static ListView day(ViewPager days, int index) {
        // pageAt finds a page by its left edge, so it stays null until the pager has laid that
        // page out. The wait covers both layout and loading.
        OnlineRun.waitFor("the programmes of day " + index, () -> OnlineRun.pageAt(days, index) != null
                && ((ListView) OnlineRun.pageAt(days, index).findViewById(R.id.program_item_list)).getChildCount() > 0);
        return OnlineRun.pageAt(days, index).findViewById(R.id.program_item_list);
    }

    /** The programme reminders among the app's alarms. */
    static List<ShadowAlarmManager.ScheduledAlarm> reminders(AlarmManager alarms) {
        List<ShadowAlarmManager.ScheduledAlarm> out = new java.util.ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            // Only alarms whose pending intent targets ScheduleAlarmReceiver count, so other
            // alarms the app sets don't change the reminder count.
            if (ScheduleAlarmReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                out.add(a);
            }
        }
        return out;
    }

    static String rowText(ListView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.program_text)).getText().toString();
    }

    @Test
    public void scheduleOfTodayAndTomorrowAndPlayingTheLiveProgramme() throws Exception {
        OnlineRun.allowLocation();
        HomeActivity home = OnlineRun.launch();
        ViewPager days = openSchedule(home, "吉林", 0);
        ListView today = day(days, 0);
        OnlineRun.picture(home, "online-a3-schedule");
        LocalDateTime now = OnlineRun.now();
        List<JsonObject> expected = AppRun.server().data().programmes("ch-jl1", now.toLocalDate());
        // Count and order must match the server's list for today. Each row's text is compared at
        // the same index.
        assertEquals(expected.size(), today.getAdapter().getCount());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).get("text").getAsString(), ((OnlineChannelProgram) today.getAdapter().getItem(i)).getText());
        }
        home.findViewById(R.id.tom_tag).performClick();
        ListView tomorrow = day(days, 1);
        // Tomorrow's first start time is compared as the raw string, so the app must keep the
        // server's format unchanged.
        assertEquals(AppRun.server().data().programmes("ch-jl1", now.toLocalDate().plusDays(1)).get(0).get("starttime").getAsString(),
                ((OnlineChannelProgram) tomorrow.getAdapter().getItem(0)).getStarttime());

        // the live programme of today plays the channel live and closes the page
        home.findViewById(R.id.today_tag).performClick();
        // Stays -1 if no row is live. If several rows are flagged live, the last one wins, because
        // the loop keeps overwriting.
        int live = -1;
        for (int i = 0; i < today.getAdapter().getCount(); i++) {
            if (((OnlineChannelProgram) today.getAdapter().getItem(i)).isOnlinePlaying()) {
                live = i;
            }
        }
        // Tapping the live row plays the channel's live stream rather than a catch-up stream, and
        // the page closes.
        shadowOf(today).performItemClick(live);
        OnlineRun.waitFor("the live stream", () -> "http://live.app.example/jl1/index.m3u8".equals(OnlineRun.playing()));
        OnlineRun.waitFor("the schedule page to close", () -> !days.isShown());
    }

    /** The next programme to come: the first one not yet aired of today, else tomorrow's first. {day, row} */
    static int[] nextToCome(ViewPager days, HomeActivity home) {
        ListView today = day(days, 0);
        for (int i = 0; i < today.getAdapter().getCount(); i++) {
            // At 10:30, this is the first of today's rows not yet aired. The tomorrow branch is
            // only reached when every row of today has aired.
            if (((OnlineChannelProgram) today.getAdapter().getItem(i)).isNotPlayed()) {
                return new int[]{0, i};
            }
        }
        // The tab switches the pager to tomorrow, so day(days, 1) can find that page laid out.
        home.findViewById(R.id.tom_tag).performClick();
        return new int[]{1, 0};
    }

    @After
    public void zoneBack() {
        TimeZone.setDefault(zone);
    }

    /**
     * JUnit builds a new instance for each test, so this holds the zone from before that test
     * moved it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Test
    public void bookTheNextProgrammeWhichPlaysWhenDue() throws Exception {
        OnlineRun.allowLocation();
        HomeActivity home = OnlineRun.launch();
        ViewPager days = openSchedule(home, "吉林", 0);
        int[] next = nextToCome(days, home);
        ListView list = day(days, next[0]);
        OnlineChannelProgram booked = (OnlineChannelProgram) list.getAdapter().getItem(next[1]);
        shadowOf(list).performItemClick(next[1]);
        // A tap on a programme not yet aired books it. The toast is the programme's text followed
        // by the booking word.
        assertEquals(booked.getText() + " 预定", ShadowToast.getTextOfLatestToast());
        // a list of bookings kept from one query stays as it was when another query (is this one booked?) runs
        List<DBResultProgramBean> bookings = OnlineScheduleTableUtils.getInstance().findAllSchedulProgramsTVOnline();
        List<DBResultProgramBean> read = new java.util.ArrayList<>(bookings);
        assertTrue(read.stream().anyMatch(b -> booked.getId().equals(b.getProgramId())));
        // The programme id is paired with another channel, so the answer must be false. The next
        // assert checks that this query left the earlier list unchanged.
        assertFalse(OnlineScheduleTableUtils.getInstance().isProgramHasShedule("ch-jl2", booked.getId()));
        assertEquals(read, bookings);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, reminders(alarms).size());
        // Parsed in the zone in force now, before any shift, which is the zone the app used to set
        // the alarm.
        long due = LocalDateTime.parse(booked.getStarttime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(due, reminders(alarms).get(0).triggerAtTime);

        // cancel: the alarm goes; book again
        shadowOf(list).performItemClick(next[1]);
        // A second tap cancels: the toast gains the cancel word and the alarm is removed. A third
        // tap books again for the firing below.
        assertEquals(booked.getText() + " 取消预定", ShadowToast.getTextOfLatestToast());
        assertTrue(reminders(alarms).isEmpty());
        shadowOf(list).performItemClick(next[1]);

        // the time comes (the JVM's clock can't be moved under Robolectric: moving the zone moves the local time of
        // app and server alike, one minute past the start), the alarm fires, the reminder's notification is tapped
        int ahead = (int) (due - System.currentTimeMillis()) + 60_000;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(
                (zone.getOffset(System.currentTimeMillis()) + ahead) / 60_000 * 60 + 60)));
        // Confirms that, under the shifted zone, the programme now counts as on air before the
        // alarm fires.
        assertTrue(booked.isOnlinePlaying());
        shadowOf(alarms).fireAlarm(reminders(alarms).get(0));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        OnlineRun.waitFor("the reminder", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification reminder = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(booked.getText(), shadowOf(reminder).getContentTitle().toString());
        // The notification's intent starts HomeActivity. nextStarted takes that intent and passes
        // it to the running home screen, as happens for a single-task activity.
        reminder.contentIntent.send();
        OnlineRun.newIntent(OnlineRun.nextStarted(HomeActivity.class));
        OnlineRun.waitFor("the booked channel to play live", () -> "http://live.app.example/jl1/index.m3u8".equals(OnlineRun.playing()));
        // After the alarm fires and the reminder is opened, no ScheduleAlarmReceiver alarm is
        // left.
        assertTrue("the reminder is used up", reminders(alarms).isEmpty());
    }

}
