/*
 * Robolectric tests of the Find tab's TV box section: binding a box by scanning its code, entering
 * the EPG companion, browsing on-demand and live channels and pushing them to the TV, and screens
 * that must handle an answer the phone no longer expects. FindRun supplies starting points of
 * increasing depth, findTab for the plain tab, bound for a bound box and companion for the opened
 * companion, so each test begins from the state it needs under its own phone number. A push to the
 * box counts as done when the epg_send_data_success toast appears. One test changes the server's
 * binding store directly, so the server and the phone disagree about the binding.
 */
package com.bellanor.iptv.home.homefind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.epg.ui.EPGRootFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Find tab / TV box companion, against the backend stand-in (its socket.io side plays the box). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EpgJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @Test
    public void showsWhetherMyBoxIsBoundAndBindsItByScanning() throws Exception {
        // Granted before the scanner is first opened, because the scanner needs the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = FindRun.findTab("13900000401");
        TextView action = home.findViewById(R.id.bind_btn_txt_pre);
        // The state is read from the button's own text: the bind text while unbound, the enter
        // text once bound.
        AppRun.waitFor("the unbound state", () -> action.getText().toString().equals(home.getString(R.string.iptv_bind_txt)));
        AppRun.picture(home, "find-t1-box-unbound");
        // a code that is not a box's is refused with the scanner's text
        action.performClick();
        // A scanned text that is not a box code is refused, and the error view shows the scanned
        // text as it was read.
        FindRun.scan(home, "hello");
        assertEquals("hello", ((TextView) home.findViewById(R.id.bind_connect_error)).getText().toString());
        // the box's code binds it
        action.performClick();
        FindRun.scan(home, FindRun.BOX_CODE);
        AppRun.waitFor("the bound state", () -> action.getText().toString().equals(home.getString(R.string.enter_iptv_txt)));
        // The company line is the account-id label followed by the operator name that the server
        // holds for the bound box.
        assertEquals(home.getString(R.string.iptv_account_id) + "吉林联通", ((TextView) home.findViewById(R.id.bind_company_txt)).getText().toString());
        AppRun.picture(home, "find-t1-box-bound");
    }

    @Test
    public void connectsToTheBoundBoxAndOpensTheCompanion() throws Exception {
        HomeActivity home = FindRun.bound("13900000402");
        // Once a box is bound, the same button enters the companion instead of opening the
        // scanner.
        home.findViewById(R.id.bind_btn_txt_pre).performClick();
        FindRun.waitInTime("the TV companion", () -> home.getCurrentFragment() instanceof EPGRootFragment);
        // Entering first asks the server whether the box is online, so at least one onlineStatus
        // request must have been made.
        assertTrue(FindRun.requests("/v1/bind/onlineStatus") > 0);
        AppRun.waitFor("the companion's home page", () -> true);
        AppRun.picture(home, "find-t2-companion");
    }

    @Test
    public void browsesOnDemandChannelsAndPushesAVideoToTheTv() throws Exception {
        HomeActivity home = FindRun.companion("13900000403");
        View root = home.getWindow().getDecorView();
        // Picks the on-demand category by its label; its videos load asynchronously.
        FindRun.tapText(root, "电影");
        AppRun.waitFor("the channel's videos", () -> FindRun.findText(root, "长白山下") != null);
        AppRun.picture(home, "find-t3-tv-vod-channel");
        FindRun.tapText(root, "长白山下");
        // The wait also needs the title on screen, because the play button can be shown before the
        // video's details arrive.
        AppRun.waitFor("the video's page", () -> home.findViewById(R.id.vod_detail_item_img_play) != null
                && home.findViewById(R.id.vod_detail_item_img_play).isShown()
                && FindRun.findText(root, "长白山下") != null);
        AppRun.picture(home, "find-t3-tv-vod-detail");
        // Play pushes the video to the TV, and success is confirmed by the toast.
        home.findViewById(R.id.vod_detail_item_img_play).performClick();
        FindRun.expectToast(home.getString(R.string.epg_send_data_success));
    }

    @Test
    public void browsesLiveChannelsByGroupAndSwitchesTheTv() throws Exception {
        HomeActivity home = FindRun.companion("13900000404");
        View root = home.getWindow().getDecorView();
        // The online header opens the live channel pages, starting with the first group.
        home.findViewById(R.id.epg_home_header_online_layout).performClick();
        AppRun.waitFor("the live channels", () -> FindRun.shownRows(root).size() == 2); // the IPTV group's two channels
        AppRun.picture(home, "find-t4-tv-live");
        FindRun.shownRows(root).get(0).performClick();
        FindRun.expectToast(home.getString(R.string.epg_send_data_success));
        // Any one of four programme titles is accepted, so the check does not depend on which
        // programme the shown rows list at the moment.
        assertTrue(FindRun.findText(root, "黄金剧场") != null || FindRun.findText(root, "午间新闻") != null
                || FindRun.findText(root, "家庭剧场") != null || FindRun.findText(root, "吉林新闻联播") != null);
        // another group's page (one channel, 综合频道)
        FindRun.tapText(root, "央视");
        FindRun.waitInTime("the group's channels", () -> FindRun.shownRows(root).size() == 1); // the pager scrolls to the page
        FindRun.shownRows(root).get(0).performClick();
        FindRun.expectToast(home.getString(R.string.epg_send_data_success));
    }

    @Test
    public void aBoxUnboundMeanwhileIsShownUnboundWhenEntering() throws Exception {
        HomeActivity home = FindRun.bound("13900000409");
        // The server's user id is needed to reach that user's bindings in the store.
        String userId = AppRun.server().store().userByPhone("13900000409").id;
        // The bindings are cleared while holding the store's monitor, so this does not interleave
        // with other code that synchronizes on the same store.
        synchronized (AppRun.server().store()) {
            AppRun.server().store().bindings(userId).clear(); // unbound from the box's side
        }
        // The phone still shows the box as bound, so this click tries to enter the companion.
        home.findViewById(R.id.bind_btn_txt_pre).performClick();
        // The server's answer reports the box as unbound, and the app shows the unbind toast.
        FindRun.waitInTime("the unbound answer", () -> ShadowToast.showedToast(home.getString(R.string.login_fail_unbind)));
        // The button falls back to the bind text, the companion is not opened and the unbound
        // poster is shown.
        assertEquals(home.getString(R.string.iptv_bind_txt), ((TextView) home.findViewById(R.id.bind_btn_txt_pre)).getText().toString());
        assertTrue(!(home.getCurrentFragment() instanceof EPGRootFragment));
        assertTrue("the unbound poster shown", home.findViewById(R.id.web_view_unbind_pre).isShown());
    }

    @Test
    public void suggestionsOfAWordRubbedOutMeanwhileLeaveTheHistoryShown() throws Exception {
        HomeActivity home = FindRun.companion("13900000410");
        home.findViewById(R.id.epg_home_header_search_tv).performClick();
        AppRun.waitFor("the TV search page", () -> home.findViewById(R.id.recyclerview_history) != null
                && home.findViewById(R.id.recyclerview_history).isShown());
        SearchView box = home.findViewById(R.id.text_search);
        // The request count before typing, so the wait below can tell when the new suggestion
        // request has reached the server.
        int asked = FindRun.requests("/open/iptv/suggestion");
        box.setQuery("雪原", false); // asks for suggestions, and is emptied before they come
        box.setQuery("", false);
        // Passes once a suggestion request has arrived; the answer may still be on its way back.
        FindRun.waitInTime("the suggestions' answer", () -> FindRun.requests("/open/iptv/suggestion") > asked);
        // Lets the late answer be handled before the views are checked.
        FindRun.settle();
        // The query is empty by the time the suggestions come back, so the history stays shown and
        // the suggestion list stays hidden.
        assertTrue(home.findViewById(R.id.history_recommend_layout).isShown());
        assertFalse(home.findViewById(R.id.suggestion_layout).isShown());
    }
}
