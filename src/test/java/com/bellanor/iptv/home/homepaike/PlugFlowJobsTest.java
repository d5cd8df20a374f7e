/*
 * Robolectric end-to-end tests of phone-pushed live rooms. Each test opens the app's home screen
 * through Screens and drives the real activities and dialogs. It then checks both what the user
 * sees (toasts, texts, dialogs) and what the server recorded (store records, request log). One
 * server is started before all tests and stopped after them. Every test starts from a fresh home
 * config and ends by settling. Room and chat helpers such as anchors, openPlugFlow, pushingRoom,
 * watchRoom, photo, inRoomChat and redPacketMessage come from the static import of PaikeJobsTest.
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

import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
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
 * Live rooms pushed from the phone (plugflow), from the app's start through the real screens; the
 * helpers are PaikeJobsTest's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlugFlowJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class, so all tests share one server and its store; each test
        // uses its own phone number.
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
        // Runs before every test, so no test sees home state left by another.
        Screens.freshHomeConfig();
    }

    /** An anchor names a room and starts: the room is made and its push begins (a bad name is refused). */
    @Test
    public void createALiveRoomAndPush() throws IOException {
        // Called with the anchor's phone before the app is launched and before that phone logs in.
        anchors("13910002101");
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910002101");
        PlugFlowActivity create = openPlugFlow(home);
        // Granted before the first tap on start: camera, microphone, storage and phone state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        EditText name = create.findViewById(R.id.et_input_live_room_name);
        View start = create.findViewById(R.id.btn_start);
        // The first tap has an empty name and must show the empty-name toast.
        start.performClick();
        assertEquals("房间名称不能为空", ShadowToast.getTextOfLatestToast());
        // This name has 15 characters, over the 13 allowed, so the length toast is expected.
        name.setText("这个房间的名字实在是太长了一点");
        start.performClick();
        assertEquals("房间名称不能超过13个字", ShadowToast.getTextOfLatestToast());
        // Only 5 characters long, but the '#' makes it fail the special-character rule instead.
        name.setText("好物#推荐");
        start.performClick();
        assertEquals("房间名称不能包含特殊字符", ShadowToast.getTextOfLatestToast());
        String me = AppRun.server().store().userByPhone("13910002101").id;
        // None of the three refused names may leave a created room for this user; records are
        // filtered by user id because the store is shared.
        assertFalse(AppRun.server().store().records("liveRoomsCreated").stream().anyMatch(r -> me.equals(r.get("userId").getAsString())));

        // Six characters, no special ones: this name must be accepted.
        name.setText("周末好物推荐");
        start.performClick();
        // A holder the lambda can write to, because getNextStartedActivity takes the intent off
        // the queue and it cannot be read again later.
        AtomicReference<Intent> push = new AtomicReference<Intent>();
        Screens.waitFor("the push screen", () -> {
            push.set(shadowOf(create).getNextStartedActivity());
            return push.get() != null;
        });
        // The accepted name leads to the push screen.
        assertEquals(AVStreamingActivity.class.getName(), push.get().getComponent().getClassName());
        JsonObject room = AppRun.server().store().records("liveRoomsCreated").stream()
                .filter(r -> me.equals(r.get("userId").getAsString())).findFirst().get();
        assertEquals("周末好物推荐", room.get("name").getAsString());
        // The push screen is handed exactly the push URL the server stored for the new room.
        assertEquals(room.get("pushUrl").getAsString(), push.get().getStringExtra("PUBLISH_URL"));
        // The push screen is built from the captured intent, so it receives the same extras.
        AVStreamingActivity pushing = Robolectric.buildActivity(AVStreamingActivity.class, push.get()).setup().get();
        TextView state = pushing.findViewById(R.id.av_streaming_status);
        // Passes once the status text reads the streaming state string.
        Screens.waitFor("the push to stream", () -> pushing.getString(R.string.av_streaming_state_streaming).equals(state.getText().toString()));
    }

    /** An anchor picks a cover for the room from the gallery and crops it: the cover is uploaded. */
    @Test
    public void changeTheRoomCover() throws IOException {
        anchors("13910002201");
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910002201");
        PlugFlowActivity create = openPlugFlow(home);
        // Only camera and storage are granted here; the cover pick needs no microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the phone's storage is mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        create.findViewById(R.id.iv_live_room_logo).performClick();
        // Tapping the logo opens a menu dialog, waited for until shown.
        Screens.waitFor("the photo menu", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.user_choose_column_iv).performClick();
        // The menu starts the photo chooser for a result with request code 1086, which the result
        // is routed back under.
        ShadowActivity.IntentForResult choose = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(1086, choose.requestCode);
        // The chooser activity is built from that intent.
        com.bellanor.iptv.plugflow.choosephoto.PlugChoosePhotoActivity crop = Robolectric.buildActivity(
                com.bellanor.iptv.plugflow.choosephoto.PlugChoosePhotoActivity.class, choose.intent).setup().get();
        // The chooser itself starts a gallery pick for a result.
        ShadowActivity.IntentForResult gallery = shadowOf(crop).getNextStartedActivityForResult();
        // The gallery answers with the file photo made, as the picked image.
        shadowOf(crop).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("cover.png"))));
        crop.findViewById(R.id.plug_doneBtn).performClick();
        // Done must end the chooser, which leaves its result set.
        assertTrue(crop.isFinishing());
        // The chooser's own result code and intent are passed back to the create screen under the
        // original request.
        shadowOf(create).receiveResult(choose.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Screens.waitFor("the cover upload", () -> create.getString(R.string.plug_cover_update_ok).equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one cover record must exist after the upload.
        assertEquals(1, AppRun.server().store().records("liveCovers").size());
    }

    /** A viewer watches a pushed room from the Recommend page, likes it and chats in it. */
    @Test
    public void watchAPushedRoom() {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910002301");
        // Started after login; the conversation it returns is not needed in this test.
        pushingRoom("晚间好物直播");
        HomePullStreamPlayActivity room = watchRoom(home, "晚间好物直播");
        Screens.text(room.getWindow().getDecorView(), "晚间好物直播");
        // Waits for the app's play request to reach the server before interacting.
        Screens.waitFor("the play report", () -> AppRun.server().router().requestLog().stream().anyMatch(l -> l.contains("/v9/live/play")));

        room.findViewById(R.id.iv_live_room_raise).performClick();
        TextView likes = room.findViewById(R.id.tv_play_stream_raise_people_count);
        // One like from this viewer brings the shown count to "1".
        Screens.waitFor("the like", () -> "1".equals(likes.getText().toString()));

        room.findViewById(R.id.click_to_send).performClick();
        // The send tap opens an input dialog, taken as the latest dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.send_msg_edit)).setText("东西不错");
        input.findViewById(R.id.send_msg_btn).performClick();
        // The sent text must appear in the room's message list.
        Screens.text(Screens.shown(room, R.id.list_msg), "东西不错");
    }

    /** A viewer who presses back and then cancels stays in the room, and its stream keeps playing. */
    @Test
    public void cancelLeavingKeepsTheStreamPlaying() throws ReflectiveOperationException {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910002302");
        pushingRoom("夜市好物直播");
        HomePullStreamPlayActivity room = watchRoom(home, "夜市好物直播");
        // The room must be playing before back is pressed.
        Screens.waitFor("the play report", () -> AppRun.server().router().requestLog().stream().anyMatch(l -> l.contains("/v9/live/play")));
        room.onBackPressed();
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Back asks first; the negative button cancels leaving.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle();
        assertFalse(room.isFinishing());
        // The player is a private field, read by reflection.
        java.lang.reflect.Field field = HomePullStreamPlayActivity.class.getDeclaredField("aliyunVodPlayer");
        field.setAccessible(true);
        // A duration above zero is taken as the stream still being loaded and playing.
        assertTrue("the stream still plays", ((com.aliyun.player.AliPlayer) field.get(room)).getDuration() > 0);
    }

    /** A viewer who confirms leaving the room: once the system ends its screen, the app's screen stack holds it no more. */
    @Test
    public void leavingTheRoomLetsItGo() {
        // No login here: leaving does not depend on a signed-in viewer.
        HomeActivity home = Screens.launchToHome();
        pushingRoom("清晨好物直播");
        HomePullStreamPlayActivity room = watchRoom(home, "清晨好物直播");
        room.onBackPressed();
        // The positive button confirms leaving.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertTrue(room.isFinishing());
        // the system ends the finished screen
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(room);
        system.callActivityOnStop(room);
        system.callActivityOnDestroy(room);
        // After destroy the app's activity stack must not have the room on top.
        assertFalse(com.bellanor.iptv.app.ActivityStack.getInstance().getTop() == room);
    }

    /**
     * The room's goods button resolves the shop address for the logged-in viewer and opens the goods cart over
     * the stream once the page has loaded (the test plays the web engine's page-finished).
     */
    @Test
    public void shopTheRoomsGoods() throws ReflectiveOperationException {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910002401");
        pushingRoom("家乡特产直播");
        HomePullStreamPlayActivity room = watchRoom(home, "家乡特产直播");
        Screens.shown(room, R.id.iv_live_room_goods).performClick();
        // The goods cart belongs to the control fragment in this container, not to the activity.
        Fragment control = room.getSupportFragmentManager().findFragmentById(R.id.control_fragment_container);
        // The cart dialog is a private field, set only once the shop address has been resolved.
        java.lang.reflect.Field field = control.getClass().getDeclaredField("goodsCartDialog");
        field.setAccessible(true);
        Screens.waitFor("the goods cart", () -> {
            try {
                return field.get(control) != null;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so it is rethrown as an assertion
                // failure.
                throw new AssertionError(e);
            }
        });
        Dialog cart = (Dialog) field.get(control);
        android.webkit.WebView page = cart.findViewById(R.id.web_view);
        String uid = AppRun.server().store().userByPhone("13910002401").id;
        // The loaded address carries the logged-in viewer's user id.
        assertEquals("http://shop.example/live-goods?uid=" + uid, shadowOf(page).getLastLoadedUrl());
        // The cart stays hidden while its page is still loading.
        assertFalse(cart.isShowing());
        // Calls the web view client's page-finished by hand with the loaded URL, as the engine
        // would.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        Screens.waitFor("the goods cart on screen", cart::isShowing);
    }

    /** A red packet the anchor sends in room chat pops up; the viewer grabs it and wins points (once). */
    @Test
    public void grabARedPacketInRoomChat() throws IOException {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910002501");
        // The room's chat conversation id, used below to join the chat and post the packet
        // message.
        String conversation = pushingRoom("红包直播间");
        Store store = AppRun.server().store();
        // The packet is added under the store's own lock.
        synchronized (store) {
            // 40 points in 2 shares, all still left; the test later expects a grab of 20.
            store.records("redPackets").add(Json.obj("id", "RP-25", "lid", "L", "from", store.user("13910002500").id,
                    "count", 2, "credit", 40, "leftCount", 2, "leftCredit", 40, "grabbers", new com.google.gson.JsonArray()));
        }
        HomePullStreamPlayActivity room = watchRoom(home, "红包直播间");
        // Joins the room's chat before the packet message is sent to it.
        inRoomChat(conversation);
        redPacketMessage(conversation, "RP-25", "主播老张");
        AtomicReference<Dialog> packet = new AtomicReference<Dialog>();
        // Only a shown dialog with an open button counts, as another dialog may be the latest.
        Screens.waitFor("the red packet", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.red_packet_open) != null) {
                packet.set(d);
            }
            return packet.get() != null;
        });
        // The packet shows the sender name given in the message.
        assertEquals("主播老张", ((TextView) packet.get().findViewById(R.id.red_packet_user_name)).getText().toString());
        packet.get().findViewById(R.id.red_packet_open).performClick();
        TextView state = packet.get().findViewById(R.id.red_packet_state);
        // Waits until the state text is the won string formatted with "20".
        Screens.waitFor("the points won", () -> room.getString(R.string.red_packet_won, "20").equals(state.getText().toString()));
        String me = store.userByPhone("13910002501").id;
        // The server must have billed this viewer 20 points.
        assertTrue(store.records("scoreBills").stream().anyMatch(b -> me.equals(b.get("userId").getAsString())
                && b.get("gotPoint").getAsInt() == 20));
    }
}
