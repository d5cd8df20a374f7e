package com.bellanor.iptv.home;

import static com.bellanor.iptv.home.ShellRun.expectToast;
import static com.bellanor.iptv.home.ShellRun.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import java.util.List;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.ExtraMenu.bean.ExtraMenuBean;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.downloadmedia.help.PayUtil;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.entertainment.fragment.EntertainmentMainFragment;
import com.bellanor.iptv.home.homefind.entertainment.interace.JsInterfaceDefaultImpl;
import com.bellanor.iptv.home.homefind.entertainment.interace.WiseTVJSInterface;
import com.bellanor.iptv.home.homeuser.about.MessageShowDialog;
import com.bellanor.iptv.home.hongbao.HongBaoActivity;
import com.bellanor.iptv.home.hongbao.HongBaoController;
import com.bellanor.iptv.home.hongbao.PrizeInfo;
import com.bellanor.iptv.home.widget.DialogLogin;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.zxing.ScanActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** More of the shell's jobs (scan, web pay, red packet, coupon notice, extra menu, start reports). */
@RunWith(RobolectricTestRunner.class)
public class ShellMoreJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        // mid-morning: the live poll's item runs 00:00-11:59
        AppRun.startServerAt(10, 30);
        ShellRun.endProcess();
    }

    @After
    public void endProcess() {
        ShellRun.endProcess();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** Scans with the stand-in scanner: hands the typed code back as the camera would. */
    private static Activity scan(HomeActivity home, String code) {
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            // screens started before the scan are not what this looks at
        }
        home.findViewById(R.id.action_bar_right_menu_scan).performClick();
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), open.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<ScanActivity> run = Robolectric.buildActivity(ScanActivity.class, open).setup();
        ScanActivity scan = run.get();
        ((EditText) scan.findViewById(R.id.scan_input)).setText(code);
        scan.findViewById(R.id.scan_confirm).performClick();
        AppRun.waitFor("the scan's result", scan::isFinishing);
        run.pause().stop().destroy(); // a finished screen goes away
        shadowOf(home).receiveResult(open, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        return scan;
    }

    /** The action bar's scan binds a scanned set-top box to the user and opens scanned links. */
    @Test
    public void scanBindsABoxAndOpensLinks() {
        HomeActivity home = ShellRun.launchToHome();
        String phone = "13800000019";
        AppRun.logIn(home, phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // logging in opened the Me page, which has no action bar: back to the recommend tab and its scan icon
        home.findViewById(R.id.home_bottom_tab_recommend_rl).performClick();
        ShellRun.waitMoving("the recommend tab", () -> home.getCurrentFragment() instanceof com.bellanor.iptv.home.homerecommend.HomeRecommendFragment
                && home.findViewById(R.id.home_bottom_tab_recommend_rl).isEnabled());

        Activity scan = scan(home, "{\"bindId\": \"box-1001\", \"area\": \"220100\", \"cp\": \"iptv\"}");
        assertEquals(ScanActivity.RESULT_BOUND, shadowOf(scan).getResultCode());
        Store.User user = AppRun.server().store().userByPhone(phone);
        assertEquals(1, AppRun.server().store().bindings(user.id).size());

        scan(home, "JilinTV://open?type=web&url=http://www.app.example/scan.html&contentName=Scan");
        AppRun.waitFor("the scanned page", () -> home.getAppFragmentManager().getCurrentFragment() instanceof EntertainmentMainFragment);
    }

    /** A web page's orderPay asks for login first, then offers WeChat Pay / Alipay and makes the order. */
    @Test
    public void webPageOrderPay() {
        HomeActivity home = ShellRun.launchToHome();
        WiseTVJSInterface page = new WiseTVJSInterface(new JsInterfaceDefaultImpl(), new WebView(home));
        String order = "{\"groupType\": 1, \"fees\": {\"productId\": \"gold-year\", \"cycleType\": 4, \"renewType\": 0,"
                + " \"fee\": \"15000\", \"firstFeeRenew\": \"15000\"}}";
        page.orderPay(order);
        expectToast("请先登录");
        assertTrue(ShellRun.shownDialog(DialogLogin.class).isShowing());

        String phone = "13800000006";
        AppRun.logIn(home, phone);
        page.orderPay("{\"groupType\": 1}");
        expectToast("请先选择支付");
        page.orderPay(order);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("一年", ((TextView) pay.findViewById(R.id.text_pay_type)).getText().toString());
        pay.findViewById(R.id.btn_pay_weiixn).performClick();
        AppRun.waitFor("the order", () -> !AppRun.server().store().orders(phone).isEmpty());
        assertEquals("gold-year", AppRun.server().store().orders(phone).get(0).productId);
        assertEquals(0, AppRun.server().store().orders(phone).get(0).paidAt);
        assertFalse(pay.isShowing());
    }

    /**
     * A gift paid with WeChat Pay is confirmed by the order query: WeChat's "paid" answer alone counts for
     * nothing while the server holds the order unpaid; once the test's own call marks it paid, the answer shows the
     * vote's success.
     */
    @Test
    public void giftOrderQueriedAfterPay() throws Exception {
        HomeActivity home = ShellRun.launchToHome();
        String phone = "13800000010";
        AppRun.logIn(home, phone);
        home.showEntertainmentMainFragment(); // the activity list (the WiseTV bridge's openActivityListView)
        AppRun.waitFor("the activities", () -> home.findViewById(R.id.entertainment_list_view) != null
                && ((android.widget.ListView) home.findViewById(R.id.entertainment_list_view)).getCount() > 0);
        android.widget.ListView list = home.findViewById(R.id.entertainment_list_view);
        list.getChildAt(0).findViewById(R.id.image).performClick();
        AppRun.waitFor("the activity page", () -> home.findViewById(R.id.web_view) != null && home.findViewById(R.id.web_view).isShown());
        WebView page = home.findViewById(R.id.web_view);
        WiseTVJSInterface js = (WiseTVJSInterface) shadowOf(page).getJavascriptInterface("WiseTV");
        js.payGift("act-1", "冰雪节投票", "vote-1", "投票", "gift-1", "1", "android");
        AppRun.waitFor("the pay way dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_wixin) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wixin).performClick();
        ShellRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        AppRun.waitFor("the gift order", () -> AppRun.server().store().orders(phone).size() == 1
                && PayUtil.getInstance().getFlag() == PayUtil.PAY_FLAG_GIFT);
        Store.Order order = AppRun.server().store().orders(phone).get(0);
        assertEquals(order.id, PayUtil.getInstance().getOrderId());

        wechatPaid();
        assertEquals(0, AppRun.server().store().orders(phone).get(0).paidAt);
        assertFalse(org.robolectric.shadows.ShadowToast.showedToast("投票成功"));

        assertEquals(200, com.bellanor.iptv.home.homerecommend.RecRun.testCall("/__test/orders/" + order.id + "/paid"));
        wechatPaid();
        expectToast("投票成功");
    }

    /** WeChat hands its "paid" answer to the app's pay result screen; waits until the app's order query is answered. */
    private static void wechatPaid() {
        java.util.concurrent.atomic.AtomicBoolean answered = new java.util.concurrent.atomic.AtomicBoolean();
        com.android.volley.RequestQueue.RequestFinishedListener<Object> done = r -> {
            if (r.getUrl().endsWith("/v10/order/query")) answered.set(true);
        };
        com.bellanor.iptv.app.WiseTVClientApp.getInstance().getRequestQueue().addRequestFinishedListener(done);
        com.tencent.mm.opensdk.modelpay.PayResp paid = new com.tencent.mm.opensdk.modelpay.PayResp();
        paid.errCode = 0;
        Robolectric.buildActivity(com.bellanor.iptv.activity.wxapi.WXPayEntryActivity.class).setup().get().onResp(paid);
        AppRun.waitFor("the order query's answer", answered::get);
        com.bellanor.iptv.app.WiseTVClientApp.getInstance().getRequestQueue().removeRequestFinishedListener(done);
    }

    /** A red packet in a live chat room: no phone login → bind prompt; logged in → the prize page. */
    @Test
    public void redPacket() {
        HomeActivity home = ShellRun.launchToHome();
        // the chat room layouts call this when a red packet is tapped
        new HongBaoController().handleSelectHongBao("bonus-1");
        Dialog bind = ShadowDialog.getLatestDialog();
        assertNotNull(bind.findViewById(R.id.confirm));
        bind.findViewById(R.id.confirm).performClick();
        assertTrue(ShellRun.shownDialog(DialogLogin.class).isShowing());

        AppRun.logIn(home, "13800000022");
        new HongBaoController().handleSelectHongBao("bonus-1");
        AppRun.waitFor("the prize page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent prize = nextStarted();
        assertEquals(HongBaoActivity.class.getName(), prize.getComponent().getClassName());
        PrizeInfo info = prize.getParcelableExtra(HongBaoActivity.PRIZE_TYPE);
        assertEquals(1, info.getResult());
        assertEquals("恭喜获得冰雪节纪念品", info.getMessage());
        HongBaoActivity page = Robolectric.buildActivity(HongBaoActivity.class, prize).setup().get();
        assertEquals("恭喜获得冰雪节纪念品", ((TextView) page.findViewById(R.id.desc)).getText().toString());
    }

    /** A user with a new card is told so when the app starts. */
    @Test
    public void newCouponNoticeAtStart() {
        HomeActivity home = ShellRun.launchToHome();
        String phone = "13800000015";
        AppRun.logIn(home, phone);
        JsonObject card = new JsonObject();
        card.addProperty("userId", AppRun.server().store().userByPhone(phone).id);
        card.addProperty("seen", false);
        AppRun.server().store().add("cards", card);

        ShellRun.restart(new Intent(home, HomeActivity.class));
        AppRun.waitFor("the coupon notice", () -> ShellRun.shownDialog(MessageShowDialog.class) != null);
        assertTrue(ShellRun.shownDialog(MessageShowDialog.class).isShowing());
    }

    /** An extra menu entry kept at login opens its web page. */
    @Test
    public void extraMenuEntry() {
        HomeActivity home = ShellRun.launchToHome();
        AppRun.logIn(home, "13800000026");
        ExtraMenuBean[] menu = PreferencesUtils.getExtraMenu(home);
        assertEquals("活动", menu[0].getItemName());
        // the Me page and the Find page call this when the entry is tapped
        home.onClickExtraMenu(menu[0]);
        AppRun.waitFor("the entry's page", () -> home.getAppFragmentManager().getCurrentFragment() instanceof EntertainmentMainFragment);
    }

    /** Each start of a logged-in user is reported with the user, and asks for the stall-report period. */
    @Test
    public void startReports() {
        HomeActivity home = ShellRun.launchToHome();
        AppRun.waitFor("the stall-report period", () -> AppRun.server().router().requestLog().stream()
                .anyMatch(s -> s.endsWith("/block/add/getBlockUploadPeriod/")));
        // logged out, the report has no token to send (the request is refused before it leaves)
        assertEquals(0, AppRun.server().store().records("launches").size());

        String phone = "13800000030";
        AppRun.logIn(home, phone);
        ShellRun.restart(new Intent(home, HomeActivity.class));
        AppRun.waitFor("the start report", () -> AppRun.server().store().records("launches").size() == 1);
        assertEquals(AppRun.server().store().userByPhone(phone).id,
                AppRun.server().store().records("launches").get(0).get("userId").getAsString());
    }

    /** Links (from the splash, pushes, the pop-up, posters, scans) open their screens in the home screen. */
    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        HomeActivity home = ShellRun.launchToHome();
        home.handleURIContent(android.net.Uri.parse("JilinTV://open?type=card&url=http://www.app.example/card?id=1"), "");
        expectToast("用户未登录");

        home.handleURIContent(android.net.Uri.parse("JilinTV://open?type=openCardView"), "");
        AppRun.waitFor("the card bag", () -> home.getCurrentFragment()
                instanceof com.bellanor.iptv.home.homeuser.cardbag.fragment.CardBagMainFragment);

        home.handleURIContent(android.net.Uri.parse("https://www.app.example/news.html"), "News");
        AppRun.waitFor("the web page", () -> home.getCurrentFragment() instanceof EntertainmentMainFragment);

        long st = System.currentTimeMillis() / 1000 - 600;
        home.handleURIContent(android.net.Uri.parse("JilinTV://open?type=broadcast&broadcastId=fm-news&st=" + st), "");
        java.lang.reflect.Field radio = HomeActivity.class.getDeclaredField("radioMainView");
        radio.setAccessible(true);
        com.bellanor.iptv.home.homeonline.radio.player.ui.RadioMainView player =
                (com.bellanor.iptv.home.homeonline.radio.player.ui.RadioMainView) radio.get(home);
        ShellRun.waitMoving("the radio player", player::isShowing);
    }

    /** The comment and chat dialogs refuse empty or too long text and ask for login; sent text reaches the page. */
    @Test
    public void commentAndChatDialogs() {
        HomeActivity home = ShellRun.launchToHome();
        List<String> sent = new java.util.ArrayList<>();
        // the content pages and chat rooms open them so
        com.bellanor.iptv.uiwidget.CommentAndChatRoomDialog comment =
                com.bellanor.iptv.uiwidget.factory.CommentAndChatRoomDialogFactory.getInstance().getCommentDialog(true);
        comment.setOnPublishCommentClickListener(content -> sent.add("comment " + content));
        comment.show(home.getFragmentManager(), "comment");
        AppRun.waitFor("the comment dialog", () -> comment.getView() != null);
        EditText text = comment.getView().findViewById(R.id.comment_dialog_msg_epi);
        View send = comment.getView().findViewById(R.id.comment_dialog_send_msg_tv);
        text.setText("   ");
        send.performClick();
        expectToast(home.getString(R.string.please_input_chat));
        text.setText("好节目");
        send.performClick();
        assertTrue("login first", ShellRun.shownDialog(DialogLogin.class).isShowing());
        assertTrue(sent.isEmpty());

        AppRun.logIn(home, "13800000025");
        send.performClick();
        assertEquals("[comment 好节目]", sent.toString());

        com.bellanor.iptv.uiwidget.CommentAndChatRoomDialog chat =
                com.bellanor.iptv.uiwidget.factory.CommentAndChatRoomDialogFactory.getInstance().getCommentDialog(false);
        chat.setMaxInputCount(5);
        chat.setOnSendClickListener((content, atUserId, effect) -> sent.add("chat " + content));
        chat.show(home.getFragmentManager(), "chat");
        AppRun.waitFor("the chat dialog", () -> chat.getView() != null);
        EditText chatText = chat.getView().findViewById(R.id.comment_dialog_msg_epi);
        chatText.setText("一二三四五六");
        chat.getView().findViewById(R.id.comment_dialog_send_msg_tv).performClick();
        expectToast(String.format(home.getString(R.string.input_n_words), "5"));
        chatText.setText("你好");
        chat.getView().findViewById(R.id.comment_dialog_send_msg_tv).performClick();
        assertEquals("[comment 好节目, chat 你好]", sent.toString());
    }

    /** A title that needs the box asks a logged-out user to log in, then plays (the binding is refreshed). */
    @Test
    public void playAsksForLoginThenPlays() {
        HomeActivity home = ShellRun.launchToHome();
        // posters, lists and links call this when a title is tapped
        com.bellanor.iptv.authentication.AuthenticationAndPlayUntil.handleOnVodItemClick(true, "长白山", "film-rec", "vod",
                "", "vod-1", false, "", false);
        DialogLogin login = ShellRun.shownDialog(DialogLogin.class);
        assertTrue(login.isShowing());
        assertEquals(com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout.State.CLOSED,
                home.mVideoPlayerDragLayout.getState());
        ShellRun.logInThrough(login, home, "13800000011");
        AppRun.waitFor("the player", () -> home.mVideoPlayerDragLayout.getState()
                != com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout.State.CLOSED);
        assertNotNull(HomeConfig.getInstance().getVodRelatedContentFragment());
    }

    /**
     * A live programme's poll: playing a live channel of the Online tab shows its vote button; a logged-in
     * user's tap counts, the player's close ends the poll, and playing the channel again reads the count back.
     */
    @Test
    public void livePoll() {
        HomeActivity home = ShellRun.launchToHome();
        com.bellanor.iptv.home.homerecommend.RecRun.logIn(home, "13800000023");
        View button = HomeConfig.getInstance().getTvMain().findViewById(R.id.full_screen_vote_layout);
        TextView count = button.findViewById(R.id.full_screen_vote_text);
        playFirstChannel(home, "吉林");
        // the poll's query may queue behind the start's requests on a busy machine: the longer wait
        com.bellanor.iptv.home.homerecommend.RecRun.waitFor("the vote button", () -> button.getVisibility() == View.VISIBLE);
        ShellRun.tap(button);
        expectToast(home.getString(R.string.add_vote_success));
        assertEquals(1, AppRun.server().store().records("votes").size());

        HomeConfig.getInstance().getTvMain().findViewById(R.id.return_imageView).performClick(); // the player's close
        AppRun.waitFor("the poll ended", () -> button.getVisibility() == View.GONE);
        playFirstChannel(home, "吉林");
        com.bellanor.iptv.home.homerecommend.RecRun.waitFor("the count read back", () -> button.getVisibility() == View.VISIBLE
                && ("1" + home.getString(R.string.vote_count)).equals(count.getText().toString()));
    }

    /** Opens the Online tab's channel group and taps its first channel (a live channel). */
    private static void playFirstChannel(HomeActivity home, String group) {
        com.bellanor.iptv.home.homerecommend.RecRun.bottomTab(home, R.id.home_bottom_tab_online_rl);
        com.bellanor.iptv.uiframework.FrameWorkManager fw = com.bellanor.iptv.uiframework.FrameWorkManager.getInstance();
        View online = fw.getNodeByHandlerName(com.bellanor.iptv.uiframework.handler.HomeOnlineFragmentHandler.class.getName())
                .getmHandler().getFragment().getView();
        com.bellanor.iptv.home.homerecommend.RecRun.tapItem(online.findViewById(R.id.tablayout), group);
        com.bellanor.iptv.home.homerecommend.RecRun.settle(home);
        android.widget.ListView[] list = new android.widget.ListView[1];
        AppRun.waitFor("the channels of " + group, () -> {
            androidx.fragment.app.Fragment page = fw.getNodeByHandlerName(group).getmHandler().getFragment();
            list[0] = page == null || page.getView() == null ? null : (android.widget.ListView) page.getView().findViewById(R.id.expand_list_view);
            return list[0] != null && list[0].getChildCount() > 0;
        });
        list[0].performItemClick(list[0].getChildAt(0), 0, list[0].getItemIdAtPosition(0));
    }

    /** The old VIP page (the player's buy prompt) tells whether a box is bound; unbound, its button opens the TV page. */
    @Test
    public void oldVipPageShowsTheBoundBox() {
        HomeActivity home = ShellRun.launchToHome();
        String phone = "13800000012";
        AppRun.logIn(home, phone);
        home.showVipBugFragment(); // what the player's network-state layout calls on its VIP button
        com.bellanor.iptv.home.homevip.category.fragment.VipPayFragment page =
                (com.bellanor.iptv.home.homevip.category.fragment.VipPayFragment) home.getCurrentFragment();
        AppRun.waitFor("the binding state", () -> page.getView() != null && home.getString(R.string.vip_iptv_not_band_des)
                .equals(((TextView) page.getView().findViewById(R.id.band_account_text)).getText().toString()));
        page.getView().findViewById(R.id.band_btn).performClick();
        AppRun.waitFor("the TV page", () -> home.getCurrentFragment()
                instanceof com.bellanor.iptv.home.homefind.epg.ui.EPGEntryFragment);

        Store.User user = AppRun.server().store().userByPhone(phone);
        AppRun.server().store().bindings(user.id).add(AppRun.server().data().find("boxes", "bindId", "box-1001").deepCopy());
        home.showVipBugFragment();
        com.bellanor.iptv.home.homevip.category.fragment.VipPayFragment again =
                (com.bellanor.iptv.home.homevip.category.fragment.VipPayFragment) home.getCurrentFragment();
        AppRun.waitFor("the bound box", () -> again.getView() != null && ("已绑定IPTV账号：stb-1001").equals(
                ((TextView) again.getView().findViewById(R.id.band_account_text)).getText().toString()));
    }
}
