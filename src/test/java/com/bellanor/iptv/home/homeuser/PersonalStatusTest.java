package com.bellanor.iptv.home.homeuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.entertainment.fragment.EntertainmentMainFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/** What the Me tab shows by itself, and points. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalStatusTest {

    @BeforeClass
    public static void server() throws Exception {
        Me.freshProcess();
        AppRun.startServerAt(10, 30); // the sign-in day is the server's today: away from midnight
    }

    @After
    public void endOfTheProcess() {
        Me.freshProcess();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** With a paid star VIP month the Me tab shows the VIP level and its end date. */
    @Test
    public void meTabShowsMyVipLevelAndItsEnd() throws Exception {
        String phone = "13800000201";
        Store.Order order = AppRun.server().store().createOrder(phone, "star-month", 1, 1, "alipay");
        assertTrue(Me.fetchPost("http://203.0.113.10:9681/__test/orders/" + order.id + "/paid").startsWith("200"));
        HomeActivity home = Me.launch();
        Me.logIn(home, phone);
        View page = Me.meTab(home);
        Me.waitFor("the VIP mark", () -> page.findViewById(R.id.txt_vip_user_mark).isShown());
        assertEquals("金鹿会员", text(page, R.id.txt_vip_user_mark));
        assertTrue(text(page, R.id.txt_expire_time), text(page, R.id.txt_expire_time)
                .matches("到期时间: \\d{4}-\\d{2}-\\d{2}"));
    }

    /** "Sign in now" opens the sign-in page; once it has loaded, the Me tab says signed and shows the points. */
    @Test
    public void signInTodayThroughTheSignInPage() throws Exception {
        HomeActivity home = Me.launch();
        Me.logIn(home, "13800000202");
        View page = Me.meTab(home);
        Me.waitFor("the sign-in state", () -> home.getString(R.string.score_immediately_signin)
                .equals(text(page, R.id.fragment_home_personal_task_tv)));
        assertEquals("0", text(page, R.id.tv_show_person_soure));

        Me.tap(page.findViewById(R.id.fragment_home_personal_task_tv));
        EntertainmentMainFragment web = Me.top(home, EntertainmentMainFragment.class);
        Me.waitFor("the sign-in page", () -> Me.find(web.getView(), WebView.class) != null
                && shadowOf(Me.find(web.getView(), WebView.class)).getLastLoadedUrl() != null);
        String url = shadowOf(Me.find(web.getView(), WebView.class)).getLastLoadedUrl();
        String shown = Me.fetch(url); // what the page shows once loaded: the sign-in is the page's own
        assertTrue(shown, shown.contains("签到成功"));

        home.onBackPressed();
        Me.waitFor("the Me tab says signed", () -> home.getString(R.string.sign_in_info_has_sign_in)
                .equals(text(page, R.id.fragment_home_personal_task_tv)));
        assertTrue(Integer.parseInt(text(page, R.id.tv_show_person_soure)) > 0);
    }
}
