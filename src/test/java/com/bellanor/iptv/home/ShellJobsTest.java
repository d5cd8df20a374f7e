package com.bellanor.iptv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.bellanor.iptv.home.ShellRun.expectToast;
import static com.bellanor.iptv.home.ShellRun.nextStarted;
import static com.bellanor.iptv.home.ShellRun.pass;
import static com.bellanor.iptv.home.ShellRun.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.activity.pay.PayVipActivity;
import com.bellanor.iptv.activity.tuisong.MiPushActivity;
import com.bellanor.iptv.app.AppThreadWork;
import com.bellanor.iptv.app.ITask;
import com.bellanor.iptv.app.service.DeviceHeartbeatService;
import com.bellanor.iptv.downloadmedia.help.PayUtil;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.entertainment.fragment.EntertainmentMainFragment;
import com.bellanor.iptv.splashscreen.activity.SplashScreenActivity;
import com.bellanor.iptv.splashscreen.customxpopup.PrivacyDialog;
import com.bellanor.iptv.splashscreen.customxpopup.SimpleWebViewActivity;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.smsCode.SMSCodeUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The shell's jobs, each from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        ShellRun.endProcess();
        AppRun.startServer();
    }

    @After
    public void endProcess() {
        ShellRun.endProcess();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** The privacy policy is asked on a first start until agreed; disagreeing closes the app. */
    @Test
    public void privacyPolicyAskedUntilAgreed() {
        ShellRun.freshProcess();
        SplashScreenActivity first = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // the two links open the agreement and the privacy pages
        Spanned text = (Spanned) ((TextView) privacy.findViewById(R.id.update_message)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(privacy.findViewById(R.id.update_message));
        Intent web = nextStarted();
        assertEquals(SimpleWebViewActivity.class.getName(), web.getComponent().getClassName());

        privacy.findViewById(R.id.update_cancle).performClick();
        assertTrue(first.isFinishing());
        assertFalse(PreferencesUtils.getBoolean(first, "APP_PRIVACY_AGREE"));

        SplashScreenActivity second = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != privacy && again.isShowing());
        again.findViewById(R.id.update_ok).performClick();
        assertTrue(PreferencesUtils.getBoolean(second, "APP_PRIVACY_AGREE"));
        assertFalse(second.isFinishing());
        // agreeing starts what waits for consent (ConfigInitHelper.init)
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DeviceHeartbeatService.class.getName(), service.getComponent().getClassName());

        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals("no privacy dialog once agreed", shown, ShadowDialog.getShownDialogs().size());
    }

    /** Back pressed while the start waits for the theme (here the server fails it): no home screen opens later. */
    @Test
    public void backWhileTheStartWaitsForTheTheme() throws IOException {
        File theme = new File(AppRun.server().data().dir(), "theme.json");
        byte[] old = Files.readAllBytes(theme.toPath());
        Files.write(theme.toPath(), "{\"grayDays\": 1}".getBytes(StandardCharsets.UTF_8));
        try {
            ShellRun.freshProcess();
            ActivityController<SplashScreenActivity> run = Robolectric.buildActivity(SplashScreenActivity.class).setup();
            SplashScreenActivity splash = run.get();
            ShellRun.shownDialog(PrivacyDialog.class).findViewById(R.id.update_ok).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            splash.findViewById(R.id.splash_skip_icon).performClick(); // waits for the theme, 5 s at most
            splash.onBackPressed();
            run.pause().stop().destroy();
            pass(6000);
            assertNull(nextStarted());
        } finally {
            Files.write(theme.toPath(), old);
        }
    }

    /** The campaign link of the backend's validSplash. */
    private static final String LINK = "JilinTV://open?type=category&categoryId=rec-film&contentName=电影";

    /** The campaign image of validSplash is kept and shown on the next start; a tap opens its link. */
    @Test
    public void splashImageShownAndItsLinkOpened() {
        ShellRun.launchToHome();
        Activity ctx = Robolectric.buildActivity(Activity.class).get();
        // the worker saves the time stamp first and the link last: wait for all of it
        ShellRun.waitFor("the splash image download",
                () -> "1700000000".equals(PreferencesUtils.getSplashImageTimeStamp(ctx, "0"))
                        && LINK.equals(PreferencesUtils.getSplashWiseTvUrl(ctx, "")));

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_skip_icon_for_sp).getVisibility());
        androidx.viewpager.widget.ViewPager pager = splash.findViewById(R.id.welcome_viewpager);
        View page = pager.getChildAt(0);
        assertNotNull(page);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // what the home screen started meanwhile
        page.performClick();
        ShellRun.waitMoving("the home screen", splash::isFinishing); // the splash enters on its timer's tick once the theme is in
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(LINK, home.getDataString());
    }

    /** A new campaign whose picture the server does not have leaves the kept image and its link as they were. */
    @Test
    public void splashImageKeptWhenTheNewPictureIsMissing() throws IOException {
        ShellRun.launchToHome();
        Activity ctx = Robolectric.buildActivity(Activity.class).get();
        ShellRun.waitFor("the splash image download",
                () -> "1700000000".equals(PreferencesUtils.getSplashImageTimeStamp(ctx, "0"))
                        && LINK.equals(PreferencesUtils.getSplashWiseTvUrl(ctx, "")));
        File campaigns = new File(AppRun.server().data().dir(), "splash.json");
        byte[] old = Files.readAllBytes(campaigns.toPath());
        Files.write(campaigns.toPath(), ("[{\"url\": \"http://pic.app.example/splash/spring.png\", \"from\": 1700000100,"
                + " \"to\": 4102444800, \"duration\": \"4\", \"link\": \"\"}]").getBytes(StandardCharsets.UTF_8));
        try {
            Robolectric.buildActivity(SplashScreenActivity.class).setup();
            ShellRun.waitFor("the new picture asked for",
                    () -> AppRun.server().router().requestLog().stream().anyMatch(l -> l.contains("/splash/spring.png")));
            // the download runs on the app's task worker: a task posted now runs after it
            AtomicBoolean done = new AtomicBoolean();
            AppThreadWork.getInstance().postWorkTask(new ITask(0) {
                @Override
                public void run() {
                    done.set(true);
                }
            });
            ShellRun.waitFor("the download's end", done::get);
            assertEquals("1700000000", PreferencesUtils.getSplashImageTimeStamp(ctx, "0"));
            assertEquals(LINK, PreferencesUtils.getSplashWiseTvUrl(ctx, ""));
            assertTrue(new File(ctx.getCacheDir(), "jise_splash_bg").length() > 0);
        } finally {
            Files.write(campaigns.toPath(), old);
        }
    }

    /** Phone + SMS code; a wrong phone, an unticked agreement, an empty or a wrong code are refused. */
    @Test
    public void logInWithPhoneAndSmsCode() {
        HomeActivity home = ShellRun.launchToHome();
        String phone = "13800000004";
        tap(home.findViewById(R.id.home_bottom_tab_personal_rl));
        Dialog login = ShadowDialog.getLatestDialog();
        EditText phoneText = login.findViewById(R.id.phone_number_edit_text);
        EditText codeText = login.findViewById(R.id.validate_edit_text);
        View send = login.findViewById(R.id.send_validate);
        View commit = login.findViewById(R.id.register_text);

        phoneText.setText("1380000");
        tap(send);
        expectToast(home.getString(R.string.please_input_phone_num));
        assertNull(AppRun.server().store().lastSms("1380000"));

        phoneText.setText(phone);
        tap(send);
        pass(100); // the dialog sends 50 ms after the tap
        ShellRun.waitFor("an SMS code", () -> AppRun.server().store().lastSms(phone) != null);
        ShellRun.waitFor("the request id", () -> SMSCodeUtils.getInstance().getRId() != null);
        String code = AppRun.server().store().lastSms(phone).code;

        codeText.setText(code);
        tap(commit);
        expectToast("请先同意《用户协议》与《隐私协议》");

        ((CheckBox) login.findViewById(R.id.check_agree)).setChecked(true);
        codeText.setText("");
        tap(commit);
        expectToast(home.getString(R.string.validate_code_is_empty));

        codeText.setText(code.equals("000000") ? "111111" : "000000");
        tap(commit);
        expectToast("手机号或验证码错误");
        assertFalse(home.isLogin());

        codeText.setText(code);
        tap(commit);
        ShellRun.waitFor("the login", home::isLogin);
        assertFalse("the dialog closes once logged in", login.isShowing());
        ShellRun.waitFor("the Me page", () -> home.getCurrentFragment() instanceof com.bellanor.iptv.home.homeuser.HomePersonalFragment);
        assertTrue(PreferencesUtils.getUserInfo(home).isLogIn());
        assertEquals(phone, PreferencesUtils.getUserInfo(home).getUserName());
    }

    private static PayVipActivity openPayVip(HomeActivity home) {
        // The VIP-buy listeners (action bar VIP area, player buy button, web pages) start PayVipActivity so.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // what the home screen started meanwhile
        home.startActivity(new Intent(home, PayVipActivity.class));
        PayVipActivity pay = Robolectric.buildActivity(PayVipActivity.class, nextStarted()).setup().get();
        // txt_gold's layout text is already "黄金会员": the fee list is what the product answer fills
        RecyclerView fees = pay.findViewById(R.id.list_vip);
        ShellRun.waitFor("the VIP products", () -> fees.getAdapter().getItemCount() > 0);
        assertEquals("黄金会员", ((TextView) pay.findViewById(R.id.txt_gold)).getText().toString());
        return pay;
    }

    private static String vipState(PayVipActivity pay) {
        return ((TextView) pay.findViewById(R.id.txt_vip_user_des)).getText().toString();
    }

    /** Buying VIP with WeChat Pay makes an order; the pay stand-in answers nothing, so the user stays non-VIP. */
    @Test
    public void buyVipStaysUnpaid() {
        HomeActivity home = ShellRun.launchToHome();
        String phone = "13800000005";
        ShellRun.logIn(home, phone);
        PayVipActivity pay = openPayVip(home);
        // the header shows the cached state until the screen's own status query is answered
        ShellRun.waitFor("the VIP state", () -> home.getString(R.string.vip_state_none).equals(vipState(pay)));

        pay.findViewById(R.id.btn_vip_pay).performClick();
        expectToast("请先选择支付");

        RecyclerView fees = pay.findViewById(R.id.list_vip);
        ShellRun.laidOutHolder(fees, 0, 1080, 400).itemView.findViewById(R.id.lay_vip_bg).performClick();
        pay.findViewById(R.id.btn_vip_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("手机独立会员", ((TextView) dialog.findViewById(R.id.dialog_pay_title)).getText().toString());
        PayUtil.getInstance().setFlag(0);
        dialog.findViewById(R.id.btn_pay_weiixn).performClick();
        ShellRun.waitFor("the order", () -> !AppRun.server().store().orders(phone).isEmpty());
        List<Store.Order> orders = AppRun.server().store().orders(phone);
        assertEquals("gold-month", orders.get(0).productId);
        assertEquals(0, orders.get(0).paidAt);

        // the order's answer handed to the WeChat SDK (which answers nothing here)
        ShellRun.waitFor("the pay answer", () -> PayUtil.getInstance().getFlag() == PayUtil.PAY_FLAG_VIP);
        assertFalse(pay.isFinishing());
        assertEquals(home.getString(R.string.vip_state_none), vipState(pay));
        assertFalse(PreferencesUtils.getIsVIPForUser(home));
    }

    /** Once an order is paid (the server's test call), the app shows the user as VIP. */
    @Test
    public void seeWhetherIAmVip() {
        HomeActivity home = ShellRun.launchToHome();
        String phone = "13800000007";
        ShellRun.logIn(home, phone);
        ShellRun.waitFor("the VIP state", () -> AppRun.server().router().requestLog().stream()
                .anyMatch(s -> s.contains("vipStatus?phone=" + phone)));
        assertFalse(PreferencesUtils.getIsVIPForUser(home));

        Store.Order order = AppRun.server().store().createOrder(phone, "gold-month", 1, 1, "wxpay");
        AppRun.server().store().markPaid(order.id);

        PayVipActivity pay = openPayVip(home);
        ShellRun.waitFor("the gold VIP header", () -> vipState(pay).startsWith("黄金会员，有效期至"));
        HomeActivity again = ShellRun.restart(new Intent(home, HomeActivity.class));
        ShellRun.waitFor("the VIP flag", () -> PreferencesUtils.getIsVIPForUser(again));
    }

    /** A vendor push's message opens its content: the link in "custom" opens in the home screen. */
    @Test
    public void pushMessageOpensContent() {
        ActivityController<HomeActivity> running = ShellRun.start();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MiPushActivity.class);
        push.putExtra("body", "{\"body\":{\"title\":\"新闻\",\"text\":\"看看\",\"custom\":"
                + "\"JilinTV://open?type=web&url=http://www.app.example/news.html&contentName=News\"}}");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // what the home screen started meanwhile
        Robolectric.buildActivity(MiPushActivity.class, push).setup();
        Intent open = nextStarted();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        // HomeActivity is singleTask: the running one gets the intent
        running.newIntent(open);
        HomeActivity home = running.get();
        ShellRun.waitFor("the web page", () -> home.getAppFragmentManager().getCurrentFragment() instanceof EntertainmentMainFragment);
        EntertainmentMainFragment web = (EntertainmentMainFragment) home.getAppFragmentManager().getCurrentFragment();
        assertEquals(1, web.getArguments().getInt("fragmentType"));
        // the app not running: the push's intent starts it on the page, its bar titled by the link
        HomeActivity cold = ShellRun.restart(open);
        ShellRun.waitFor("the web page on a cold start", () -> cold.getAppFragmentManager().getCurrentFragment() instanceof EntertainmentMainFragment);
        assertEquals("News", ((TextView) com.bellanor.iptv.app.AppToolbarManager.getInstance().getCustomView().findViewById(R.id.title_text)).getText().toString());
    }

    /** The Find (TV) and Me tabs ask for login first; after logging in there, Find opens its page. */
    @Test
    public void findAndMeAskForLoginFirst() {
        HomeActivity home = ShellRun.launchToHome();
        tap(home.findViewById(R.id.home_bottom_tab_personal_rl));
        Dialog me = ShadowDialog.getLatestDialog();
        assertTrue(me instanceof com.bellanor.iptv.home.widget.DialogLogin && me.isShowing());
        home.onBackPressed(); // closes the login dialog
        assertFalse(me.isShowing());

        tap(home.findViewById(R.id.home_bottom_tab_find_rl));
        Dialog find = ShadowDialog.getLatestDialog();
        assertTrue(find != me && find.isShowing());
        ShellRun.logInThrough(find, home, "13800000003");
        ShellRun.waitFor("the TV page", () -> home.getCurrentFragment()
                instanceof com.bellanor.iptv.home.homefind.epg.ui.EPGEntryFragment);
        assertFalse(find.isShowing());
    }
}
