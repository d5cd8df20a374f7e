/*
 * Robolectric tests of the Me tab's lists: watch history in the local record table, favourites on
 * the server, and programme reminders made of a schedule row plus an alarm. The edit-mode lists
 * work the same way: fav_edit_btn toggles edit mode, an item click checks a row, and the latest
 * popup window, the edit bar, holds the check-all and delete buttons. Reminder alarms are found
 * among the shadow alarm manager's scheduled alarms by their receiver and fired by sending their
 * PendingIntent. playFilm, playing and editBar are also used by the other test classes of this
 * package.
 */
package com.bellanor.iptv.home.homeuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;
import com.bellanor.iptv.home.homeuser.favourite.ui.FavoritePageFragment;
import com.bellanor.iptv.home.homeuser.record.database.RecordTableUtils;
import com.bellanor.iptv.home.homeuser.record.ui.RecordFragment;
import com.bellanor.iptv.home.homeuser.schedule.database.OnlineScheduleTableUtils;
import com.bellanor.iptv.home.homeuser.schedule.fragment.ScheduleMainFragment;
import com.bellanor.iptv.home.homeuser.schedule.manager.ScheduleAlarmReceiver;
import com.bellanor.iptv.home.homeuser.schedule.manager.ScheduleProgramManager;
import com.bellanor.iptv.utils.ScheduleNotificationUtil;
import com.bellanor.iptv.home.homeuser.record.utils.AddRecordUtil;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;


