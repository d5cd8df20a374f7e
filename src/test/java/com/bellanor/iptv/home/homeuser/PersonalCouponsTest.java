/*
 * Tests the video coupon pages of the Me tab for a user with a bound box. It covers the coupon
 * list and its link to the films a coupon is good for, the exchange-records tab and its link to a
 * film's detail page, and the rules dialog on the bar. boundWithCoupon adds a box binding straight
 * into the server store under its lock. It then creates the coupon through a test POST whose query
 * string the caller builds, so each test chooses its coupon's fields. couponPage opens the page
 * from the Me tab and returns the topmost VideoCouponMainFragment. Text lookups and row taps reuse
 * PersonalScoreTest helpers.
 */
package com.bellanor.iptv.home.homeuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.epg.ui.EPGRootFragment;
import com.bellanor.iptv.home.homeuser.videocoupon.fragments.VideoCouponMainFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Video coupons: for a user whose IPTV box (in a coupon area) is bound. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCouponsTest {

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

    /** The phone's user with the run's box bound (as the box's QR scan binds it), and a coupon handed out. */
    static void boundWithCoupon(String phone, String coupon) throws Exception {
        String userId = AppRun.server().store().user(phone).id;
        // The binding is a fixed JSON object parsed with Gson, so every call adds the same box.
        // Bindings are kept per user id, and each test uses its own phone.
        JsonObject box = JsonParser.parseString("{\"bindId\": \"box-1001\", \"id\": \"stb-1001\", \"company\": \"吉林联通\","
                + " \"area\": \"220100\", \"cp\": \"iptv\", \"expire\": \"2099-01-01\"}").getAsJsonObject();
        synchronized (AppRun.server().store()) {
            AppRun.server().store().bindings(userId).add(box);
        }
        // The coupon string is appended unchanged, so callers must pass query text that is already
        // encoded, as both tests do with URLEncoder.
        assertTrue(Me.fetchPost("http://203.0.113.10:9681/__test/users/" + phone + "/coupons?" + coupon).startsWith("200"));
    }

    static VideoCouponMainFragment couponPage(HomeActivity home) {
        Me.tap(Me.meTab(home).findViewById(R.id.video_coupon_layout));
        return Me.top(home, VideoCouponMainFragment.class);
    }

    static RecyclerView shownList(View page) {
        return Me.find(page, RecyclerView.class);
    }

    /** Me tab → my video coupons lists the coupon; tapping it opens the films it is good for (its category's titles). */
    @Test
    public void myCouponsListedAndOneUsed() throws Exception {
        String phone = "13800001201";
        boundWithCoupon(phone, "name=" + URLEncoder.encode("电影观影券", "UTF-8") + "&categoryId=movie&expiredTime=2099-12-31");
        HomeActivity home = Me.launch();
        Me.logIn(home, phone);
        View page = couponPage(home).getView();
        // The list must hold exactly one item, and row 0's holder must exist before the row is
        // read.
        Me.waitFor("the coupon", () -> shownList(page) != null && shownList(page).getAdapter() != null
                && shownList(page).getAdapter().getItemCount() == 1 && shownList(page).findViewHolderForAdapterPosition(0) != null);
        for (int id : new int[]{R.id.action_bar_menu, R.id.title_text, R.id.right_menu_iv}) { // back, 我的观影券, rules
            assertTrue("seen on the white bar: " + home.getResources().getResourceEntryName(id), Me.seenOnBar(home, id));
        }
        View row = shownList(page).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("电影观影券", ((TextView) row.findViewById(R.id.coupon_name_text_view)).getText().toString());
        row.performClick();
        // The tap must bring an EPGRootFragment to the top. The test passes once a view in it
        // shows the title expected for the movie category.
        EPGRootFragment companion = Me.top(home, EPGRootFragment.class);
        Me.waitFor("the films of the coupon", () -> PersonalScoreTest.withText(companion.getView(), "雪原") != null);
    }

    /** The exchange records tab lists a used coupon's film and opens it (its detail); the action bar shows the usage rules. */
    @Test
    public void exchangeRecordsAndTheRules() throws Exception {
        String phone = "13800001202";
        boundWithCoupon(phone, "name=" + URLEncoder.encode("电影券", "UTF-8") + "&status=1&contentId=m-101&contentTitle="
                + URLEncoder.encode("长白山下", "UTF-8") + "&expiredTime=2099-12-31&type=vod");
        HomeActivity home = Me.launch();
        Me.logIn(home, phone);
        VideoCouponMainFragment coupons = couponPage(home);
        RadioGroup tabs = coupons.getView().findViewById(R.id.title_radio_group);
        // The records tab is taken as the group's last radio button, by position rather than by
        // id.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        Me.waitFor("the exchange record", () -> Me.find(coupons.getView(), TextView.class) != null
                && PersonalScoreTest.withText(coupons.getView(), "长白山下") != null);
        // The fragment method is called directly, as a confirmed exchange would call it. The wait
        // then requires the first radio button to be checked and the view pager to be on page 0.
        coupons.switchAndRefreshCouponListScreen(); // as a confirmed exchange does: back to my coupons
        Me.waitFor("my coupons", () -> tabs.getCheckedRadioButtonId() == tabs.getChildAt(0).getId()
                && ((androidx.viewpager.widget.ViewPager) coupons.getView().findViewById(R.id.video_coupon_viewPager)).getCurrentItem() == 0);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        // The click goes to the row holding the film's title, not to the title text itself.
        PersonalScoreTest.taskRow(PersonalScoreTest.withText(coupons.getView(), "长白山下")).performClick();
        EPGRootFragment companion = Me.top(home, EPGRootFragment.class);
        // The detail page is recognised by a shown play button together with the film's title.
        Me.waitFor("the film's page", () -> companion.getView().findViewById(R.id.vod_detail_item_img_play) != null
                && companion.getView().findViewById(R.id.vod_detail_item_img_play).isShown()
                && PersonalScoreTest.withText(companion.getView(), "长白山下") != null);
        // The first back press returns to the companion's start page and the second leaves it.
        // Me.top must then find the coupon fragment on top again.
        home.onBackPressed(); // the companion's start page
        home.onBackPressed();
        Me.top(home, VideoCouponMainFragment.class);

        // On this page the bar's right icon opens the usage rules. The wait requires a showing
        // dialog that has a title view before that title is compared.
        home.findViewById(R.id.right_menu_iv).performClick();
        Me.waitFor("the rules", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.title_text_view) != null);
        Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals("观影券使用规则", ((TextView) rules.findViewById(R.id.title_text_view)).getText().toString());
    }
}
