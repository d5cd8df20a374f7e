/*
 * Drives the 第一现场 live features end to end under Robolectric, against a local server that starts
 * once for the class and stops after it. Each test launches home, usually logs in by phone, seeds
 * or reads the server's Store records, taps the real views and then waits on toasts, dialogs, the
 * request log or new records. Navigation, stream lookup and chat posting come from the statically
 * imported PaikeJobsTest helpers. Every test shares one store, so records stay between cases. Each
 * case uses its own phone numbers, and the evening-stream case ends its stream afterwards. Store
 * reads and writes that can race the server's own writes run inside synchronized(store).
 */
package com.bellanor.iptv.home.homepaike;

import static com.bellanor.iptv.home.homepaike.PaikeJobsTest.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.entertainment.interace.WiseTVJSInterface;
import com.bellanor.iptv.home.homepaike.ali.activity.ShortVideoPlayActivity;
import com.bellanor.iptv.home.homepaike.firstscene.activity.LiveActivity;
import com.bellanor.iptv.home.homepaike.firstscene.activity.RequestPermissionActivity;
import com.bellanor.iptv.home.homepaike.firstscene.activity.WatchActivity;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.activity.PaikeAgreenmentDetail;
import com.bellanor.iptv.home.homeuser.offline.utils.OfflineFileCacheUtils;
import com.bellanor.iptv.mediachooser.activity.MediaChooserBucketActivity;
import com.bellanor.iptv.plugflow.activity.AVStreamingActivity;
import com.bellanor.iptv.plugflow.activity.HomePullStreamPlayActivity;
import com.bellanor.iptv.plugflow.bean.PullUrlBean;
import com.bellanor.iptv.plugflow.request.PushAndPullStreamRequest;
import com.bellanor.iptv.plugflow.activity.PlugFlowActivity;
import com.bellanor.iptv.social.Screens;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.bean.Node;
import com.bellanor.iptv.uiframework.handler.FirstScenceFragmentHandler;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import backend.Json;
import backend.Store;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The live streams of 第一现场, from the app's start through the real screens; the helpers are
 * PaikeJobsTest's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirstSceneJobsTest {

    /**
     * One server serves every test of the class, so records a test adds stay visible to the ones
     * after it; mine() and myStream() filter by the phone's user id, which keeps each case's
     * records apart.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void settle() {
        Screens.settle();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @Before
    public void freshStart() {
        Screens.freshHomeConfig();
    }

    /**
     * A card's page in the card bag calls its live entry (the page's WiseTV bridge, openLiveStreamView: quick
     * entry 9), which opens the list of live streams and kept replays, each with its anchor.
     */
    @Test
    public void browseLiveAndReplayStreams() {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910001001");
        Store store = AppRun.server().store();
        // The card is stored with the logged-in user's id, so the card bag lists it for this user
        // only; its url is the page whose bridge is called below.
        store.add("cards", Json.obj("userId", store.userByPhone("13910001001").id, "title", "直播观看卡", "url",
                "http://card.example/cards/live.html", "icon", "", "activityPriceName", "", "status", 0, "seen", true));
        Screens.tap(Screens.shown(home, R.id.home_bottom_tab_personal_rl));
        Screens.pageSwitchesDone();
        Screens.tap(Screens.shown(home, R.id.my_own_cardbag));
        Screens.rowWithText(Screens.shown(home, R.id.recycler_view), "直播观看卡").performClick();
        WebView page = Screens.shown(home, R.id.web_view);
        ((WiseTVJSInterface) shadowOf(page).getJavascriptInterface("WiseTV")).openLiveStreamView("onLive");
        ListView list = Screens.shown(home, R.id.fragment_first_scene_main_list_list_view);
        // liveRow scrolls the list with setSelection when the title's item is off screen and waits
        // until a child view shows the title; the anchor name is then looked for inside that same
        // row, so the pairing of stream and anchor is checked.
        View live = liveRow(list, "江边直播");
        assertTrue(Screens.contains(live, "拍客小王"));
        View replay = liveRow(list, "雪后公园回放");
        assertTrue(Screens.contains(replay, "吃货小李"));
    }

    /** A kept replay plays in the drag player, with its anchor and short videos to watch next. */
    @Test
    public void watchAReplay() {
        HomeActivity home = Screens.launchToHome();
        ListView list = openLiveList(home);
        // tapRow clicks with the row's own adapter position and item id, so the list's item
        // listener receives what a real tap would give it.
        tapRow(list, liveRow(list, "雪后公园回放"));
        RecyclerView related = Screens.shown(home, R.id.vod_related_recycler);
        // The returned rows are not used; these lookups are there for the anchor and the related
        // short video they find in the replay's related list.
        Screens.rowWithText(related, "吃货小李");
        Screens.rowWithText(related, "江边日落");
        // Playing the replay is counted through the access-log request, so the request log is
        // polled until that path appears.
        Screens.waitFor("the play count", () -> AppRun.server().router().requestLog().stream()
                .anyMatch(l -> l.contains("/v1/accessLog/log")));
    }

    /** A logged-in viewer watches a live stream and chats; an empty message is refused. */
    @Test
    public void watchALiveStreamAndChat() {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910001551");
        WatchActivity watch = watch(home, "江边直播");
        // watch() already waited for the watch screen to start, so the chat room's rights request
        // has been sent by now and is asserted without waiting.
        assertTrue(AppRun.server().router().requestLog().stream().anyMatch(l -> l.contains("/chatRoom/streamChatRoomAuth")));
        Screens.shown(watch, R.id.fragment_first_scene_watch_main_bottom_edit_text).performClick();
        // The message input is a PopupWindow, not part of the activity's views, so it is taken
        // from the application shadow as the latest popup.
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(input.isShowing());
        // Sending with the field still empty comes first, so the refusal toast is checked before
        // any text is typed.
        input.getContentView().findViewById(R.id.send_msg_image).performClick();
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) input.getContentView().findViewById(R.id.edit_text)).setText("主播好");
        input.getContentView().findViewById(R.id.send_msg_image).performClick();
        // The sent message is looked up anywhere in the watch screen's decor view; finding it is
        // the check that the chat shows it.
        Screens.text(watch.getWindow().getDecorView(), "主播好");
    }

    /** A gift to the anchor is paid with points; without enough points it is refused. */
    @Test
    public void sendAGiftPaidWithPoints() {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910001601");
        // A single signIn bill gives the user 100 points; the rocket is refused with that balance
        // and the flower is accepted.
        earnPoints("13910001601", 100);
        WatchActivity watch = watch(home, "江边直播");
        giveGift(watch, "火箭");
        Screens.waitFor("the refusal", () -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is recorded for the refused gift, checked right after the refusal toast and
        // before the second gift is given.
        assertTrue(mine("fsGifts", "from", "13910001601").isEmpty());
        giveGift(watch, "鲜花");
        Screens.waitFor("the gift", () -> !mine("fsGifts", "from", "13910001601").isEmpty());
        JsonObject gift = mine("fsGifts", "from", "13910001601").get(0);
        assertEquals("g1", gift.get("giftId").getAsString());
        assertEquals("paike-demo-1", gift.get("to").getAsString());
        // The flower's payment shows as a points bill of this user with usedPoint 10, next to the
        // 100-point signIn bill added above.
        assertTrue(mine("scoreBills", "userId", "13910001601").stream().anyMatch(b -> b.get("usedPoint").getAsInt() == 10));
    }

    /**
     * The anchor ends the stream while it is watched: the finish page shows, and its return button closes the
     * watch screen, which then goes away whole.
     */
    @Test
    public void leaveTheFinishPageOfAnEndedStream() {
        HomeActivity home = Screens.launchToHome();
        // The controller is kept, not just the activity, so the test can take the watch screen
        // through pause, stop and destroy at the end.
        ActivityController<WatchActivity> run = watchRun(home, "江边直播");
        WatchActivity watch = run.get();
        // The app's chat client reads only messages posted after it joined, so the end message is
        // posted only once it polls this room.
        inRoomChat("fs-S-demo-live");
        // A type-7 message from the anchor's id with isLive 0 is what brings up the finish page on
        // the watch screen.
        chatMessage("fs-S-demo-live", "paike-demo-1", 7, Json.obj("type", "7", "isLive", 0, "attitudeCount", 3, "joinCount", 5));
        Screens.shown(watch, R.id.fragment_first_scene_watch_finish_return_home).performClick();
        assertTrue(watch.isFinishing());
        // Finishing alone does not destroy the activity under Robolectric; the controller runs the
        // remaining lifecycle so isDestroyed can be checked.
        run.pause().stop().destroy();
        assertTrue(watch.isDestroyed());
    }

    /** A stream is reported with a type and words; the words and a type are required. */
    @Test
    public void reportAStream() throws Exception {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910001701");
        WatchActivity watch = watch(home, "江边直播");
        // WatchMainFragment keeps the report types in a private field; it is read by reflection
        // from the fragment that HomeConfig holds.
        java.lang.reflect.Field typesField = com.bellanor.iptv.home.homepaike.firstscene.fragment.WatchMainFragment.class.getDeclaredField("mFSTipOffBean");
        typesField.setAccessible(true); // the report icon is tapped once the report types have come
        com.bellanor.iptv.home.homepaike.firstscene.bean.FSTipOffBean types = (com.bellanor.iptv.home.homepaike.firstscene.bean.FSTipOffBean)
                typesField.get(com.bellanor.iptv.home.HomeConfig.getInstance().getWatchMainFragment());
        // The bean is read once, so this wait ends only if the fragment fills in that same object;
        // a newly assigned bean would keep this one empty.
        Screens.waitFor("the report types", () -> types.getReportTypes() != null);
        Screens.shown(watch, R.id.fragment_first_scene_watch_main_title_tip_off_image).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // The dialog must be showing and attached before its buttons are tapped; the latest dialog
        // is taken once and then waited on.
        Screens.waitFor("the report form", () -> report.isShowing() && report.getWindow().getDecorView().isAttachedToWindow());
        // The form checks the words before the type: empty words give the first toast, and with
        // words but no type the second.
        report.findViewById(R.id.confirm).performClick();
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.edit_text)).setText("画面不适");
        report.findViewById(R.id.confirm).performClick();
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        ((View) Screens.text(report.getWindow().getDecorView(), "违法违规").getParent()).performClick();
        report.findViewById(R.id.confirm).performClick();
        Screens.waitFor("the report", () -> !AppRun.server().store().records("fsReports").isEmpty());
        JsonObject sent = AppRun.server().store().records("fsReports").get(0);
        // Choosing 违法违规 sends reportType "2"; contentId is the stream id S-demo-live, while its
        // chat room is fs-S-demo-live.
        assertEquals("2", sent.get("reportType").getAsString());
        assertEquals("画面不适", sent.get("reportDetail").getAsString());
        assertEquals("S-demo-live", sent.get("contentId").getAsString());
        // The report dialog closes once the report has been sent.
        assertFalse(report.isShowing());
    }

    /** The charm ranking lists who gave the anchor the most. */
    @Test
    public void charmRanking() {
        Store store = AppRun.server().store();
        Store.User fan = store.user("13910001902");
        fan.nick = "铁杆粉丝";
        synchronized (store) {
            // The gift with charm 500 is stored before home launches, so the ranking the watch
            // screen asks for already includes this fan.
            store.records("fsGifts").add(Json.obj("from", fan.id, "to", "paike-demo-1", "giftId", "g3", "chatRoomId",
                    "fs-S-demo-live", "charm", 500, "createTime", "2024-05-01 20:00:00"));
        }
        HomeActivity home = Screens.launchToHome();
        WatchActivity watch = watch(home, "江边直播");
        // The dialog shown before the tap is remembered, so the wait can tell when a new one, the
        // ranking, has appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        Screens.shown(watch, R.id.fragment_first_scene_live_watch_middle_contributionList_iv).performClick();
        Screens.waitFor("the ranking", () -> ShadowDialog.getLatestDialog() != before);
        Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "铁杆粉丝");
    }

    /**
     * Without broadcaster permission the live list's header opens the application; an ID photo is chosen from
     * the gallery (a cancelled pick and a file that is no picture are refused) and sent for review.
     */
    @Test
    public void applyForTheRightToBroadcast() throws IOException {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910001101");
        // This phone has no fsVerify record, so the broadcaster check opens the application screen
        // instead of the broadcast screen.
        startLiving(home);
        AtomicReference<Intent> started = new AtomicReference<Intent>();
        Screens.waitFor("the application screen", () -> {
            // getNextStartedActivity takes one started intent per call, so polling drops any other
            // activities started before the application screen.
            started.set(shadowOf(home).getNextStartedActivity());
            return started.get() != null && started.get().getComponent().getClassName().equals(RequestPermissionActivity.class.getName());
        });
        RequestPermissionActivity apply = Robolectric.buildActivity(RequestPermissionActivity.class, started.get()).setup().get();
        View upload = apply.findViewById(R.id.activity_first_scene_request_permission_upload_btn);
        // The upload button stays disabled until an acceptable picture has been chosen.
        assertFalse(upload.isEnabled());

        apply.findViewById(R.id.activity_first_scene_request_permission_upload_picture_layout).performClick();
        // The picture layout opens a chooser dialog; its user_choose_column_iv starts the gallery
        // pick for a result, expected with request code 37.
        ShadowDialog.getLatestDialog().findViewById(R.id.user_choose_column_iv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(37, pick.requestCode);
        shadowOf(apply).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        // photo() writes a PNG whatever the name, so the .txt file is refused for its name alone,
        // and the same PNG named id.png is accepted below.
        shadowOf(apply).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("id.txt"))));
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isEnabled());

        shadowOf(apply).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("id.png"))));
        assertTrue(upload.isEnabled());
        upload.performClick();
        Screens.waitFor("the application sent", () -> "上传成功,请耐心等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // The sent application is stored with role 2, the same role that
        // broadcastIsRefusedUnderReviewOrWhenRefused stores to get the under-review answer.
        assertEquals(2, mine("fsVerify", "userId", "13910001101").get(0).get("role").getAsInt());
        assertTrue(apply.isFinishing());
    }

    /** An allowed broadcaster titles the broadcast and starts it: the stream is live in the list. */
    @Test
    public void startALiveBroadcast() {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910001201");
        // goLive adds the allowing record, opens the broadcast screen, sets the title and starts,
        // then waits until the user's stream has isLive 1.
        goLive(home, "13910001201", "我的第一场直播");
        assertEquals("我的第一场直播", myStream("13910001201").get("streamTitle").getAsString());
        ListView list = openLiveList(home);
        ((com.bellanor.iptv.home.homepaike.firstscene.fragment.FirstSceneMainListFragment) FragmentManager.findFragment(list)).onRefresh();
        liveRow(list, "我的第一场直播");
    }

    /**
     * A viewer's ask to connect on mic reaches the broadcaster, who accepts it (the answer goes back in the
     * room's chat); then the broadcaster ends the broadcast (confirming) and keeps the replay.
     */
    @Test
    public void endTheBroadcastAndKeepTheReplay() {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910001401");
        LiveActivity live = goLive(home, "13910001401", "夜市直播");

        // The broadcaster's chat room is read from the stream record created for this user, not
        // fixed like the demo stream's room.
        String room = myStream("13910001401").get("chatRoomId").getAsString();
        String anchorId = AppRun.server().store().userByPhone("13910001401").id;
        // The ask names the anchor as mainId and the viewer as watcherId v-1402; the answer is
        // matched back by that watcherId.
        JsonObject ask = Json.obj("direct", "1", "type", "0", "mainId", anchorId, "mainName", "", "watcherId", "v-1402",
                "watcherName", "观众甲");
        inRoomChat(room);
        chatMessage(room, "viewer-1402", 9, ask);
        AtomicReference<AlertDialog> asked = new AtomicReference<AlertDialog>();
        Screens.waitFor("the ask to connect", () -> {
            // Every shown dialog is checked, not only the latest, and the one whose message starts
            // with the viewer's name is taken as the ask.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing() && d.findViewById(android.R.id.message) != null
                        && ((TextView) d.findViewById(android.R.id.message)).getText().toString().startsWith("观众甲")) {
                    asked.set((AlertDialog) d);
                }
            }
            return asked.get() != null;
        });
        assertTrue(((TextView) asked.get().findViewById(android.R.id.message)).getText().toString().startsWith("观众甲"));
        // The negative button is the one that accepts here, as the check below expects accept "1"
        // for v-1402 after it is tapped.
        asked.get().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.waitFor("the answer in the room's chat", () -> {
            synchronized (AppRun.server().store()) { // the server adds messages meanwhile
                // The room's messages are kept in the store under "im:" plus the room id; attrs
                // are read with empty defaults so messages without them do not match.
                return AppRun.server().store().records("im:" + room).stream()
                        .anyMatch(m -> "v-1402".equals(Json.str(m.getAsJsonObject("attrs"), "watcherId", ""))
                                && "1".equals(Json.str(m.getAsJsonObject("attrs"), "accept", "")));
            }
        });

        // Back on the broadcast screen asks to confirm stopping; its positive button ends the
        // broadcast and shows the finish page.
        live.onBackPressed();
        AlertDialog stop = (AlertDialog) ShadowDialog.getLatestDialog();
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the finish page: 保存 keeps the replay and leaves
        Screens.shown(live, R.id.fragment_first_scene_live_finish_save_video).performClick();
        assertTrue(live.isFinishing());
        // Keeping the replay leaves the stream record with display "block" and isLive 0, and sends
        // the addLiveStreamBack request checked next.
        Screens.waitFor("the replay to be kept", () -> "block".equals(myStream("13910001401").get("display").getAsString())
                && myStream("13910001401").get("isLive").getAsInt() == 0);
        assertTrue(AppRun.server().router().requestLog().stream().anyMatch(l -> l.contains("/v1/liveStream/addLiveStreamBack")));
    }

    /** The user of that phone, allowed to broadcast, goes live under that title. */
    private static LiveActivity goLive(HomeActivity home, String phone, String title) {
        // The allowing record must exist before broadcast(), because broadcast() waits for the
        // broadcast screen started with request code 30.
        allowedToBroadcast(phone);
        LiveActivity live = broadcast(home);
        ((EditText) Screens.shown(live, R.id.fragment_first_scene_live_start_online_title_edit_text)).setText(title);
        live.findViewById(R.id.fragment_first_scene_live_start_start_online).performClick();
        // The wait reads the user's stream record until the app's start has set isLive to 1.
        Screens.waitFor("the stream to go live", () -> myStream(phone).get("isLive").getAsInt() == 1);
        return live;
    }

    /** The broadcaster accepts an ask to connect once the login has run out: no room token, and the join is told failed. */
    @Test
    public void acceptAnAskOnMicAfterTheLoginRanOut() {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910001501");
        goLive(home, "13910001501", "晚间直播");
        String room = myStream("13910001501").get("chatRoomId").getAsString();
        inRoomChat(room);
        // A type-9 ask from a viewer, built like the one in endTheBroadcastAndKeepTheReplay with
        // this anchor's id as mainId.
        chatMessage(room, "viewer-1502", 9, Json.obj("direct", "1", "type", "0", "mainId",
                AppRun.server().store().userByPhone("13910001501").id, "mainName", "", "watcherId", "v-1502", "watcherName", "观众乙"));
        Screens.waitFor("the ask to connect", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The store's clock is set past the token lifetime plus a minute, so tokens issued at
        // login count as expired when the ask is accepted.
        AppRun.server().store().setClock(() -> System.currentTimeMillis() + Store.TOKEN_LIFETIME_MS + 60_000);
        try {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // With no room token the join fails and the app shows the failure with code -1 in its
            // toast.
            Screens.waitFor("the failed join", () -> "主播加入房间失败 -1".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The real clock comes back in finally, so later tests get valid tokens even when the
            // wait above fails.
            AppRun.server().store().setClock(System::currentTimeMillis);
            synchronized (AppRun.server().store()) { // ended, so the other cases' live lists stay as they expect
                myStream("13910001501").addProperty("isLive", 2);
            }
        }
    }

    /**
     * A viewer taps the anchor's avatar: connecting is allowed while the anchor is live, and the ask goes to the
     * anchor as a conference message in the room's chat, with an on-mic room and token made for it.
     */
    @Test
    public void askTheAnchorToConnectOnMic() {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910001801");
        WatchActivity watch = watch(home, "江边直播");
        // The watch screen is left to settle before the anchor's avatar is tapped.
        Screens.settle();
        Screens.shown(watch, R.id.fragment_first_scene_watch_main_title_live_owner_head_icon).performClick();
        AtomicReference<Dialog> sheet = new AtomicReference<Dialog>();
        // The latest dialog counts as the anchor's sheet only when it is showing and holds the
        // invite layout; any other dialog keeps the wait going.
        Screens.waitFor("the anchor's sheet", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(
                    R.id.fragment_scene_main_user_manager_online_manager_invite_connect_layout) != null) {
                sheet.set(d);
            }
            return sheet.get() != null;
        });
        View invite = sheet.get().findViewById(R.id.fragment_scene_main_user_manager_online_manager_invite_connect_layout);
        // Connecting is enabled because the demo stream is live.
        assertTrue(invite.isEnabled());
        invite.performClick();
        String me = AppRun.server().store().userByPhone("13910001801").id;
        Screens.waitFor("the ask in the room's chat", () -> {
            synchronized (AppRun.server().store()) { // the server adds messages meanwhile
                // fs-S-demo-live is the demo stream's chat room; the ask is found by this viewer's
                // id as watcherId and the demo anchor as mainId.
                return AppRun.server().store().records("im:fs-S-demo-live").stream()
                        .anyMatch(m -> m.has("attrs") && me.equals(Json.str(m.getAsJsonObject("attrs"), "watcherId", ""))
                                && "paike-demo-1".equals(Json.str(m.getAsJsonObject("attrs"), "mainId", "")));
            }
        });
        // An on-mic room token was requested for the ask.
        assertTrue(AppRun.server().router().requestLog().stream().anyMatch(l -> l.contains("/v1/rtcStream/getRoomToken")));
    }

    /**
     * While live, the broadcaster (made manager of the room's chat by the platform) taps a viewer's chat message and
     * mutes the viewer; the chat service records it.
     */
    @Test
    public void moderateViewers() {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910001301");
        // These steps match goLive except that no title is typed before starting.
        allowedToBroadcast("13910001301");
        LiveActivity live = broadcast(home);
        live.findViewById(R.id.fragment_first_scene_live_start_start_online).performClick();
        Screens.waitFor("the stream to go live", () -> myStream("13910001301").get("isLive").getAsInt() == 1);
        String room = myStream("13910001301").get("chatRoomId").getAsString();
        Store store = AppRun.server().store();
        Store.User viewer = store.user("13910001302");
        viewer.nick = "捣乱的观众";
        synchronized (store) {
            // The chatRoomRoles record makes the broadcaster a manager of its room, as the
            // platform would, so the viewer's sheet offers the mute layout.
            store.records("chatRoomRoles").add(Json.obj("room", room, "userId", store.userByPhone("13910001301").id, "role", "managers"));
        }
        inRoomChat(room);
        // A type -1 message with text carries the speaker's id, nick and avatar in attrs, which
        // the chat row shows and the sheet uses.
        chatMessage(room, "viewer-1302", -1, "刷屏刷屏", Json.obj("userId", viewer.id, "userNick", viewer.nick, "userThumbnailUrl", ""));
        TextView said = Screens.text(live.getWindow().getDecorView(), "刷屏刷屏");
        View row = said;
        // The walk climbs from the message text to the RecyclerView's direct child, the row, so
        // the avatar is looked up inside that row only.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        Screens.tap(Screens.shownIn(row, R.id.head_image));
        AtomicReference<Dialog> sheet = new AtomicReference<Dialog>();
        Screens.waitFor("the viewer's sheet", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.fragment_scene_main_user_manager_online_manager_forbidden_layout) != null) {
                sheet.set(d);
            }
            return sheet.get() != null;
        });
        // The sheet shows the nick set on the stored user, proving it opened for the viewer who
        // spoke.
        assertEquals("捣乱的观众", ((TextView) sheet.get().findViewById(R.id.fragment_scene_main_user_manager_user_nick_text)).getText().toString());
        sheet.get().findViewById(R.id.fragment_scene_main_user_manager_online_manager_forbidden_layout).performClick();
        // The mute shows as a chatRoomRoles record with role forbidden for this viewer in this
        // room.
        Screens.waitFor("the mute", () -> store.records("chatRoomRoles").stream().anyMatch(o -> room.equals(Json.str(o, "room", ""))
                && viewer.id.equals(Json.str(o, "userId", "")) && "forbidden".equals(Json.str(o, "role", ""))));
    }


    /** The broadcaster check's other answers: under review, and refused with the reviewer's reason. */
    @Test
    public void broadcastIsRefusedUnderReviewOrWhenRefused() {
        Store store = AppRun.server().store();
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910001202");
        synchronized (store) {
            // A role-2 record makes the broadcaster check answer that the application is under
            // review.
            store.records("fsVerify").add(Json.obj("userId", store.userByPhone("13910001202").id, "role", 2, "message", ""));
        }
        startLiving(home);
        Screens.waitFor("the review answer", () -> shownMessage("审核中,请耐心等待..."));
        synchronized (store) {
            // A role-1 record with a message is added after the role-2 one; the check then shows
            // that message as the refusal reason.
            store.records("fsVerify").add(Json.obj("userId", store.userByPhone("13910001202").id, "role", 1, "message", "照片不清晰"));
        }
        // The live list is still open, so its header is tapped again directly rather than through
        // startLiving.
        Screens.shown(home, R.id.fragment_first_scene_main_list_launch_online_text_view).performClick();
        Screens.waitFor("the refusal with its reason", () -> shownMessage("照片不清晰"));
        // Neither answer creates a stream for the user.
        assertTrue(mine("fsStreamsCreated", "userId", "13910001202").isEmpty());
    }

    /** Whether a dialog on screen shows that message. */
    static boolean shownMessage(String message) {
        // Only dialogs still showing are looked at; a match needs the exact text of the standard
        // message view, and no dialog or no message view gives false.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View m = d.isShowing() ? d.findViewById(android.R.id.message) : null;
            if (m instanceof TextView && message.equals(((TextView) m).getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
