/*
 * Robolectric tests of the EPG companion once it is connected to the bound box: the box's history
 * and favourites, TV search and its stored history, the remote control and voice commands. Tests
 * start from FindRun.companion and drive the companion's views; the remote() and speak() helpers
 * open the remote dialog and then the voice dialog on top of it, both found through
 * ShadowDialog.getLatestDialog(), so each helper needs its dialog to be the one opened last. Other
 * tests remove the phone's stored binding, send the app to the background and drop the box's
 * socket, and check that the pages open and that the remote closes. A push to the box counts as
 * done when the epg_send_data_success toast appears.
 */
package com.bellanor.iptv.home.homefind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SearchView;
import android.widget.TextView;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.search.bean.SearchHistoryBean;
import com.bellanor.iptv.home.homefind.search.db.EPGSearchTableUtils;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.doubleScreen.SocketConnectUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Find tab / TV box companion, connected to the bound box: the box's records, search, remote and voice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EpgRemoteJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @Test
    public void showsTheTvsFavouritesAndHistoryAndReplaysOnTheTv() throws Exception {
        HomeActivity home = FindRun.companion("13900000405");
        View root = home.getWindow().getDecorView();
        // Opens the records page, which shows the box's history first.
        home.findViewById(R.id.epg_home_his_iv).performClick();
        AppRun.waitFor("the box's history", () -> FindRun.findText(root, "长白山下") != null);
        AppRun.picture(home, "find-t5-tv-history");
        // Tapping a history entry replays it on the TV, confirmed by the toast.
        FindRun.tapText(root, "长白山下");
        FindRun.expectToast(home.getString(R.string.epg_send_data_success));
        // the favourites tab: a favourite opens its page
        home.findViewById(R.id.epg_record_title_fav_tv).performClick();
        FindRun.waitInTime("the box's favourites", () -> FindRun.findText(root, "雪原") != null);
        FindRun.tapText(root, "雪原");
        AppRun.waitFor("the favourite's page", () -> home.findViewById(R.id.vod_detail_item_img_play) != null
                && home.findViewById(R.id.vod_detail_item_img_play).isShown());
    }

    @Test
    public void searchesTvContentAndPlaysItOnTheTv() throws Exception {
        HomeActivity home = FindRun.companion("13900000406");
        View root = home.getWindow().getDecorView();
        home.findViewById(R.id.epg_home_header_search_tv).performClick();
        AppRun.waitFor("the TV search page", () -> home.findViewById(R.id.text_search) != null && home.findViewById(R.id.text_search).isShown());
        SearchView box = home.findViewById(R.id.text_search);
        // SearchView does not expose its text field, so the field is looked up by the framework id
        // android:id/search_src_text.
        TextView input = box.findViewById(box.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        // false sets the text without submitting it; typing alone only asks for suggestions.
        box.setQuery("雪原", false);
        AppRun.waitFor("the suggestions", () -> FindRun.findText(home.findViewById(R.id.recyclerview_suggestion), "雪原") != null);
        // Sends the keyboard's search action to the text field, which submits the query the way
        // the on-screen search key does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.waitFor("the results", () -> home.findViewById(R.id.result_layout).isShown()
                && FindRun.findText(home.findViewById(R.id.viewpager), "雪原") != null);
        AppRun.picture(home, "find-t6-tv-search");
        // Tapping a result opens its detail page, and play there pushes it to the TV.
        FindRun.tapText(home.findViewById(R.id.viewpager), "雪原");
        AppRun.waitFor("the video's page", () -> home.findViewById(R.id.vod_detail_item_img_play) != null
                && home.findViewById(R.id.vod_detail_item_img_play).isShown());
        home.findViewById(R.id.vod_detail_item_img_play).performClick();
        FindRun.expectToast(home.getString(R.string.epg_send_data_success));
    }

    @Test
    public void theBoxsPagesOpenWhileThePhoneHasNoBindingStored() throws Exception {
        HomeActivity home = FindRun.companion("13900000416");
        View root = home.getWindow().getDecorView();
        // Removes the binding stored on the phone after the companion has opened; the test passes
        // if the pages below still open and settle without it.
        PreferencesUtils.setScreenSwitchInfo(RuntimeEnvironment.getApplication(), null);
        // the records page (favourites and history)
        home.findViewById(R.id.epg_home_his_iv).performClick();
        AppRun.waitFor("the records page", () -> home.findViewById(R.id.epg_record_title_fav_tv) != null
                && home.findViewById(R.id.epg_record_title_fav_tv).isShown());
        // Lets pending work on the records page run while no binding is stored, before leaving it.
        FindRun.settle();
        // Goes back to the companion's home page so its category tab can be tapped.
        home.onBackPressed();
        // a video's page
        FindRun.tapText(root, "电影");
        FindRun.tapText(root, "长白山下");
        AppRun.waitFor("the video's page", () -> home.findViewById(R.id.vod_detail_item_img_play) != null
                && home.findViewById(R.id.vod_detail_item_img_play).isShown());
        FindRun.settle();
    }

    @Test
    public void showsAllOrThreeOfTheSearchHistory() throws Exception {
        HomeActivity home = FindRun.companion("13900000417");
        // Four entries, one more than the three shown in the folded list.
        String[] searches = {"雪原", "长白山下", "新闻", "剧场"};
        for (String words : searches) {
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.content = words;
            // All four entries get the same search time.
            bean.searchtime = "2026-01-01 10:00:00";
            // Written to the local search table before the search page opens, so the page finds
            // them when it reads its history.
            EPGSearchTableUtils.getInstance().addSearchResult(bean);
        }
        home.findViewById(R.id.epg_home_header_search_tv).performClick();
        AppRun.waitFor("the TV search page", () -> home.findViewById(R.id.recyclerview_history) != null
                && home.findViewById(R.id.recyclerview_history).isShown());
        View history = home.findViewById(R.id.recyclerview_history);
        // The list first shows every stored search.
        AppRun.waitFor("all four searches", () -> java.util.Arrays.stream(searches).allMatch(w -> FindRun.findText(history, w) != null));
        // Tapping the hide label folds the list.
        FindRun.tapText(history, home.getString(R.string.search_history_show_all_hot_hide));
        // The folded list shows exactly three of the four entries, and the label changes to the
        // select-all text.
        AppRun.waitFor("three of them", () -> java.util.Arrays.stream(searches).filter(w -> FindRun.findText(history, w) != null).count() == 3
                && FindRun.findText(history, home.getString(R.string.special_main_item_select_all)) != null);
    }

    /** The remote control: the companion's controller bar opens it as a full-screen dialog. */
    private static View remote(HomeActivity home) {
        // The controller bar opens the remote as a dialog; the wait also requires the volume-up
        // button to exist in it.
        home.findViewById(R.id.epg_main_controller_layout).performClick();
        AppRun.waitFor("the remote", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.epg_controller_voice_up_btn) != null);
        // The dialog's own decor view is returned, because the remote's buttons live in the dialog
        // window and not in the activity's.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void usesThePhoneAsARemoteControl() throws Exception {
        HomeActivity home = FindRun.companion("13900000407");
        View remote = remote(home);
        // Every remote button sends one command, and each is confirmed by its own toast before the
        // next is pressed.
        remote.findViewById(R.id.epg_controller_voice_up_btn).performClick();
        FindRun.expectToast(home.getString(R.string.epg_send_data_success));
        remote.findViewById(R.id.epg_controller_play_pause_btn).performClick();
        FindRun.expectToast(home.getString(R.string.epg_send_data_success));
        // a tap on the touch pad: its ripple is drawn, then OK goes to the box
        View pad = remote.findViewById(R.id.controllerView);
        long t = SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 50 ms apart, so the pad gets a tap with
        // no movement.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // Bitmap.createBitmap throws on a width or height of zero, so the remote must already be
        // laid out here.
        Bitmap frame = Bitmap.createBitmap(remote.getWidth(), remote.getHeight(), Bitmap.Config.ARGB_8888);
        // (Robolectric draws no frames by itself: each check draws one, as the screen would)
        FindRun.waitInTime("OK answered", () -> {
            remote.draw(new Canvas(frame));
            return ShadowToast.showedToast(home.getString(R.string.epg_send_data_success));
        });
    }

    @Test
    public void theRemoteClosesWhenTheBoxIsLostWhileTheAppIsInTheBackground() throws Exception {
        HomeActivity home = FindRun.companion("13900000419");
        remote(home);
        // The controller dialog is captured before the app leaves the foreground, so it can be
        // checked after the socket drops.
        Dialog controller = ShadowDialog.getLatestDialog();
        // the home key: the app goes to the background and its state is saved
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pause, stop and then save state, in the order the system uses when the home key sends an
        // activity to the background.
        system.callActivityOnPause(home);
        system.callActivityOnStop(home);
        system.callActivityOnSaveInstanceState(home, new android.os.Bundle());
        // the box is lost: the next ping finds the socket down
        SocketConnectUtil.getInstance().getSocket().disconnect();
        SocketConnectUtil.getInstance().todo(home);
        // The remote dialog is dismissed even though the activity is stopped.
        assertFalse(controller.isShowing());
    }

    /** Speaks into the voice dialog that the remote's speech button opens, and says "done speaking". */
    private static Dialog speak(View remote, String words) {
        remote.findViewById(R.id.epg_controller_speech_btn).performClick();
        // The voice dialog is opened last, so it is the latest dialog; the wait also requires its
        // button to exist.
        AppRun.waitFor("the voice dialog", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_view) != null);
        Dialog voice = ShadowDialog.getLatestDialog();
        // The words are given to MyRecognizer before "done speaking" is pressed.
        MyRecognizer.say(words);
        voice.findViewById(R.id.button_view).performClick();
        return voice;
    }

    @Test
    public void givesTheTvAVoiceCommand() throws Exception {
        // The speech button needs the record-audio permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HomeActivity home = FindRun.companion("13900000418");
        // the phone's task list: the app is in front
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = home.getComponentName();
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        View remote = remote(home);
        Dialog controller = ShadowDialog.getLatestDialog();
        // a command: the box turns its volume up
        Dialog voice = speak(remote, "把音量调大一点");
        // (the box's reply to an earlier order may have toasted already: the dialog closes on the result)
        FindRun.waitInTime("the result and the box's answer", () -> !voice.isShowing()
                && ShadowToast.showedToast(home.getString(R.string.epg_send_data_success)));
        // The recognising hint is also shown while the words are handled.
        assertTrue(ShadowToast.showedToast(home.getString(R.string.voice_recognizing_hint)));
        // a title: the TV search page opens with it
        speak(remote, "我想看雪原");
        AppRun.waitFor("the TV search page", () -> home.findViewById(R.id.text_search) != null && home.findViewById(R.id.text_search).isShown());
        SearchView box = home.findViewById(R.id.text_search);
        AppRun.waitFor("the results", () -> home.findViewById(R.id.result_layout).isShown()
                && FindRun.findText(home.findViewById(R.id.viewpager), "雪原") != null);
        // Only the title part of the phrase ends up as the search query.
        assertEquals("雪原", box.getQuery().toString());
        // Opening the search page also closes the remote dialog.
        assertFalse(controller.isShowing());
    }

    @Test
    public void givesTheTvAVoiceCommandThatIsNotRecognised() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HomeActivity home = FindRun.companion("13900000408");
        View remote = remote(home);
        Dialog controller = ShadowDialog.getLatestDialog();
        // Presses the speech button directly, without speak(), so no words are given to
        // MyRecognizer.
        remote.findViewById(R.id.epg_controller_speech_btn).performClick();
        // The controller stays the latest dialog until the voice dialog opens, so the wait looks
        // for a different latest dialog that has the button.
        AppRun.waitFor("the voice dialog", () -> ShadowDialog.getLatestDialog() != controller
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_view) != null);
        Dialog voice = ShadowDialog.getLatestDialog();
        assertTrue(voice.isShowing());
        // "done speaking": the speech stand-in recognises nothing
        voice.findViewById(R.id.button_view).performClick();
        // Nothing recognised gives the error toast, and then the voice dialog closes.
        AppRun.waitFor("the error", () -> org.robolectric.shadows.ShadowToast.showedToast(home.getString(R.string.voice_recognize_error)));
        AppRun.waitFor("the dialog closed", () -> !voice.isShowing());
    }
}
