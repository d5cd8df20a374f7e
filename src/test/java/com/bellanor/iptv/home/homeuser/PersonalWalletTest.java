/*
 * Drives the wallet page on a small xhdpi screen against one backend server kept for the whole
 * class. The wallet has no entry in the app's UI, so each test opens it with
 * HomeActivity.showMyWalletMainFragment(). The first test reads the diamond balance and the top-up
 * price list, taps a price, and asks the server's account API whether the balance is still 0. The
 * second test seeds 25 trade records into the store, then drives the trade list's paging: 20 rows
 * first, and the rest after a pull-up gesture.
 */
package com.bellanor.iptv.home.homeuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.money.fragment.WalletMainFragment;
import com.bellanor.iptv.utils.TokenUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wallet: balance and the top-up list; no payment is made, so nothing is credited. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalWalletTest {

    /**
     * One server serves both tests, so each test logs in with its own phone and reads only that
     * user's data.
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
     * The wallet shows my diamonds and the top-up prices; a price's tap pays nothing (billing unpaid), so the
     * balance stays. Nothing in the app opens the wallet: the test calls HomeActivity.showMyWalletMainFragment().
     */
    @Test
    public void theWalletShowsMyDiamondsAndTheTopUpCreditsNothingUnpaid() throws Exception {
        HomeActivity home = Me.launch();
        Me.logIn(home, "13800001101");
        Me.meTab(home);
        // The Me tab is opened first, and the wallet fragment is shown from there.
        home.showMyWalletMainFragment();
        WalletMainFragment wallet = Me.top(home, WalletMainFragment.class);
        View page = wallet.getView();
        // The balance text must read exactly "0", the starting diamonds of a new user.
        Me.waitFor("my diamonds", () -> "0".equals(((TextView) page.findViewById(R.id.my_diamone_num_tv)).getText().toString()));

        page.findViewById(R.id.charge_diamond_tv).performClick();
        // The checks are chained so that a missing list or adapter gives false instead of
        // throwing. The price list must hold exactly 4 items.
        Me.waitFor("the prices", () -> page.findViewById(R.id.score_info_list) != null
                && ((RecyclerView) page.findViewById(R.id.score_info_list)).getAdapter() != null
                && ((RecyclerView) page.findViewById(R.id.score_info_list)).getAdapter().getItemCount() == 4);
        RecyclerView prices = page.findViewById(R.id.score_info_list);
        // Position 1 holds the first price, so position 0 of this list is not a price row.
        Me.waitFor("the first price", () -> prices.findViewHolderForAdapterPosition(1) != null);
        TextView price = prices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.from_num_tv);
        // The expected text is exact, including the leading space and the space after the currency
        // sign.
        assertEquals(" ¥ 6", price.getText().toString());
        price.performClick();
        // Asks the server for the account info with the logged-in token, so the balance is read
        // from the backend and not from the screen.
        String balance = Me.fetchPost("http://203.0.113.10:9681/v1/support/money?type=accountInfo&access_token="
                + TokenUtil.getToken().getAccess_token());
        // Spaces are stripped first, so the match does not depend on how the JSON is spaced. The
        // diamond count must still be 0 after the tap.
        assertTrue(balance, balance.replace(" ", "").contains("\"diamond\":0"));
    }

    /** The trade details list my first 20 trades; scrolled to the end and pulled up, the other 5 follow them. */
    @Test
    public void theTradeDetailsPulledUpAddTheNextPage() throws Exception {
        // The user's store id is read first, because each trade record is keyed by it.
        String userId = AppRun.server().store().user("13800001102").id;
        // The store is locked while the records are added, so the 25 writes do not interleave with
        // other code that synchronizes on the store.
        synchronized (AppRun.server().store()) {
            // Seeds 25 trades with descriptions numbered 1 to 25. That is one full page of 20 and
            // a remainder of 5.
            for (int i = 1; i <= 25; i++) {
                AppRun.server().store().records("trades").add(backend.Json.obj("userId", userId, "desdription", "交易" + i));
            }
        }
        HomeActivity home = Me.launch();
        Me.logIn(home, "13800001102");
        Me.meTab(home);
        home.showMyWalletMainFragment();
        View page = Me.top(home, WalletMainFragment.class).getView();
        // The detail button in the top bar is waited for, because the wallet's bar is set up after
        // the fragment appears.
        Me.waitFor("the detail button", () -> home.findViewById(R.id.right_menu_iv).isShown());
        home.findViewById(R.id.right_menu_iv).performClick();
        Me.waitFor("the first page", () -> page.findViewById(R.id.score_info_list) != null
                && ((RecyclerView) page.findViewById(R.id.score_info_list)).getAdapter().getItemCount() == 20);
        RecyclerView trades = page.findViewById(R.id.score_info_list);
        // Scrolling to the last loaded row puts the list at its end, where the pull-up gesture
        // asks for the next page.
        trades.scrollToPosition(19);
        Me.waitFor("the last row", () -> trades.findViewHolderForAdapterPosition(19) != null);
        View pull = page.findViewById(R.id.refresh_view);
        // Every event of the gesture uses the same down time and event time t.
        long t = android.os.SystemClock.uptimeMillis();
        // The gesture presses at y 300, moves to y 200 and releases there, an upward drag of 100
        // px at the view's horizontal middle.
        for (int[] e : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 300}, {android.view.MotionEvent.ACTION_MOVE, 200},
                {android.view.MotionEvent.ACTION_UP, 200}}) {
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, e[0], pull.getWidth() / 2f, e[1], 0));
        }
        // 20 rows plus the next page's 5 makes 25.
        Me.waitFor("all 25 trades", () -> trades.getAdapter().getItemCount() == 25);
        trades.scrollToPosition(24);
        Me.waitFor("the 25th trade", () -> trades.findViewHolderForAdapterPosition(24) != null);
        // The last row must end with the 25th record's description, so the second page is appended
        // after the first, in the order the records were added.
        assertTrue(((TextView) trades.findViewHolderForAdapterPosition(24).itemView.findViewById(R.id.score_info_detail))
                .getText().toString().endsWith("交易25"));
    }
}
