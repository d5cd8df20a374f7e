package com.bellanor.iptv.video;

import static com.bellanor.iptv.home.homerecommend.RecRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.downloadmedia.open.PaymentRecordActivity;
import com.bellanor.iptv.downloadmedia.open.SimpleVideoPlayActivity;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.DeviceGeocoder;
import com.bellanor.iptv.home.homerecommend.RecRun;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Json;
import backend.Store;

/**
 * Paid media: the purchase records of the Me tab and opening a bought file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DeviceGeocoder.class)
public class PaidMediaJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @After
    public void leave() {
        RecRun.end();
    }

    /** An order of the user for race resources, as the app's buy call makes it (unpaid). */
    static Store.Order resourceOrder(String phone, String... contentIds) {
        Store store = AppRun.server().store();
        Store.User user = store.userByPhone(phone);
        Store.Order order = store.createOrder(phone, "resource:" + contentIds[0], 0, 0, "alipay");
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        for (String id : contentIds) {
            ids.add(id);
        }
        synchronized (store) {
            store.records("resourceOrders").add(Json.obj("orderNo", order.id, "userId", user.id, "contentIds", ids));
        }
        return order;
    }

    /**
     * My purchase records list what a paid order bought (an unpaid one stays out); the bought video
     * downloads; tapping it then plays the downloaded copy in the video player.
     */
    @Test
    public void purchaseRecordsAndOpenABoughtVideo() throws Exception {
        HomeActivity home = RecRun.launch();
        RecRun.logIn(home, "13900002801");
        resourceOrder("13900002801", "race-2");
        Store.Order paid = resourceOrder("13900002801", "race-1");
        assertEquals(200, RecRun.testCall("/__test/orders/" + paid.id + "/paid"));
        RecRun.payVip("13900002801");
        RecRun.bottomTab(home, R.id.home_bottom_tab_personal_rl);
        RecRun.touch(home.findViewById(R.id.app_pay_record));
        Intent records = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaymentRecordActivity.class.getName(), records.getComponent().getClassName());
        PaymentRecordActivity page = Robolectric.buildActivity(PaymentRecordActivity.class, records).setup().get();
        View root = page.getWindow().getDecorView();
        RecRun.waitFor("the bought photo set", () -> shows(root, "马拉松 起点合影"));
        assertFalse("unpaid: not bought", shows(root, "马拉松 冲线瞬间"));
        AppRun.picture(page, "media-j28-records");
        // the VIP records list the VIP month alone, not the paid media order
        RecRun.tapItem(root, "会员记录");
        RecRun.waitFor("the VIP month", () -> shows(root, "黄金会员"));
        assertEquals(1, RecRun.all(root, R.id.txt_vip_title).size());
        RecRun.tapItem(root, "付费下载");

        View row = RecRun.texts(root, "马拉松 起点合影").get(0);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        // the user (storage mounted and allowed) downloads the bought video
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecRun.touch(row.findViewById(R.id.btn_load));
        RecRun.waitFor("the download done", () -> "下载完成...".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        RecRun.touch(row);
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleVideoPlayActivity.class.getName(), video.getComponent().getClassName());
        // downloaded: the local copy plays
        assertTrue(video.getBooleanExtra("isFile", false));
        assertTrue(video.getStringExtra("url").endsWith("/Download/bellanor/bellanor_race-1_race-1.mp4"));
        assertTrue(new java.io.File(video.getStringExtra("url")).length() > 0);
    }

    /**
     * On an event's race records page the user buys a selected video with Alipay: nothing selected is
     * refused; the order is made but the payment stand-in answers unpaid, so no success is shown and nothing is bought.
     */
    @Test
    public void buyRaceMediaUnpaid() throws Exception {
        HomeActivity home = RecRun.launch();
        RecRun.logIn(home, "13900002601");
        // the entertainment detail's content introduction opens the page this way (EntertainmentDetailFragment)
        com.bellanor.iptv.downloadmedia.open.RaceRecordActivity.startAt(home, "race", "race-1", "马拉松");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        com.bellanor.iptv.downloadmedia.open.RaceRecordActivity race = Robolectric.buildActivity(
                com.bellanor.iptv.downloadmedia.open.RaceRecordActivity.class, intent).setup().get();
        // the page's script calls the WiseTV bridge with the selected goods
        race.JsOcbuyImg("");
        RecRun.waitFor("nothing selected refused", () -> "请先选择需要购买的资源".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        race.JsOcbuyImg("[\"race-1\"]");
        android.app.Dialog way = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        way.findViewById(R.id.btn_ali).performClick();
        RecRun.touch(way.findViewById(R.id.btn_positive));
        RecRun.waitFor("the order made", () -> AppRun.server().store().orders("13900002601").stream()
                .anyMatch(o -> "resource:race-1".equals(o.productId)));
        RecRun.run(2000);
        AppRun.picture(race, "media-j26-unpaid");
        assertFalse("unpaid: no success", "支付成功，请在，我的-购买记录，查看购买内容".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue("unpaid", AppRun.server().store().orders("13900002601").stream().allMatch(o -> o.paidAt == 0));
    }

    /**
     * The race records page keeps the bridge to its own pages: a link on the page's host opens in place, a link to
     * another site goes to the browser; mixed-content scripts are refused.
     */
    @Test
    public void raceRecordsPageSendsOtherSitesToTheBrowser() throws Exception {
        HomeActivity home = RecRun.launch();
        RecRun.logIn(home, "13900002602");
        com.bellanor.iptv.downloadmedia.open.RaceRecordActivity.startAt(home, "race", "race-1", "马拉松");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        com.bellanor.iptv.downloadmedia.open.RaceRecordActivity race = Robolectric.buildActivity(
                com.bellanor.iptv.downloadmedia.open.RaceRecordActivity.class, intent).setup().get();
        android.webkit.WebView web = race.findViewById(R.id.web_record);
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, "http://apppicshare.example/liveTest/classify5.html?contentId=race-2"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/page.html"));
        Intent browser = shadowOf(race).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/page.html", browser.getDataString());
    }
}
