/*
 * Robolectric tests that drive the home screen's search page and shake page against a local
 * server, which is started once for the whole class. The search tests open the page from the
 * action bar and type into the search field held by the shared toolbar. They check the result by
 * waiting on views and by counting the server's requests on a path. The shake tests register an
 * accelerometer through Robolectric's sensor manager and feed it two readings that form a shake.
 * The server's clock and its channelGroups.json data file are both changed during tests and
 * restored in finally blocks, because every test shares the same server.
 */
package com.bellanor.iptv.home.homefind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.shake.bean.ShakeSettingBean;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.doubleScreen.EPGOnlineChannelInfoUtil;
import com.zcw.togglebutton.ToggleButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;

/** Find / search and shake, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchShakeJobsTest {

    /**
     * Every test uses this one server, so any test that changes its clock or its data must put it
     * back before it ends.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** The search page as the home action bar's search icon opens it. */
    private static HomeActivity openSearch() {
        // The icon's click builds the page, so the wait checks that the view exists before calling
        // isShown; findViewById returns null until the layout has been added.
        HomeActivity home = FindRun.launchToHome();
        home.findViewById(R.id.home_actionbar_search).performClick();
        AppRun.waitFor("the search page", () -> home.findViewById(R.id.history_recommend_layout) != null
                && home.findViewById(R.id.history_recommend_layout).isShown());
        return home;
    }

    private static EditText box() {
        // The field belongs to the custom view of the shared toolbar manager rather than to the
        // activity's layout, so it is looked up again on each call.
        return AppToolbarManager.getInstance().getCustomView().findViewById(R.id.text_search);
    }

    @Test
    public void searchesTheCatalogueWithHotWordsSuggestionsAndHistory() throws Exception {
        HomeActivity home = openSearch();
        View hotAndHistory = home.findViewById(R.id.history_recommend_layout);
        AppRun.waitFor("the hot words", () -> FindRun.texts(hotAndHistory).contains("纪录片"));
        // the search key does nothing on an empty box
        int searches = FindRun.requests("/v1/open/search");
        box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FindRun.settle();
        assertEquals(searches, FindRun.requests("/v1/open/search"));
        // typing asks for suggestions; one is tapped
        box().setText("松花");
        AppRun.waitFor("the suggestions", () -> home.findViewById(R.id.suggestion_layout).isShown()
                && FindRun.texts(home.findViewById(R.id.recyclerview_suggestion)).contains("松花江畔"));
        AppRun.picture(home, "find-s1-search-suggestions");
        FindRun.tapText(home.findViewById(R.id.recyclerview_suggestion), "松花江畔");
        AppRun.waitFor("the results", () -> home.findViewById(R.id.result_layout).isShown()
                && FindRun.texts(home.findViewById(R.id.viewpager)).contains("松花江畔"));
        AppRun.picture(home, "find-s1-search-results");
        // back to an empty box: the word is in the history; a hot word searches at once
        box().setText("");
        AppRun.waitFor("the history", () -> hotAndHistory.isShown() && FindRun.texts(hotAndHistory).contains("松花江畔"));
        FindRun.tapText(hotAndHistory, "长白山");
        AppRun.waitFor("the hot word's results", () -> home.findViewById(R.id.result_layout).isShown()
                && FindRun.texts(home.findViewById(R.id.viewpager)).contains("长白山"));
        // Tapping a hot word also writes the word into the search field, not only the results.
        assertEquals("长白山", box().getText().toString());
    }

    @Test
    public void playsAFoundVideoAndBooksAFutureProgramme() throws Exception {
        long day = 24 * 3600 * 1000L;
        // The clock is a supplier that is read on every call, so server time keeps moving while
        // shifted by day (86,400,000 ms). The finally block restores System::currentTimeMillis for
        // the tests that follow.
        AppRun.server().store().setClock(() -> System.currentTimeMillis() + day); // the guide's "today" is tomorrow
        try {
            HomeActivity home = openSearch();
            box().setText("黄金剧场");
            box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppRun.waitFor("the programmes", () -> home.findViewById(R.id.result_layout).isShown()
                    && home.findViewById(R.id.tv_online_result_button).isShown());
            home.findViewById(R.id.tv_online_result_button).performClick();
            AppRun.waitFor("the live page", () -> FindRun.texts(home.findViewById(R.id.viewpager)).contains("黄金剧场"));
            AppRun.picture(home, "find-s2-search-programmes");
            // tomorrow's programme (the last row) is booked, then the booking is taken back
            View live = home.findViewById(R.id.viewpager);
            // The rows are collected again at the cancel step because the first click can rebind
            // them. That step still indexes with the first list's size, so the row count must not
            // change after a booking.
            java.util.List<View> rows = rows(live, "黄金剧场");
            rows.get(rows.size() - 1).performClick();
            // The same row, clicked twice, toggles from booking to cancelling, and each click is
            // checked through its toast text.
            assertTrue(FindRun.toasted("黄金剧场 预定"));
            rows(live, "黄金剧场").get(rows.size() - 1).performClick();
            assertTrue(FindRun.toasted("黄金剧场 取消预定"));
            // a video plays in the drag-layout player
            box().setText("林海奇兵");
            box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The video tab is clicked without waiting for the search, so the wait below covers
            // both the search and the tab switch.
            home.findViewById(R.id.vod_result_button).performClick();
            AppRun.waitFor("the video", () -> FindRun.findText(home.findViewById(R.id.viewpager), "林海奇兵") != null);
            FindRun.tapText(home.findViewById(R.id.viewpager), "林海奇兵");
            // Any player state other than CLOSED counts as the video having started.
            AppRun.waitFor("the player", () -> HomeConfig.getInstance().getmVideoPlayerDragLayout().getState()
                    != VideoPlayerDragLayout.State.CLOSED);
            AppRun.picture(home, "find-s2-search-play");
        } finally {
            AppRun.server().store().setClock(System::currentTimeMillis);
        }
    }

    /** The clickable rows (RecyclerView items) showing this text. */
    private static java.util.List<View> rows(View root, String text) {
        java.util.List<View> out = new java.util.ArrayList<>();
        rows(root, text, out);
        return out;
    }

    /**
     * Hidden subtrees are skipped. A view whose parent is a RecyclerView and which holds the text
     * anywhere beneath it is taken as one row and is not searched further. So a row whose title
     * and subtitle both contain the text is added once.
     */
    private static void rows(View v, String text, java.util.List<View> out) {
        if (!v.isShown()) return;
        if (v.getParent() instanceof androidx.recyclerview.widget.RecyclerView && FindRun.findText(v, text) != null) {
            out.add(v);
            return;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) rows(((android.view.ViewGroup) v).getChildAt(i), text, out);
        }
    }

    /** The phone's accelerometer, as Robolectric's sensor manager gives it. */
    private static SensorManager sensors() {
        // The accelerometer is added only when the shadow has none, so calling this again in the
        // same test adds no second sensor.
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        return sm;
    }

    /** A shake: a still reading, then a hard jolt a tenth of a second later. */
    private static void shake(SensorManager sm) throws Exception {
        // The first reading has only gravity on z. The second adds 40 on x and 30 on y, a sideways
        // jolt of 50, since 40 squared plus 30 squared is 2500. The sleep after each event puts
        // 100 ms of real time between the two readings.
        Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (float[] v : new float[][]{{0f, 0f, 9.8f}, {40f, 30f, 9.8f}}) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, v).build());
            Thread.sleep(100);
        }
    }

    /** The shake page as an activity page's JS bridge (openShakeView, id 4) opens it. */
    private static HomeActivity openShake(SensorManager sm) {
        HomeActivity home = FindRun.launchToHome();
        // A type of "0" opens the shake page directly; aShakeWithNothingOnSaysSo uses "1" instead.
        home.showShakeMainFragment("0");
        AppRun.waitFor("the shake page", () -> home.findViewById(R.id.shake_hand_image) != null
                && home.findViewById(R.id.shake_hand_image).isShown());
        return home;
    }

    @Test
    public void shakesThePhoneToFindATvActivity() throws Exception {
        SensorManager sm = sensors();
        HomeActivity home = openShake(sm);
        AppRun.picture(home, "find-k1-shake");
        // The count is taken just before the shake, so the later check requires exactly one new
        // request for one shake.
        int asked = FindRun.requests("/v1/program/shakeUrl");
        shake(sm);
        // The animation is read straight after the shake, so the hand's swing has to start while
        // the sensor event is being handled.
        assertNotNull("the hand swings (style on by default)", home.findViewById(R.id.shake_hand_image).getAnimation());
        AppRun.waitFor("the activity found", () -> home.findViewById(R.id.web_view) != null && home.findViewById(R.id.web_view).isShown());
        WebView page = home.findViewById(R.id.web_view);
        // The URL is the one the WebView shadow last recorded as loaded.
        assertEquals("http://www.app.example/activity/act-1.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("one shake, one request", asked + 1, FindRun.requests("/v1/program/shakeUrl"));
        AppRun.picture(home, "find-k1-shake-activity");
    }

    @Test
    public void setsShakeStyleAndSound() throws Exception {
        SensorManager sm = sensors();
        HomeActivity home = openShake(sm);
        AppToolbarManager.getInstance().getCustomView().findViewById(R.id.setting_img).performClick();
        AppRun.waitFor("the shake settings", () -> home.findViewById(R.id.switch_style) != null && home.findViewById(R.id.switch_style).isShown());
        ToggleButton style = home.findViewById(R.id.switch_style);
        ToggleButton sound = home.findViewById(R.id.switch_music);
        assertTrue("both on at first", style.getToggle() && sound.getToggle());
        AppRun.picture(home, "find-k2-shake-settings");
        style.performClick();
        sound.performClick();
        // The preferences are read straight after the clicks, so both toggles must save their
        // values synchronously.
        ShakeSettingBean saved = PreferencesUtils.getShakeSetting(home);
        assertFalse(saved.isStyle());
        assertFalse(saved.isMusic());
        // back on the shake page a shake neither moves the hand nor plays the sound
        AppToolbarManager.getInstance().getCustomView().findViewById(R.id.back_img).performClick();
        AppRun.waitFor("the shake page again", () -> home.findViewById(R.id.shake_hand_image).isShown());
        shake(sm);
        // Waiting for a request shows that the shake was handled, so the null animation after it
        // means the swing was switched off rather than never triggered.
        AppRun.waitFor("the shake's request", () -> FindRun.requests("/v1/program/shakeUrl") > 0);
        assertNull(home.findViewById(R.id.shake_hand_image).getAnimation());
    }

    /** A shake reaches a listener given after construction, on a context that is no listener. */
    @Test
    public void aShakeReachesAListenerSetLater() throws Exception {
        SensorManager sm = sensors();
        // The listener is set after construction on the application context. The one-element array
        // acts as a counter the lambda can change, and it must read exactly 1 after a single
        // shake.
        com.bellanor.iptv.utils.ShakeUtils shaker = new com.bellanor.iptv.utils.ShakeUtils(RuntimeEnvironment.getApplication());
        int[] heard = {0};
        shaker.setOnShakeListener(() -> heard[0]++);
        shaker.start();
        shake(sm);
        shaker.stop();
        assertEquals(1, heard[0]);
    }

    /** A shake pulls the live channel the bound box plays while the channel list can't be had: the pull says it failed. */
    @Test
    public void aPullWhoseChannelListFailsSaysSo() throws Exception {
        HomeActivity home = FindRun.companion("13900000411");
        View root = home.getWindow().getDecorView();
        home.findViewById(R.id.epg_home_header_online_layout).performClick();
        // The companion's live list has to show exactly two rows before the first one is tapped.
        AppRun.waitFor("the live channels", () -> FindRun.shownRows(root).size() == 2);
        FindRun.shownRows(root).get(0).performClick(); // the box now plays this channel
        FindRun.expectToast(home.getString(R.string.epg_send_data_success));
        // The same pull is run twice: it calls onShake, waits for the dialog's play layout, then
        // taps it.
        Runnable pull = () -> {
            home.onShake(); // what the home screen's shake sensor calls
            FindRun.waitInTime("the pull sheet", () -> ShadowDialog.getLatestDialog().findViewById(R.id.shake_play_layout) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.shake_play_layout).performClick();
        };
        pull.run(); // the first finds no channel numbers yet: the app fetches them
        // The first pull has to fill the channel-id singleton, so that the second pull gets past
        // fetching the numbers and reaches the channel list request.
        FindRun.waitInTime("the channel numbers", () -> !EPGOnlineChannelInfoUtil.getInstance().getChannelIdInfo().isEmpty());
        java.nio.file.Path groups = new java.io.File(AppRun.server().data().dir(), "channelGroups.json").toPath();
        // The file's original bytes are kept so the finally block can restore them, because later
        // tests read the same data directory.
        byte[] kept = java.nio.file.Files.readAllBytes(groups);
        java.nio.file.Files.write(groups, "[".getBytes()); // the channel list answers 500
        try {
            pull.run();
            FindRun.expectToast(home.getString(R.string.shake_pull_failed));
        } finally {
            java.nio.file.Files.write(groups, kept);
        }
    }

    @Test
    public void aShakeWithNothingOnSaysSo() throws Exception {
        SensorManager sm = sensors();
        HomeActivity home = FindRun.launchToHome();
        // The page is opened straight from the activity here, so no toolbar or page navigation is
        // involved.
        home.showShakeMainFragment("1"); // a page's shake type "1": type 300, which has no activity on
        AppRun.waitFor("the shake page", () -> home.findViewById(R.id.shake_hand_image) != null
                && home.findViewById(R.id.shake_hand_image).isShown());
        shake(sm);
        AppRun.waitFor("the answer", () -> org.robolectric.shadows.ShadowToast.showedToast(home.getString(R.string.shake_no_result)));
        // After a shake with no result, the tip text stays at its default string.
        assertEquals(home.getString(R.string.shake_tip), ((android.widget.TextView) home.findViewById(R.id.shake_tip_text)).getText().toString());
    }
}
