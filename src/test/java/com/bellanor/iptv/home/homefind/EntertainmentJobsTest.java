/*
 * Robolectric tests of the Find tab's activity feature, run against the local server that AppRun
 * starts once per class and stops after the last test. Most tests chain three helpers in order:
 * activities() logs a user in and waits for the filled activity list, open() taps one card by its
 * title, and page() waits for the activity's WebView. The tests then drive that WebView's client
 * or its WiseTV JavaScript interface directly and check what the page loads, what the server
 * stores and what the app shows. Each test logs in with its own phone number, and every
 * asynchronous step is awaited by a named condition before anything is asserted.
 */
package com.bellanor.iptv.home.homefind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.bus.fragment.BusMainFragment;
import com.bellanor.iptv.home.homefind.entertainment.interace.WiseTVJSInterface;
import com.bellanor.iptv.home.homefind.shake.bean.ShakeResultBean;
import com.bellanor.iptv.utils.TokenUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Find / activities: the list, the page's WiseTV JS bridge, chat, opening one from scan or shake. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EntertainmentJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test in the class, so the server is up before the first
        // HomeActivity is launched and logged in.
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        // Runs once after every test in the class has finished, so all tests share one server and
        // its stored records.
        AppRun.stopServer();
    }

    /**
     * Logged in, the activity list as the WiseTV JS bridge's openActivityListView (id 7) opens it:
     * HomeActivity.showEntertainmentMainFragment(). (The Recommend tab's slot 2 opens the same list.)
     */
    static HomeActivity activities(String phone) {
        HomeActivity home = FindRun.launchToHome();
        AppRun.logIn(home, phone);
        home.showEntertainmentMainFragment();
        // The list fills asynchronously, so the wait needs the view to exist and hold at least one
        // item; callers read getCount() right away, and returning earlier would give them an empty
        // list.
        AppRun.waitFor("the activities", () -> home.findViewById(R.id.entertainment_list_view) != null
                && ((ListView) home.findViewById(R.id.entertainment_list_view)).getCount() > 0);
        return home;
    }

    /** Taps an activity's card picture in the list. */
    static void open(ListView list, String title) {
        // Waits until the title is rendered somewhere in the list before any row is searched,
        // because the rows appear asynchronously.
        AppRun.waitFor("the activity " + title, () -> FindRun.findText(list, title) != null);
        // getChildCount() covers only the rows currently laid out, not every adapter item, so the
        // title must be on a visible row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (FindRun.findText(list.getChildAt(i), title) != null) {
                // The click goes to the row's picture (R.id.image), not to the row itself, because
                // opening the activity is done by tapping the card picture.
                list.getChildAt(i).findViewById(R.id.image).performClick();
                return;
            }
        }
        // Reached when the title was found in the list during the wait but sits in no laid-out row
        // when the rows are searched.
        throw new AssertionError("no activity " + title);
    }

    /** The activity page shown, with its WebView. */
    static WebView page(HomeActivity home) {
        // isShown() is true only when the WebView and all its ancestors are visible, so the wait
        // also fails while a parent is still hidden.
        AppRun.waitFor("the activity page", () -> home.findViewById(R.id.web_view) != null && home.findViewById(R.id.web_view).isShown());
        return home.findViewById(R.id.web_view);
    }

    @Test
    public void browsesCurrentActivitiesAndOpensOne() throws Exception {
        HomeActivity home = activities("13900000501");
        ListView list = home.findViewById(R.id.entertainment_list_view);
        // The server returns exactly three current activities for this user.
        assertEquals(3, list.getCount());
        AppRun.picture(home, "find-e1-activities");
        open(list, "冰雪节投票");
        WebView page = page(home);
        // The card opens the activity's page URL in the WebView, and the shadow reports the last
        // URL the WebView was asked to load.
        assertEquals("http://www.app.example/activity/act-1.html", shadowOf(page).getLastLoadedUrl());
        AppRun.picture(home, "find-e1-activity-page");
    }

    /** A link on the activity page's own host opens in place, with the bridge; a link to another site goes to the browser. */
    @Test
    public void sendsLinksToOtherSitesToTheBrowser() throws Exception {
        HomeActivity home = activities("13900000505");
        open(home.findViewById(R.id.entertainment_list_view), "冰雪节投票");
        WebView page = page(home);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // false means the WebView loads the URL itself, so a link on the activity page's own host
        // stays in place.
        assertFalse(client.shouldOverrideUrlLoading(page, "http://www.app.example/activity/act-3.html"));
        // true means the client handled the link itself; the assertions that follow show it did so
        // by starting a browser intent.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://other.example/page.html"));
        // The intent the activity started for the other site: ACTION_VIEW with that URL as its
        // data.
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/page.html", browser.getDataString());
    }

    @Test
    public void takesPartThroughTheJsBridge() throws Exception {
        HomeActivity home = activities("13900000502");
        open(home.findViewById(R.id.entertainment_list_view), "冰雪节投票");
        WebView page = page(home);
        // Looks up the object the page registered under the JavaScript name "WiseTV"; a null
        // result would mean the bridge was never attached.
        WiseTVJSInterface js = (WiseTVJSInterface) shadowOf(page).getJavascriptInterface("WiseTV");
        assertNotNull("the page's WiseTV bridge", js);
        // login: the page gets the user's token back
        js.requestLogin("0", "onLogin");
        // String.valueOf turns a null last URL into "null", so the wait keeps polling instead of
        // throwing before anything loads.
        AppRun.waitFor("the login answer", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:onLogin"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains(TokenUtil.getToken().getAccess_token()));
        // vote through the app's proxy
        js.doPostRequest("v1/vote/queryVote", "{\"activityId\":\"ch-jl1\"}", "onVotes");
        AppRun.waitFor("the votes", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:onVotes"));
        // The server's vote list for that activity includes "vote-1".
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("vote-1"));
        // a gift: the order is made and the payment stays unpaid
        js.payGift("act-1", "冰雪节投票", "vote-1", "投票", "gift-1", "1", "android");
        // The gift opens a pay-way dialog, and the wait also requires that its Alipay button
        // exists before anything is clicked.
        AppRun.waitFor("the pay way dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ali) != null);
        // Picks Alipay; the confirm button used next is then looked up in the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ali).performClick();
        View pay = ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive);
        pay.setPressed(true); // a finger's tap (the button ignores unpressed clicks)
        pay.performClick();
        pay.setPressed(false);
        // Either toast is accepted, because the payment may end as cancelled or as failed.
        FindRun.waitInTime("the unpaid answer", () -> ShadowToast.showedToast("您已取消支付") || ShadowToast.showedToast("支付失败"));
        // Exactly one gift order is stored on the server even though the payment did not go
        // through.
        assertEquals("the gift order is made (PlayerRoutes leaves it to FindRoutes)", 1, AppRun.server().store().records("giftOrders").size());
        // No vote-success toast is shown, because the gift was never paid.
        assertTrue(!ShadowToast.showedToast("投票成功"));
        // share (the phone lets the app manage its files, which sharing asks for): the share stand-in answers "not done"
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        js.openShare("", "13900000502", "冰雪节投票", null, "http://www.app.example/activity/act-1.html");
        // The wait only checks that the page's last loaded URL contains this text.
        AppRun.waitFor("the share's answer", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("100"));
        // a quick entry: the bus page
        js.openBusSearchView("onBus");
        // The bridge's bus entry replaces the current fragment with BusMainFragment.
        AppRun.waitFor("the bus page", () -> home.getCurrentFragment() instanceof BusMainFragment);
    }

    @Test
    public void chatsAboutAnActivity() throws Exception {
        HomeActivity home = activities("13900000503");
        open(home.findViewById(R.id.entertainment_list_view), "冰雪节投票");
        WebView page = page(home);
        WiseTVJSInterface js = (WiseTVJSInterface) shadowOf(page).getJavascriptInterface("WiseTV");
        js.openChatRoomView("wisetv://chat?type=chatroom&chatRoomId=room-act-1&channelId=ch-jl1&channelName=%E5%90%89%E6%9E%97%E5%8D%AB%E8%A7%86");
        AppRun.waitFor("the chat room", () -> home.findViewById(R.id.edit_btn) != null && home.findViewById(R.id.edit_btn).isShown());
        AppRun.picture(home, "find-e3-activity-chat");
        // The edit button opens the message box as a fragment tagged "commentDialog" in the
        // framework FragmentManager, not the support one.
        home.findViewById(R.id.edit_btn).performClick();
        // The fragment can be found by its tag before its view is created, so the wait also
        // requires getView() to be non-null.
        AppRun.waitFor("the message box", () -> home.getFragmentManager().findFragmentByTag("commentDialog") != null
                && home.getFragmentManager().findFragmentByTag("commentDialog").getView() != null);
        View box = home.getFragmentManager().findFragmentByTag("commentDialog").getView();
        assertTrue(box.findViewById(R.id.comment_dialog_msg_epi).isShown());
        // (sending is open: the sent message's colour reaches ChatMessageAdapter as "0xffffff", which Color.parseColor refuses)
    }

    @Test
    public void opensAnActivityFoundByScanningOrShaking() throws Exception {
        // Starts from the home screen without opening the activity list: scanning a code alone
        // must lead to the activity page.
        HomeActivity home = FindRun.launchToHome();
        AppRun.logIn(home, "13900000504");
        // the scan icon (its listener calls switchToCaptureScreen), a TV activity's code scanned
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        home.switchToCaptureScreen();
        FindRun.scan(home, "{\"url\":\"http://www.app.example/activity/act-1.html\",\"description\":\"冰雪节投票\"}");
        WebView page = page(home);
        // The "url" field of the scanned JSON is the URL the activity page loads.
        assertEquals("http://www.app.example/activity/act-1.html", shadowOf(page).getLastLoadedUrl());
    }
}
