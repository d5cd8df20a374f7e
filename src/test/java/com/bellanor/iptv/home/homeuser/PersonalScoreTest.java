/*
 * Drives the Me tab's points features on a small xhdpi screen against one backend server that
 * lives for the whole class. The tests cover opening the points mall, claiming a done task,
 * reading the points history, opening the share page and showing the history button. The server's
 * store keeps its records from test to test, so each test logs in with its own phone number. That
 * way the task-event counts read by events() only ever see that test's user. The tests check
 * results two ways: by walking the view tree with withText and taskRow, and by reading the store
 * directly.
 */
package com.bellanor.iptv.home.homeuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.mall.fragment.ScoreMallMainFragment;
import com.bellanor.iptv.home.homeuser.score.api.ScoreController;
import com.bellanor.iptv.home.homeuser.score.fragment.ScoreMainFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Points: tasks, claims, history, the mall and the points earned by doing things. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalScoreTest {

    /**
     * The server starts once for the class and stops only in stop(), so users and task events
     * created by one test stay in the store for the tests that run after it.
     */
    @BeforeClass
    public static void server() throws Exception {
        Me.freshProcess();
        AppRun.startServer();
    }

    @After
    public void endOfTheProcess() {
        Me.freshProcess();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /**
     * Counts the store's scoreTaskEvents records whose userId and taskCode both match. It gets 0
     * when the user has none, and 1 after a single counted mall visit for SHOP.
     */
    static long events(String phone, String taskCode) {
        // The user id is looked up by phone first, because the event records hold the id and not
        // the phone.
        String id = AppRun.server().store().userByPhone(phone).id;
        // The records are streamed while holding the store's monitor, the same object the wallet
        // test locks when it adds records, so the read does not interleave with other code that
        // synchronizes on the store.
        synchronized (AppRun.server().store()) {
            return AppRun.server().store().records("scoreTaskEvents").stream()
                    .filter(e -> id.equals(e.get("userId").getAsString()) && taskCode.equals(e.get("taskCode").getAsString()))
                    .count();
        }
    }

    /** The first view under root that is a TextView showing that text, or null. */
    static TextView withText(View root, String text) {
        // A match needs exact text and a shown view, so hidden copies of the same label are
        // skipped. The search is depth-first, and the first match in child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        // Reached for a non-group view that did not match, and for a group in which no child
        // matched, so callers get null.
        return null;
    }

    /** The task row (the list item) holding the task's name. */
    static View taskRow(View name) {
        // The climb has no stop at the window root, so the name view must lie somewhere under a
        // RecyclerView.
        View v = name;
        // Stops at the direct child of the nearest RecyclerView ancestor, which is that list's
        // item view, whatever depth the name sits at inside it.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Me tab → the points mall opens the mall's page, and the visit counts for the mall task. */
    @Test
    public void theMallOpensAndCountsTheShopTask() throws Exception {
        String phone = "13800000601";
        HomeActivity home = Me.launch();
        Me.logIn(home, phone);
        Me.tap(Me.meTab(home).findViewById(R.id.enter_shopping_layout));
        ScoreMallMainFragment mall = Me.top(home, ScoreMallMainFragment.class);
        // Both parts are checked because the WebView may be in the fragment before any URL has
        // been loaded into it.
        Me.waitFor("the mall's page", () -> Me.find(mall.getView(), WebView.class) != null
                && shadowOf(Me.find(mall.getView(), WebView.class)).getLastLoadedUrl() != null);
        // The URL the WebView loaded is fetched again here, and its body must contain the mall's
        // title text.
        assertTrue(Me.fetch(shadowOf(Me.find(mall.getView(), WebView.class)).getLastLoadedUrl()).contains("积分商城"));
        // The wait needs exactly one SHOP event, so a visit counted twice keeps the condition
        // false until the wait gives up.
        Me.waitFor("the mall task counted", () -> events(phone, "SHOP") == 1);
    }

    /** A done task (the mall's visit, ScoreController's call) is claimed on the points page; the history shows it. */
    @Test
    public void claimADoneTaskAndSeeItInTheHistory() throws Exception {
        String phone = "13800000602";
        HomeActivity home = Me.launch();
        Me.logIn(home, phone);
        // Records the SHOP task directly through ScoreController, so this test does not depend on
        // the mall page.
        ScoreController.doScoreTask("SHOP", ""); // what the mall page calls when it opens
        Me.waitFor("the mall task counted", () -> events(phone, "SHOP") == 1);

        Me.tap(Me.meTab(home).findViewById(R.id.soure_layout));
        ScoreMainFragment score = Me.top(home, ScoreMainFragment.class);
        Me.waitFor("the mall task", () -> withText(score.getView(), "逛积分商城") != null);
        // The row is the item of the inner task list that holds the mall task's name.
        View row = taskRow(withText(score.getView(), "逛积分商城"));
        // The row's parent is the inner RecyclerView, and climbing from it reaches the item of the
        // page's outer list, which is the card.
        View card = taskRow((View) row.getParent()); // the daily tasks' card on the page's list
        // On the xhdpi qualifier the density is 2, so dp is 2 and 24 * dp is 48 px.
        int dp = Math.round(home.getResources().getDisplayMetrics().density);
        // For example, if the card's parent is 720 px wide, the card must be 720 - 48 = 672 px
        // wide.
        assertEquals(((View) card.getParent()).getWidth() - 24 * dp, card.getWidth()); // full width less its margins
        // Continuing that example, the row must be 672 - 48 = 624 px wide.
        assertEquals(card.getWidth() - 24 * dp, row.getWidth()); // and the row the card's less its padding
        assertTrue("the INVITE row laid out", withText(score.getView(), "分享给好友") != null
                && taskRow(withText(score.getView(), "分享给好友")).getHeight() == 72 * dp);
        TextView claim = row.findViewById(R.id.score_task_receive_btn);
        // Before the claim, the button must show the to-receive label, which proves the SHOP task
        // is done but not yet claimed.
        assertEquals(home.getString(R.string.score_task_to_receive), claim.getText().toString());
        claim.performClick();
        // The shown total must read exactly "2" after the claim; any other text keeps the wait
        // going.
        Me.waitFor("the points added", () -> "2".equals(((TextView) score.getView().findViewById(R.id.tv_score_total))
                .getText().toString()));

        // The action bar's detail button switches the points page to its history list.
        home.findViewById(R.id.action_bar_detail_btn).performClick();
        // The checks are chained so that a list that is not inflated yet, or a list with no
        // adapter, gives false instead of throwing. One entry is expected: the claim just made.
        Me.waitFor("the history", () -> score.getView().findViewById(R.id.score_info_list) != null
                && ((RecyclerView) score.getView().findViewById(R.id.score_info_list)).getAdapter() != null
                && ((RecyclerView) score.getView().findViewById(R.id.score_info_list)).getAdapter().getItemCount() == 1);
        RecyclerView bills = score.getView().findViewById(R.id.score_info_list);
        // A view holder exists only once position 0 has been laid out, so having an adapter count
        // is not enough.
        Me.waitFor("the history row", () -> bills.findViewHolderForAdapterPosition(0) != null);
        View bill = bills.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((TextView) bill.findViewById(R.id.score_info_num)).getText().toString().contains("2"));
    }

    /** Me tab → invite friends opens the share page. */
    @Test
    public void inviteOpensTheSharePage() {
        HomeActivity home = Me.launch();
        Me.logIn(home, "13800000603");
        Me.tap(Me.meTab(home).findViewById(R.id.invite_layout));
        Me.waitFor("the share page", () -> {
            // The current fragment can be null while a page switch is in progress, so the root
            // view is read only when a fragment is there.
            View root = home.getAppFragmentManager().getCurrentFragment() == null ? null
                    : home.getAppFragmentManager().getCurrentFragment().getView();
            WebView web = root == null ? null : Me.find(root, WebView.class);
            // Only the exact share URL counts; a WebView that has loaded anything else keeps the
            // wait going.
            return web != null && "http://share.example/share/share.html".equals(shadowOf(web).getLastLoadedUrl());
        });
    }

    /** The history's only way in, the bar's detail button, shows on the points page. */
    @Test
    public void theHistoryButtonShowsOnThePointsPage() {
        HomeActivity home = Me.launch();
        Me.logIn(home, "13800000604");
        Me.tap(Me.meTab(home).findViewById(R.id.soure_layout));
        ScoreMainFragment score = Me.top(home, ScoreMainFragment.class);
        // Waiting for the task list first means the points page has finished loading before the
        // button's visibility is read.
        Me.waitFor("the tasks", () -> withText(score.getView(), "逛积分商城") != null);
        assertTrue("the detail button shown", home.findViewById(R.id.action_bar_detail_btn).isShown());
    }
}
