package com.bellanor.iptv.video;

import static com.bellanor.iptv.home.homerecommend.RecRun.shows;
import static com.bellanor.iptv.home.homerecommend.RecRun.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeonline.HomeOnlineFragment;
import com.bellanor.iptv.home.homerecommend.DeviceGeocoder;
import com.bellanor.iptv.home.homerecommend.RecRun;
import com.bellanor.iptv.home.widget.chatroom.ChatRoomLayout;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeOnlineFragmentHandler;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Store;

/**
 * The chat room, danmaku and game widgets under a live channel of the Online tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DeviceGeocoder.class)
public class ChatRoomJobsTest {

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

    /** From the start: logs in, opens the Online tab's group and taps the channel; waits for its chat room. */
    static HomeActivity watch(String phone, String group, int row, String room) {
        RecRun.deviceIn("吉林省");
        HomeActivity home = RecRun.launch();
        RecRun.logIn(home, phone);
        RecRun.bottomTab(home, R.id.home_bottom_tab_online_rl);
        HomeOnlineFragment online = (HomeOnlineFragment) FrameWorkManager.getInstance()
                .getFragment(HomeOnlineFragmentHandler.class.getName());
        tapItem(online.getView().findViewById(R.id.tablayout), group);
        RecRun.settle(home);
        channelRow(group, row);
        RecRun.waitFor("the chat room " + room, () -> chat() != null && chat().isShown() && inRoom(room));
        return home;
    }

    /** Taps a row of the group's channel list (its page is the framework node named after the group). */
    static void channelRow(String group, int row) {
        RecRun.waitFor("the channel list of " + group, () -> list(group) != null && list(group).getChildCount() > row);
        android.widget.ListView list = list(group);
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
    }

    static android.widget.ListView list(String group) {
        androidx.fragment.app.Fragment f = FrameWorkManager.getInstance().getNodeByHandlerName(group).getmHandler().getFragment();
        View page = f == null ? null : f.getView();
        return page == null ? null : (android.widget.ListView) page.findViewById(R.id.expand_list_view);
    }

    /** Someone (the app) has joined the room's conversation. */
    static boolean inRoom(String room) {
        synchronized (AppRun.server().store()) {
            return !AppRun.server().store().members(room).isEmpty();
        }
    }

    static int auths() {
        return (int) AppRun.server().router().requestLog().stream().filter(l -> l.contains("/chatRoom/chatRoomAuth")).count();
    }

    static ChatRoomLayout chat() {
        return HomeConfig.getInstance().getChatRoomLayout();
    }

    /** Writes a chat message through the chat room's comment dialog. */
    static void say(String text) {
        chat().findViewById(R.id.edit_btn).performClick();
        RecRun.waitFor("the comment dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialog_msg_epi) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.comment_dialog_msg_epi)).setText(text);
        d.findViewById(R.id.comment_dialog_send_msg_tv).performClick();
    }

    static List<com.google.gson.JsonObject> roomMessages(String room) {
        synchronized (AppRun.server().store()) {
            return new java.util.ArrayList<>(AppRun.server().store().records("im:" + room));
        }
    }

    /** Another chatter's text message posted to the room's conversation (as their app sends it). */
    static void postAs(Store.User user, String nick, String room, String text) throws Exception {
        post(user.id, -1, text, room, backend.Json.obj("userId", user.id, "userNick", nick, "userThumbnailUrl", "",
                "textColor", "#ffffff"));
    }

    /** A message of the type with its attributes posted to the room's conversation. */
    static void post(String from, int type, String text, String room, com.google.gson.JsonObject attrs) throws Exception {
        byte[] body = backend.Json.obj("from", from, "type", type, "text", text, "attrs", attrs).toString()
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://leancloud-im/im/conversations/" + room + "/messages").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        try (java.io.OutputStream os = c.getOutputStream()) {
            os.write(body);
        }
        assertEquals(200, c.getResponseCode());
    }

    /** A red envelope sent to the room shows over the chat; the viewer opens it and gets the prize page. */
    @Test
    public void openARedEnvelope() throws Exception {
        HomeActivity home = watch("13900003701", "吉林", 0, "live-ch-jl1");
        post("studio", 1, "", "live-ch-jl1", backend.Json.obj("id", "bonus-1", "type", "bonus"));
        RecRun.waitFor("the red envelope", () -> RecRun.all(chat(), R.id.hong_bao).stream().anyMatch(View::isShown));
        AppRun.picture(home, "chat-j37-envelope");
        RecRun.all(chat(), R.id.hong_bao).stream().filter(View::isShown).findFirst().get().performClick();
        RecRun.waitFor("the prize page", () -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .peekNextStartedActivity() != null);
        android.content.Intent prize = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        assertEquals(com.bellanor.iptv.home.hongbao.HongBaoActivity.class.getName(), prize.getComponent().getClassName());
        com.bellanor.iptv.home.hongbao.PrizeInfo info = prize.getExtras()
                .getParcelable(com.bellanor.iptv.home.hongbao.HongBaoActivity.PRIZE_TYPE);
        assertEquals("恭喜获得冰雪节纪念品", info.getMessage());
    }

    /** A room whose history holds a message of a type this app does not know still shows its chat. */
    @Test
    public void historyWithAnUnknownMessageShows() throws Exception {
        Store.User other = AppRun.server().store().user("13900003603");
        post(other.id, 11, "", "live-ch-jl2", backend.Json.obj("userId", other.id));
        postAs(other, "小王", "live-ch-jl2", "晚上好");
        watch("13900003602", "吉林", 1, "live-ch-jl2");
        RecRun.waitFor("the room's history", () -> shows(chat(), "晚上好"));
    }

    static boolean hasRole(String room, String userId, String role) {
        synchronized (AppRun.server().store()) {
            return AppRun.server().store().records("chatRoomRoles").stream().anyMatch(o -> room.equals(o.get("room").getAsString())
                    && userId.equals(o.get("userId").getAsString()) && role.equals(o.get("role").getAsString()));
        }
    }

    /** The room's owner taps a chatter's head and mutes them: the room's forbidden list holds them. */
    @Test
    public void muteAChatter() throws Exception {
        HomeActivity home = watch("13800000000", "吉林", 0, "live-ch-jl1");
        Store.User other = AppRun.server().store().user("13900003802");
        postAs(other, "小李", "live-ch-jl1", "有人吗");
        RecRun.waitFor("the chatter's message", () -> shows(chat(), "有人吗"));
        View row = RecRun.texts(chat(), "有人吗").get(0);
        while (row.findViewById(R.id.iv_userhead) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_userhead).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("the manager sheet", sheet.isShowing() && shows(sheet.getWindow().getDecorView(), "小李"));
        AppRun.picture(home, "chat-j38-sheet");
        sheet.findViewById(R.id.forbidden_text).performClick();
        RecRun.waitFor("the chatter muted", () -> hasRole("live-ch-jl1", other.id, "forbidden"));
    }

    /** A logged-in viewer chats in the channel's room: the message shows and reaches the room; muted, it shows only locally. */
    @Test
    public void chatInTheChannelRoom() throws Exception {
        HomeActivity home = watch("13900003601", "吉林", 0, "live-ch-jl1");
        say("大家好");
        RecRun.waitFor("the message in the list", () -> shows(chat(), "大家好"));
        RecRun.waitFor("the message in the room", () -> roomMessages("live-ch-jl1").stream()
                .anyMatch(m -> "大家好".equals(m.get("text").getAsString())));
        AppRun.picture(home, "chat-j36-room");

        // an admin of 吉林都市's room has muted this viewer there
        Store.User me = AppRun.server().store().userByPhone("13900003601");
        synchronized (AppRun.server().store()) {
            AppRun.server().store().records("chatRoomRoles").add(backend.Json.obj("room", "live-ch-jl2", "userId", me.id, "role", "forbidden"));
        }
        int auths = auths();
        channelRow("吉林", 1);
        RecRun.waitFor("the other room", () -> inRoom("live-ch-jl2") && auths() > auths);
        // the new channel page enters the room a second time: its rights are known once that answer is in
        long entered = System.currentTimeMillis();
        RecRun.waitFor("the room's rights", () -> System.currentTimeMillis() - entered > 2000);
        RecRun.run(1000);
        say("禁言后");
        RecRun.waitFor("the muted message shown locally", () -> shows(chat(), "禁言后"));
        RecRun.run(1000);
        assertFalse("muted: not sent to the room", roomMessages("live-ch-jl1").stream()
                .anyMatch(m -> "禁言后".equals(m.get("text").getAsString())));
    }
}