import org.junit.After;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** My lists on the Me tab: favourites, history, reminders, offline downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalListsTest {

    /**
     * Runs once before any test: Me.freshProcess first, then the server shared by the whole class.
     */
    @BeforeClass
    public static void server() throws Exception {
        Me.freshProcess();
        AppRun.startServer();
    }

    @After
    public void endOfTheProcess() {
        // Runs after every test, while the server's records stay until the class ends.
        Me.freshProcess();
    }


    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** Plays a film as its card on the recommend pages does (the same call the card's tap makes). */
    static void playFilm(String vodId) {
        // Only the film id varies; every other argument is fixed as written here.
        AuthenticationAndPlayUntil.handleOnVodItemClick(false, null, null, "vod", null, vodId, false, null, false);
    }

    static String playing() {
        // Gives the id of the film in the player's content provider, or null when there is no
        // provider or no detail bean; the tests treat null as a closed player.
        VideoContentProvider p = HomeConfig.getInstance().getTvMain().getVideoContentProvider();
        return p == null || p.getVodMediaVodDetailBean() == null ? null : p.getVodMediaVodDetailBean().getVodId();
    }

    static View row(ListView list, int position) {
        // A row view newly built by the adapter with no view to reuse, not the view on screen;
        // item clicks in the tests pass it in.
        return list.getAdapter().getView(position, null, list);
    }

    static String rowTitle(ListView list, int position, int titleId) {
        return ((TextView) row(list, position).findViewById(titleId)).getText().toString();
    }

    /** A film I watched is in my history; tapping it plays it again. */
    @Test
    public void historyListsWhatIWatchedAndPlaysItAgain() throws Exception {
        String phone = "13800000301";
        Me.payVip(phone); // the app plays a film only with a running VIP (its auth call names no title)
        HomeActivity home = Me.launch();
        Me.logIn(home, phone);
        playFilm("vod-1");
        Me.waitFor("the film playing", () -> "vod-1".equals(playing()));
        // TVMain.saveDB's write when the player closes after half a minute of a 100-second film; the player
        // stand-in reports no duration, so saveDB itself skips it
        AddRecordUtil.addVideoRecordData(HomeConfig.getInstance().getTvMain().getVideoContentProvider(), 30, 30000);
        HomeConfig.getInstance().getmVideoPlayerDragLayout().close(); // the player's close button
        Me.waitFor("the player closed", () -> playing() == null);
        // The film page before the replay: a different instance later proves that the history row
        // opened a new page.
        Object firstPage = HomeConfig.getInstance().getVodRelatedContentFragment();

        Me.tap(Me.meTab(home).findViewById(R.id.my_own_recently_watched));
        RecordFragment history = Me.top(home, RecordFragment.class);
        ListView list = history.getView().findViewById(R.id.record_list);
        Me.waitFor("the history row", () -> list.getAdapter().getCount() == 1);
        assertEquals("长白山", rowTitle(list, 0, R.id.record_item_title_tv));
        // The 30 passed above shows up as 30% in the row's progress text.
        assertEquals("观看30%", rowTitle(list, 0, R.id.record_item_progress_tv));
        list.performItemClick(row(list, 0), 0, 0);
        Me.waitFor("the film's page again", () -> HomeConfig.getInstance().getVodRelatedContentFragment() != firstPage);
        Me.waitFor("the film playing again", () -> "vod-1".equals(playing()));
    }

    /** The row a player writes for a film it played (RecordTableUtils.addRecordData, as VodController and TVMain do). */
    static void watched(String vodId, String name, int progress) {
        // A minimal detail bean: id, name and media type "vod".
        VodMediaVodDetailBean film = new VodMediaVodDetailBean();
        film.setVodId(vodId);
        film.setVodName(name);
        film.setMediaType("vod");
        // The progress is passed twice, once as is and once times 1000: watched(..., 20) gives 20
        // and 20000. The add must report success.
        assertTrue(RecordTableUtils.getInstance().addRecordData(film, progress, progress * 1000, "mobile"));
    }

    static PopupWindow editBar() {
        // The latest popup window the application showed; the tests call this right after entering
        // edit mode, so it is the edit bar.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Edit the history: delete one checked entry, then all of them. */
    @Test
    public void deleteOneHistoryEntryThenAllOfThem() {
        HomeActivity home = Me.launch();
        Me.logIn(home, "13800000302");
        watched("vod-1", "长白山", 20);
        watched("vod-3", "松花江畔", 50);
        // The last entry added is listed first, and at 100 its progress text is the finished label
        // 已看完 instead of a percentage.
        watched("vod-4", "林海奇兵", 100);

        Me.tap(Me.meTab(home).findViewById(R.id.my_own_recently_watched));
        RecordFragment history = Me.top(home, RecordFragment.class);
        ListView list = history.getView().findViewById(R.id.record_list);
        Me.waitFor("three rows", () -> list.getAdapter().getCount() == 3);
        assertEquals("林海奇兵", rowTitle(list, 0, R.id.record_item_title_tv));
        assertEquals("已看完", rowTitle(list, 0, R.id.record_item_progress_tv));

        home.findViewById(R.id.fav_edit_btn).performClick();
        // Checks row 1, 松花江畔; after the delete, 林海奇兵 and 长白山 remain, in that order, both in the
        // list and in the table.
        list.performItemClick(row(list, 1), 1, 1);
        editBar().getContentView().findViewById(R.id.all_delete_btn).performClick();
        Me.waitFor("two rows", () -> list.getAdapter().getCount() == 2);
        assertEquals(2, RecordTableUtils.getInstance().findAllRecords().size());
        assertEquals("林海奇兵", rowTitle(list, 0, R.id.record_item_title_tv));
        assertEquals("长白山", rowTitle(list, 1, R.id.record_item_title_tv));

        home.findViewById(R.id.fav_edit_btn).performClick();
        // Check-all, then delete, empties both the list and the record table.
        editBar().getContentView().findViewById(R.id.all_check_btn).performClick();
        editBar().getContentView().findViewById(R.id.all_delete_btn).performClick();
        Me.waitFor("no rows", () -> list.getAdapter().getCount() == 0);
        assertEquals(0, RecordTableUtils.getInstance().findAllRecords().size());
    }

    /** The film page's favourite button adds the film; my favourites list it and play it. */
    @Test
    public void favouriteAFilmSeeItInMyFavouritesAndPlayIt() throws Exception {
        String phone = "13800000303";
        Me.payVip(phone);
        HomeActivity home = Me.launch();
        Me.logIn(home, phone);
        playFilm("vod-3");
        // The check passes once the film page shows its favourite button with the "noFav" tag.
        Me.waitFor("the film's page", () -> HomeConfig.getInstance().getVodRelatedContentFragment() != null
                && HomeConfig.getInstance().getVodRelatedContentFragment().getView() != null
                && HomeConfig.getInstance().getVodRelatedContentFragment().getView().findViewById(R.id.vod_operate_fav) != null
                && "noFav".equals(HomeConfig.getInstance().getVodRelatedContentFragment().getView().findViewById(R.id.vod_operate_fav).getTag()));
        HomeConfig.getInstance().getVodRelatedContentFragment().getView().findViewById(R.id.vod_operate_fav).performClick();
        // Counts the favourites of every user, so the expected 1 is this test's own record only
        // while no other test of this class adds any.
        Me.waitFor("the favourite saved", () -> AppRun.server().store().records("favorites").size() == 1);
        HomeConfig.getInstance().getmVideoPlayerDragLayout().close();
        Me.waitFor("the player closed", () -> playing() == null);
        Object firstPage = HomeConfig.getInstance().getVodRelatedContentFragment();

        Me.tap(Me.meTab(home).findViewById(R.id.my_own_favourite));
        FavoritePageFragment favourites = Me.top(home, FavoritePageFragment.class);
        GridView grid = favourites.getView().findViewById(R.id.fav_gridView);
        Me.waitFor("the favourite listed", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("松花江畔", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.fav_vod_poster_name_tv)).getText().toString());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Me.waitFor("the film's page again", () -> HomeConfig.getInstance().getVodRelatedContentFragment() != firstPage);
        Me.waitFor("the film playing", () -> "vod-3".equals(playing()));
    }

    static String inMinutes(int minutes) {
        // Formats now plus the given minutes in the default zone, to whole seconds. The 60000L
        // makes the product a long: 30 minutes gives 1,800,000 ms.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    /** What a programme list's reminder button does (LiveSearchPageFragment's schedule tap): the row, then the alarm. */
    static void remind(String programId, String channelId, String name, String start) {
        // The schedule row comes first, with an empty first argument, then the alarm for the start
        // time; the add must succeed.
        assertTrue(OnlineScheduleTableUtils.getInstance().addScheduleProgram("", programId, channelId, name, start, "mobile"));
        ScheduleProgramManager.getInstance(RuntimeEnvironment.getApplication()).addSchedule(programId, start);
    }

    /** A reminder for a programme sets an alarm at its start; the alarm shows a notification and ends the reminder. */
    @Test
    public void reminderAlarmShowsTheNotificationAtTheProgrammeStart() throws Exception {
        HomeActivity home = Me.launch();
        // ScheduleNotificationUtil is built through its declared no-argument constructor made
        // accessible, and stored in the static field the app reads.
        java.lang.reflect.Constructor<ScheduleNotificationUtil> made = ScheduleNotificationUtil.class.getDeclaredConstructor();
        made.setAccessible(true);
        ScheduleNotificationUtil.scheduleNotificationUtil = made.newInstance(); // the process's own, made with this app
        String start = inMinutes(30);
        remind("p-news-1", "cctv1", "新闻联播", start);

        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarms(alarms).get(0);
        // The start string has no milliseconds, so the alarm must be set for exactly the whole
        // second that it names.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start).getTime(), alarm.getTriggerAtMs());
        alarm.operation.send(); // the alarm goes off
        NotificationManager notes = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Me.waitFor("the notification", () -> shadowOf(notes).getAllNotifications().size() == 1);
        Notification note = shadowOf(notes).getAllNotifications().get(0);
        assertEquals("新闻联播", shadowOf(note).getContentTitle().toString());
        assertEquals("您预定的节目即将播放啦~", shadowOf(note).getContentText().toString());
        // Once the alarm went off, the schedule row for the programme is gone.
        assertEquals(null, OnlineScheduleTableUtils.getInstance().findByProgramId("p-news-1"));
    }

    /** Once a reminder went off, the same programme can be reminded of again. */
    @Test
    public void aReminderThatWentOffCanBeSetAgain() throws Exception {
        HomeActivity home = Me.launch();
        java.lang.reflect.Constructor<ScheduleNotificationUtil> made = ScheduleNotificationUtil.class.getDeclaredConstructor();
        made.setAccessible(true);
        ScheduleNotificationUtil.scheduleNotificationUtil = made.newInstance();
        String start = inMinutes(30);
        remind("p-news-2", "cctv1", "新闻联播", start);
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        reminderAlarms(alarms).get(0).operation.send(); // the alarm goes off
        Me.waitFor("the reminder done", () -> OnlineScheduleTableUtils.getInstance().findByProgramId("p-news-2") == null);

        // The same programme again: the add inside remind must succeed once more, and exactly one
        // reminder alarm is scheduled afterwards.
        remind("p-news-2", "cctv1", "新闻联播", start);
        assertEquals(1, reminderAlarms(alarms).size());
    }

    /** The reminders' alarms among the app's alarms (another of its alarms, at midnight, may come first). */
    static java.util.List<ShadowAlarmManager.ScheduledAlarm> reminderAlarms(AlarmManager alarms) {
        java.util.List<ShadowAlarmManager.ScheduledAlarm> found = new java.util.ArrayList<>();
        // Keeps the alarms that have a PendingIntent whose saved intent targets
        // ScheduleAlarmReceiver; alarms without a PendingIntent, or for other receivers, are
        // skipped.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (a.operation != null && ScheduleAlarmReceiver.class.getName().equals(
                    shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                found.add(a);
            }
        }
        return found;
    }

    /** My reminders on the Me tab; checking one and deleting it cancels its alarm and row. */
    @Test
    public void myRemindersListedAndOneCancelled() {
        HomeActivity home = Me.launch();
        Me.logIn(home, "13800000304");
        // Two reminders, one and two hours ahead, each with its own alarm.
        remind("p-a", "cctv1", "早间新闻", inMinutes(60));
        remind("p-b", "cctv5", "体育赛事", inMinutes(120));
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, reminderAlarms(alarms).size());

        Me.tap(Me.meTab(home).findViewById(R.id.my_schedule_layout));
        ScheduleMainFragment page = Me.top(home, ScheduleMainFragment.class);
        ListView list = page.getView().findViewById(R.id.schedule_list);
        Me.waitFor("two reminders", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(Me.find(row(list, 0), TextView.class) != null);
        String first = rowTitle(list, 0, R.id.schedule_program_name_textView);
        // The first row must be the programme that starts one hour ahead.
        assertTrue(first, first.equals("早间新闻"));

        home.findViewById(R.id.fav_edit_btn).performClick();
        // Checks that first row, then deletes it from the edit bar; 体育赛事 remains, and its alarm is
        // the only reminder alarm left.
        list.performItemClick(row(list, 0), 0, 0);
        editBar().getContentView().findViewById(R.id.all_delete_btn).performClick();
        Me.waitFor("one reminder", () -> list.getAdapter().getCount() == 1);
        assertEquals("体育赛事", rowTitle(list, 0, R.id.schedule_program_name_textView));
        assertEquals(null, OnlineScheduleTableUtils.getInstance().findByProgramId("p-a"));
        assertEquals(1, reminderAlarms(alarms).size());
    }
}
