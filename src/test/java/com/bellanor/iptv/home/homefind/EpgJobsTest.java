package com.bellanor.iptv.home.homefind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.epg.ui.EPGRootFragment;
import com.bellanor.iptv.zxing.ScanActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Find tab / TV box companion: jobs T1-T8, against the backend stand-in (its socket.io side plays the box). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EpgJobsTest {

    static final String BOX_CODE = "{\"bindId\":\"box-1001\",\"area\":\"220100\",\"cp\":\"iptv\"}";

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** Logged in, on the Find tab (the TV box entry page). */
    static HomeActivity findTab(String phone) {
        HomeActivity home = FindRun.launchToHome();
        AppRun.logIn(home, phone);
        int checks = FindRun.requests("/v1/bind/bindedSTB");
        home.findViewById(R.id.home_bottom_tab_find_rl).performClick();
        AppRun.waitFor("the box entry page", () -> home.findViewById(R.id.bind_btn_txt_pre) != null
                && home.findViewById(R.id.bind_btn_txt_pre).isShown() && FindRun.requests("/v1/bind/bindedSTB") > checks);
        FindRun.settle(); // the page's own bind check is answered (a person takes longer to scan)
        return home;
    }

    /** Scans a code with the scanner stand-in (its input field takes the decoded text) and hands the result back. */
    static void scan(HomeActivity home, String code) {
        Intent started = startedForResult(home, ScanActivity.class);
        ActivityController<ScanActivity> scanner = Robolectric.buildActivity(ScanActivity.class, started).setup();
        ((EditText) scanner.get().findViewById(R.id.scan_input)).setText(code);
        scanner.get().findViewById(R.id.scan_confirm).performClick();
        AppRun.waitFor("the scan's answer", () -> scanner.get().isFinishing());
        scanner.pause().stop().destroy();
        shadowOf(home).receiveResult(started, shadowOf(scanner.get()).getResultCode(), shadowOf(scanner.get()).getResultIntent());
        AppRun.waitFor("the result shown", () -> true);
    }

    /** The latest activity started (for a result) of this class; earlier starts of others are passed over. */
    static Intent startedForResult(Activity activity, Class<?> of) {
        org.robolectric.shadows.ShadowActivity.IntentForResult next;
        Intent found = null;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(of.getName())) {
                found = next.intent;
            }
        }
        assertNotNull(of.getSimpleName() + " started", found);
        return found;
    }

    /** T1 and then a bound box: the entry page after binding by scanning. */
    static HomeActivity bound(String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = findTab(phone);
        home.findViewById(R.id.bind_btn_txt_pre).performClick();
        scan(home, BOX_CODE);
        AppRun.waitFor("the box shown as bound", () -> ((TextView) home.findViewById(R.id.bind_btn_txt_pre)).getText().toString()
                .equals(home.getString(R.string.enter_iptv_txt)));
        return home;
    }

    @Test
    public void t1ShowsWhetherMyBoxIsBoundAndBindsItByScanning() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = findTab("13900000401");
        TextView action = home.findViewById(R.id.bind_btn_txt_pre);
        AppRun.waitFor("the unbound state", () -> action.getText().toString().equals(home.getString(R.string.iptv_bind_txt)));
        AppRun.picture(home, "find-t1-box-unbound");
        // a code that is not a box's is refused with the scanner's text
        action.performClick();
        scan(home, "hello");
        assertEquals("hello", ((TextView) home.findViewById(R.id.bind_connect_error)).getText().toString());
        // the box's code binds it
        action.performClick();
        scan(home, BOX_CODE);
        AppRun.waitFor("the bound state", () -> action.getText().toString().equals(home.getString(R.string.enter_iptv_txt)));
        assertEquals(home.getString(R.string.iptv_account_id) + "吉林联通", ((TextView) home.findViewById(R.id.bind_company_txt)).getText().toString());
        AppRun.picture(home, "find-t1-box-bound");
    }

    @Test
    public void t2ConnectsToTheBoundBoxAndOpensTheCompanion() throws Exception {
        HomeActivity home = bound("13900000402");
        home.findViewById(R.id.bind_btn_txt_pre).performClick();
        FindRun.waitInTime("the TV companion", () -> home.getCurrentFragment() instanceof EPGRootFragment);
        assertTrue(FindRun.requests("/v1/bind/onlineStatus") > 0);
        AppRun.waitFor("the companion's home page", () -> true);
        AppRun.picture(home, "find-t2-companion");
    }

    /** T2's start: the companion's home page, connected to the bound box. */
    static HomeActivity companion(String phone) {
        HomeActivity home = bound(phone);
        home.findViewById(R.id.bind_btn_txt_pre).performClick();
        FindRun.waitInTime("the TV companion", () -> home.getCurrentFragment() instanceof EPGRootFragment);
        AppRun.waitFor("the box's on-demand channels", () -> FindRun.findText(home.getWindow().getDecorView(), "电影") != null);
        ShadowToast.reset();
        return home;
    }

    /** The rows of the live channel page the pager shows. */
    static java.util.List<View> shownRows(View root) {
        androidx.viewpager.widget.ViewPager pager = root.findViewById(R.id.epg_online_view_pager);
        java.util.List<View> rows = new java.util.ArrayList<>();
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) return rows;
        androidx.fragment.app.Fragment page = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        if (page.getView() == null) return rows;
        android.view.ViewGroup list = page.getView().findViewById(R.id.epg_online_page_list);
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Waits in time for a toast of this text (the box answers over socket.io). */
    static void expectToast(String text) {
        FindRun.waitInTime("the toast " + text, () -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }

    @Test
    public void t3BrowsesOnDemandChannelsAndPushesAVideoToTheTv() throws Exception {
        HomeActivity home = companion("13900000403");
        View root = home.getWindow().getDecorView();
        FindRun.tapText(root, "电影");
        AppRun.waitFor("the channel's videos", () -> FindRun.findText(root, "长白山下") != null);
        AppRun.picture(home, "find-t3-tv-vod-channel");
        FindRun.tapText(root, "长白山下");
        AppRun.waitFor("the video's page", () -> home.findViewById(R.id.vod_detail_item_img_play) != null
                && home.findViewById(R.id.vod_detail_item_img_play).isShown()
                && FindRun.findText(root, "长白山下") != null);
        AppRun.picture(home, "find-t3-tv-vod-detail");
        home.findViewById(R.id.vod_detail_item_img_play).performClick();
        expectToast(home.getString(R.string.epg_send_data_success));
    }

    @Test
    public void t4BrowsesLiveChannelsByGroupAndSwitchesTheTv() throws Exception {
        HomeActivity home = companion("13900000404");
        View root = home.getWindow().getDecorView();
        home.findViewById(R.id.epg_home_header_online_layout).performClick();
        AppRun.waitFor("the live channels", () -> shownRows(root).size() == 2); // the IPTV group's two channels
        AppRun.picture(home, "find-t4-tv-live");
        shownRows(root).get(0).performClick();
        expectToast(home.getString(R.string.epg_send_data_success));
        assertTrue(FindRun.findText(root, "黄金剧场") != null || FindRun.findText(root, "午间新闻") != null
                || FindRun.findText(root, "家庭剧场") != null || FindRun.findText(root, "吉林新闻联播") != null);
        // another group's page (one channel, 综合频道)
        FindRun.tapText(root, "央视");
        FindRun.waitInTime("the group's channels", () -> shownRows(root).size() == 1); // the pager scrolls to the page
        shownRows(root).get(0).performClick();
        expectToast(home.getString(R.string.epg_send_data_success));
    }

    @Test
    public void aBoxUnboundMeanwhileIsShownUnboundWhenEntering() throws Exception {
        HomeActivity home = bound("13900000409");
        String userId = AppRun.server().store().userByPhone("13900000409").id;
        synchronized (AppRun.server().store()) {
            AppRun.server().store().bindings(userId).clear(); // unbound from the box's side
        }
        home.findViewById(R.id.bind_btn_txt_pre).performClick();
        FindRun.waitInTime("the unbound answer", () -> ShadowToast.showedToast(home.getString(R.string.login_fail_unbind)));
        assertEquals(home.getString(R.string.iptv_bind_txt), ((TextView) home.findViewById(R.id.bind_btn_txt_pre)).getText().toString());
        assertTrue(!(home.getCurrentFragment() instanceof EPGRootFragment));
    }
}
