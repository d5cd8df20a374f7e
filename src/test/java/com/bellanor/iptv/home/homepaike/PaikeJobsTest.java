package com.bellanor.iptv.home.homepaike;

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

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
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

/** Short videos, live streams and live rooms, from the app's start through the real screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaikeJobsTest {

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


    /** The person grants the app all-files access (asked for before a share on Android 11+). */
    static void allFilesAccess() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
    }

    /** The Recommend tab's 短视频 category: the short-video feed. */
    static RecyclerView openShortVideos(HomeActivity home) {
        ((View) Screens.text(home.findViewById(R.id.tablayout), "短视频").getParent()).performClick();
        return Screens.shown(home, R.id.paike_list_view);
    }

    /** The feed shows its header card and the published videos with their uploaders. */
    @Test
    public void browseTheShortVideoFeed() {
        HomeActivity home = Screens.launchToHome();
        RecyclerView feed = openShortVideos(home);
        Screens.rowWithText(feed, "晒出你的家乡");
        View first = Screens.rowWithText(feed, "江边日落");
        assertTrue(Screens.contains(first, "拍客小王"));
        Screens.rowWithText(feed, "雪后公园");
    }

    /** A tapped video plays full screen; a swipe plays the next; share is offered (and not done here). */
    @Test
    public void watchShortVideosFullScreenSwipeAndShare() {
        HomeActivity home = Screens.launchToHome();
        Screens.rowWithText(openShortVideos(home), "江边日落").performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShortVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        ShortVideoPlayActivity player = Robolectric.buildActivity(ShortVideoPlayActivity.class, play).setup().get();
        RecyclerView pages = Screens.shown(player, R.id.little_video_recycler_view);
        View page1 = Screens.rowWithText(pages, "江边日落");
        Screens.waitOn(pages, "the first video to play", () -> page1.findViewById(R.id.little_video_thumb).getVisibility() == View.GONE);

        pages.smoothScrollToPosition(1);
        View page2 = Screens.rowWithText(pages, "雪后公园");
        Screens.waitOn(pages, "the next video to play", () -> page2.findViewById(R.id.little_video_thumb).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page1.findViewById(R.id.little_video_thumb).getVisibility());

        allFilesAccess();
        page2.findViewById(R.id.little_video_download).performClick();
        Screens.waitFor("the share sheet", () -> ShadowLog.getLogsForTag("OnekeyShare").stream()
                .anyMatch(l -> l.msg.contains("雪后公园")));

        player.findViewById(R.id.fl_short_play_back).performClick();
        assertTrue(player.isFinishing());
    }

    /** The full-screen videos past the first page: swiping near its end loads the next page, and a video of that page is the one shared. */
    @Test
    public void shareAVideoOfTheNextPage() {
        // eight more published videos: the feed's first page holds ten of the eleven, the last added comes second
        List<JsonObject> more = new ArrayList<JsonObject>();
        for (int i = 1; i <= 8; i++) {
            more.add(Json.obj("id", "90" + i, "videoId", "pv-more-" + i, "title", "短片" + i, "description", "", "tags", "",
                    "censorStatus", "success", "status", "Normal", "creationTime", "2024-05-03 10:00:00",
                    "user", Json.obj("id", "paike-demo-1", "nick", "拍客小王", "thumbnailUrl", "")));
        }
        Store store = AppRun.server().store();
        synchronized (store) {
            store.records("paikeUploads").addAll(more);
        }
        try {
            RecyclerView pages = playSunsetFullScreen();
            pages.smoothScrollToPosition(9);
            Screens.waitOn(pages, "the next page", () -> pages.getAdapter().getItemCount() == 11);
            pages.smoothScrollToPosition(10);
            View last = Screens.rowWithText(pages, "短片1");
            allFilesAccess();
            last.findViewById(R.id.little_video_download).performClick();
            Screens.waitFor("the share sheet", () -> ShadowLog.getLogsForTag("OnekeyShare").stream()
                    .anyMatch(l -> l.msg.contains("短片1")));
        } finally {
            synchronized (store) {
                store.records("paikeUploads").removeAll(more);
            }
        }
    }

    /** Pulling the first full-screen video down reloads the feed's first page: a video published since shows, none twice. */
    @Test
    public void pullToRefreshTheFullScreenVideos() throws ReflectiveOperationException {
        RecyclerView pages = playSunsetFullScreen();
        int shown = pages.getAdapter().getItemCount();
        JsonObject fresh = Json.obj("id", "950", "videoId", "pv-fresh", "title", "新拍的短片", "description", "", "tags", "",
                "censorStatus", "success", "status", "Normal", "creationTime", "2024-05-04 10:00:00",
                "user", Json.obj("id", "paike-demo-1", "nick", "拍客小王", "thumbnailUrl", ""));
        Store store = AppRun.server().store();
        synchronized (store) {
            store.records("paikeUploads").add(fresh);
        }
        try {
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout = pages.getRootView().findViewById(R.id.little_video_refresh_layout);
            long t = android.os.SystemClock.uptimeMillis();
            for (int[] e : new int[][]{{0, 100}, {2, 300}, {2, 500}, {2, 700}, {1, 700}}) { // down, moves, up
                android.view.MotionEvent m = android.view.MotionEvent.obtain(t, t, e[0], layout.getWidth() / 2f, e[1], 0);
                layout.dispatchTouchEvent(m);
                m.recycle();
            }
            assertTrue(layout.isRefreshing());
            // the spinner tells its listener when its settle animation ends, on a drawn frame (none is drawn here)
            java.lang.reflect.Field listener = layout.getClass().getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
            // the load-more that opening the player asked for may answer first and stop the spinner
            Screens.waitOn(pages, "the refreshed list", () -> pages.getAdapter().getItemCount() == shown + 1);
        } finally {
            synchronized (store) {
                store.records("paikeUploads").remove(fresh);
            }
        }
    }

    /** The 第一现场 live list, as the web pages' live quick entry opens it (HomeActivity.showLiveStreamFragment). */
    static ListView openLiveList(HomeActivity home) {
        home.showLiveStreamFragment();
        return Screens.shown(home, R.id.fragment_first_scene_main_list_list_view);
    }

    /** The row showing the title, once it is there (the list scrolled to it, as a person would). */
    static View liveRow(ListView list, String title) {
        AtomicReference<View> row = new AtomicReference<View>();
        Screens.waitOn(list, "the row " + title, () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof StreamInfoBean && title.equals(((StreamInfoBean) item).getStreamTitle())
                        && (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition())) {
                    list.setSelection(i);
                }
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screens.contains(list.getChildAt(i), title)) {
                    row.set(list.getChildAt(i));
                    return true;
                }
            }
            return false;
        });
        return row.get();
    }

    static void tapRow(ListView list, View row) {
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The backend's records of a kind that belong to the user of the phone (field holds the user id). */
    static List<JsonObject> mine(String kind, String field, String phone) {
        Store store = AppRun.server().store();
        String id = store.userByPhone(phone).id;
        List<JsonObject> out = new ArrayList<JsonObject>();
        synchronized (store) {
            for (JsonObject r : store.records(kind)) {
                if (r.has(field) && id.equals(r.get(field).getAsString())) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** The phone's media store (a device stand-in): one recorded video. */
    public static class PhoneVideos extends ContentProvider {
        static File video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                row[i] = MediaStore.Video.Media._ID.equals(column) ? (Object) 7L
                        : MediaStore.Video.Media.DATA.equals(column) ? video.getAbsolutePath() : "家乡的河.mp4";
            }
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The Me tab's 我的上传 entry (after login): the upload area. */
    static void openMyUploads(HomeActivity home) {
        home.findViewById(R.id.home_bottom_tab_personal_rl).performClick();
        // the tab switches pages on the framework's thread; a person taps once the page has settled
        Screens.settle();
        Screens.tap(Screens.shown(home, R.id.my_upload_video_layout));
        Screens.shown(home, R.id.paike_upload_layout);
    }

    /** The way to the upload form: the upload menu, pick from the phone, the picked video's detail screen. */
    static void pickAVideo(HomeActivity home) throws IOException {
        PhoneVideos.video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "river.mp4");
        Files.write(PhoneVideos.video.toPath(), new byte[600 * 1024]);
        Robolectric.setupContentProvider(PhoneVideos.class, MediaStore.AUTHORITY);
        openMyUploads(home);
        home.findViewById(R.id.paike_upload_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.paike_selected_from_phone).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaChooserBucketActivity.class.getName(), pick.intent.getComponent().getClassName());
        MediaChooserBucketActivity chooser = Robolectric.buildActivity(MediaChooserBucketActivity.class, pick.intent).setup().get();
        ListView videos = findList(chooser.getWindow().getDecorView());
        View row = liveRow(videos, "家乡的河.mp4");
        tapRow(videos, row);
        assertTrue(chooser.isFinishing());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        Screens.shown(home, R.id.paike_add_video_title_et);
    }

    static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** From my uploads, the upload menu picks a video on the phone and opens its upload form. */
    @Test
    public void pickAVideoForUpload() throws IOException {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910000301");
        pickAVideo(home);
        assertTrue(Screens.shown(home, R.id.paike_upload_btn).isShown());
        assertEquals("", ((EditText) home.findViewById(R.id.paike_add_video_title_et)).getText().toString());
    }

    /** Taps the offered tag of that title, moving it to the chosen ones. */
    static void chooseTag(HomeActivity home, String title) {
        GridView offered = Screens.shown(home, R.id.tag_unchecked_GridView);
        TextView tag = Screens.text(offered, title);
        View item = tag;
        while (item.getParent() != offered) {
            item = (View) item.getParent();
        }
        int position = offered.getPositionForView(item);
        offered.performItemClick(item, position, offered.getItemIdAtPosition(position));
        GridView chosen = Screens.shown(home, R.id.tag_checked_GridView);
        Screens.text(chosen, title);
    }

    /** Title, description and a tag, agreement ticked: the video uploads with progress and shows among my uploads. */
    @Test
    public void uploadAVideoWithTitleDescriptionAndTags() throws IOException {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910000401");
        pickAVideo(home);
        ((EditText) home.findViewById(R.id.paike_add_video_title_et)).setText("家乡的河");
        ((EditText) home.findViewById(R.id.paike_add_video_description_et)).setText("傍晚的河边，很安静。");
        chooseTag(home, "风景");
        assertTrue(((CheckBox) home.findViewById(R.id.agreenment_checkbox)).isChecked());
        // the list under the form, where the pending upload will show (taken now: the upload may be quick)
        RecyclerView pending = home.findViewById(R.id.paike_not_upload_list);
        home.findViewById(R.id.paike_upload_btn).performClick();

        // step the main looper task by task: the pending row, as it is drawn after each progress report
        List<Integer> shown = new ArrayList<Integer>();
        Screens.stepUntil("the upload to finish", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), () -> {
            RecyclerView.Adapter adapter = pending.getAdapter();
            if (adapter.getItemCount() > 0) {
                RecyclerView.ViewHolder row = adapter.createViewHolder(pending, adapter.getItemViewType(0));
                adapter.bindViewHolder(row, 0);
                assertEquals("家乡的河", ((TextView) row.itemView.findViewById(R.id.paike_list_item_title)).getText().toString());
                int progress = ((ProgressBar) row.itemView.findViewById(R.id.paike_list_item_progressbar)).getProgress();
                if (shown.isEmpty() || shown.get(shown.size() - 1) != progress) {
                    shown.add(progress);
                }
            }
        });
        assertTrue("the pending row's progress: " + shown, shown.get(0) == 0 && shown.stream().anyMatch(p -> p > 0 && p < 100));
        Screens.rowWithText(Screens.shown(home, R.id.paike_uploaded_list), "家乡的河");
        JsonObject upload = mine("paikeUploads", "userId", "13910000401").get(0);
        assertEquals("家乡的河", upload.get("title").getAsString());
        assertEquals("傍晚的河边，很安静。", upload.get("description").getAsString());
        assertEquals("风景", upload.get("tags").getAsString());
    }

    /** The upload form's rules, in the order it checks them: agreement, title, description (empty, over 200), tag. */
    @Test
    public void uploadRefusesAnIncompleteForm() throws IOException {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910000402");
        pickAVideo(home);
        View upload = home.findViewById(R.id.paike_upload_btn);
        EditText title = home.findViewById(R.id.paike_add_video_title_et);
        EditText description = home.findViewById(R.id.paike_add_video_description_et);
        CheckBox agreement = home.findViewById(R.id.agreenment_checkbox);
        Screens.shown(home, R.id.tag_unchecked_GridView);

        agreement.setChecked(false);
        title.setText("标题");
        description.setText("描述");
        upload.performClick();
        assertEquals("请先阅读并同意上传协议", ShadowToast.getTextOfLatestToast());
        agreement.setChecked(true);
        title.setText("  ");
        upload.performClick();
        assertEquals("请输入视频标题", ShadowToast.getTextOfLatestToast());
        title.setText("标题");
        description.setText("");
        upload.performClick();
        assertEquals("请输入视频描述", ShadowToast.getTextOfLatestToast());
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 201; i++) {
            tooLong.append('字');
        }
        description.setText(tooLong);
        upload.performClick();
        assertEquals("描述不能超过200字", ShadowToast.getTextOfLatestToast());
        description.setText(tooLong.substring(1));
        upload.performClick();
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
        assertTrue(title.isShown());
        assertTrue(mine("paikeUploads", "userId", "13910000402").isEmpty());
    }

    /** The upload form's agreement link opens the upload agreement; back returns to the form. */
    @Test
    public void readTheUploadAgreement() throws IOException {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910000501");
        pickAVideo(home);
        home.findViewById(R.id.agreenment_detail).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PaikeAgreenmentDetail.class.getName(), intent.getComponent().getClassName());
        PaikeAgreenmentDetail agreement = Robolectric.buildActivity(PaikeAgreenmentDetail.class, intent).setup().get();
        ListView clauses = findList(agreement.getWindow().getDecorView());
        liveRow(clauses, agreement.getString(R.string.paike_update_agreenment_1));
        agreement.findViewById(R.id.back_btn).performClick();
        assertTrue(agreement.isFinishing());
    }

    /** An upload of the user's in the backend (as an upload from the form leaves it, in review). */
    static String uploaded(String phone, String title) {
        Store store = AppRun.server().store();
        String videoId = "v-" + phone;
        synchronized (store) {
            store.records("paikeUploads").add(Json.obj("id", "2" + phone.substring(7), "videoId", videoId, "title", title,
                    "description", "", "tags", "生活", "fileName", "a.mp4", "fileType", "mp4",
                    "userId", store.userByPhone(phone).id, "censorStatus", "check", "status", "Normal",
                    "creationTime", "2024-05-02 10:00:00", "coverUrl", "", "firstFrameUrl", ""));
        }
        return videoId;
    }

    /** My uploads list my video (in review); in edit mode one is deleted, and the next load no longer has it. */
    @Test
    public void seeMyUploadsAndDeleteOne() {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910000601");
        uploaded("13910000601", "我家的猫");
        openMyUploads(home);
        RecyclerView mine = Screens.shown(home, R.id.paike_uploaded_list);
        View row = Screens.rowWithText(mine, "我家的猫");
        assertTrue(Screens.contains(row, home.getString(R.string.paike_upload_check_wait)));

        Screens.shown(home, R.id.edit_text).performClick();
        Screens.shown(home, R.id.paike_list_item_delete_btn).performClick();
        Screens.waitFor("the deletion", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mine("paikeUploads", "userId", "13910000601").isEmpty());
        Screens.waitFor("the row to go", () -> !Screens.contains(mine, "我家的猫"));
    }

    /** The live list, a live stream tapped: the chat room's rights come back and the watch screen starts. */
    static WatchActivity watch(HomeActivity home, String title) {
        return watchRun(home, title).get();
    }

    /** The watch screen started from the live list's row of that title, as a controller that can take it through its life. */
    static ActivityController<WatchActivity> watchRun(HomeActivity home, String title) {
        ListView list = openLiveList(home);
        tapRow(list, liveRow(list, title));
        AtomicReference<ShadowActivity.IntentForResult> started = new AtomicReference<ShadowActivity.IntentForResult>();
        Screens.waitFor("the watch screen to start", () -> {
            started.set(shadowOf(home).getNextStartedActivityForResult());
            return started.get() != null && started.get().intent.getComponent().getClassName().equals(WatchActivity.class.getName());
        });
        assertEquals(WatchActivity.class.getName(), started.get().intent.getComponent().getClassName());
        return Robolectric.buildActivity(WatchActivity.class, started.get().intent).setup();
    }

    /** A shared short video's link opened in the running app (onNewIntent hands its data to handleURIContent). */
    static RecyclerView openSharedVideo(HomeActivity home, String pvodId) {
        home.handleURIContent(Uri.parse("JilinTV://share?type=pvod&id=" + pvodId), "");
        return Screens.shown(home, R.id.vod_related_recycler);
    }

    /** The like count shown in the details row of the video of that title. */
    static String likeCount(RecyclerView related, String title) {
        return ((TextView) Screens.rowWithText(related, title).findViewById(R.id.vod_operate_like_count)).getText().toString();
    }

    /**
     * A short video in the drag player with its tags and videos to watch next; a logged-in viewer likes it and
     * downloads it for offline viewing; share is offered (not done here).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void watchAShortVideoInTheDragPlayer() throws IOException {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910000701");
        RecyclerView related = openSharedVideo(home, "pv-river");
        Screens.rowWithText(related, "风景");
        Screens.rowWithText(related, "雪后公园");
        // the related row lists both other videos at their 130 dp; each tag chip shows its whole tag
        Screens.settle();
        RecyclerView others = Screens.shown(home, R.id.vod_recommend_recycler);
        assertEquals(2, others.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(Math.round(130 * home.getResources().getDisplayMetrics().density), others.getChildAt(i).getWidth());
        }
        for (String tag : new String[]{"风景", "生活"}) {
            TextView chip = Screens.text(related, tag);
            assertEquals(tag, chip.getText().subSequence(0, chip.getLayout().getLineEnd(0)).toString());
        }
        AppRun.picture(home, "paike-j7-related");
        // the viewer likes it once the page has loaded (each redraw of the details row asks for the like count again)
        Screens.waitFor("the like count", () -> "0".equals(likeCount(related, "江边日落")));
        Screens.settle();
        Screens.rowWithText(related, "江边日落").findViewById(R.id.vod_operate_like).performClick();
        Screens.waitFor("the like", () -> "1".equals(likeCount(related, "江边日落")));
        Screens.rowWithText(related, "江边日落").findViewById(R.id.vod_operate_download).performClick();
        // the phone has room on its storage
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 800, 800);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // on mobile data (Robolectric's network) the app asks once more
        Screens.waitFor("the mobile data question", () -> ShadowDialog.getLatestDialog() != ask);
        AlertDialog mobile = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.toast_msg_net_content_mobile),
                ((TextView) mobile.findViewById(android.R.id.message)).getText().toString());
        mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor("the offline download", () -> OfflineFileCacheUtils.findOfflineItem(true, false, null, "1") != null);
        Screens.waitFor("the play count", () -> AppRun.server().router().requestLog().stream()
                .anyMatch(l -> l.contains("/v1/accessLog/log")));
        allFilesAccess();
        Screens.shown(home, R.id.vod_related_share_iv).performClick();
        Screens.waitFor("the share sheet", () -> ShadowLog.getLogsForTag("OnekeyShare").stream()
                .anyMatch(l -> l.msg.contains("江边日落")));
    }

    /**
     * A logged-in viewer comments on the short video playing in the drag player (the comment bar under it; an
     * empty comment is refused) and the comment shows under the video and reaches the comment service.
     */
    @Test
    public void commentOnAShortVideo() {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13910000801");
        RecyclerView related = openSharedVideo(home, "pv-river");
        Screens.rowWithText(related, "江边日落");
        Screens.shown(home, R.id.vod_related_comment_tv).performClick();
        AtomicReference<android.app.DialogFragment> dialog = new AtomicReference<android.app.DialogFragment>();
        Screens.waitFor("the comment dialog", () -> {
            dialog.set((android.app.DialogFragment) home.getFragmentManager().findFragmentByTag("commentDialog"));
            return dialog.get() != null && dialog.get().getView() != null;
        });
        EditText text = dialog.get().getView().findViewById(R.id.comment_dialog_msg_epi);
        View send = dialog.get().getView().findViewById(R.id.comment_dialog_send_msg_tv);
        text.setText("  ");
        send.performClick();
        assertEquals(home.getString(R.string.please_input_chat), ShadowToast.getTextOfLatestToast());
        text.setText("夕阳真美");
        send.performClick();
        // the comments follow the video's details and related videos: the viewer scrolls down to them
        Screens.waitOn(related, "the comment under the video", () -> {
            related.scrollToPosition(related.getAdapter().getItemCount() - 1);
            return Screens.contains(related, "夕阳真美");
        });
        Screens.waitFor("the comment at the service", () -> AppRun.server().store().records("cyanComments").stream()
                .anyMatch(c -> "夕阳真美".equals(Json.str(c, "content", ""))));
    }

    /** A tag of the playing short video lists the videos of that tag; one of them plays in the drag player. */
    @Test
    public void browseShortVideosByTag() {
        HomeActivity home = Screens.launchToHome();
        RecyclerView related = openSharedVideo(home, "pv-noodles");
        Screens.rowWithText(related, "街边的一碗面");
        View tag = Screens.text(related, "生活");
        while (!(tag.getParent() instanceof RecyclerView)) {
            tag = (View) tag.getParent();
        }
        tag.performClick();
        RecyclerView tagged = Screens.shown(home, R.id.paike_tag_list_recyclerView);
        Screens.rowWithText(tagged, "江边日落");
        Screens.rowWithText(tagged, "街边的一碗面");
        assertFalse(Screens.contains(tagged, "雪后公园"));
        Screens.rowWithText(tagged, "江边日落").performClick();
        Screens.waitOn(home.getWindow().getDecorView(), "the drag player to play it", () ->
                "江边日落".equals(((TextView) Screens.shown(home, R.id.vod_detail_name_text)).getText().toString()));
    }

    /** Points the user earned (the personal area's point records). */
    static void earnPoints(String phone, int points) {
        Store store = AppRun.server().store();
        synchronized (store) {
            store.records("scoreBills").add(Json.obj("id", store.nextId("scoreBills"), "userId", store.userByPhone(phone).id,
                    "bizType", "signIn", "bizName", "签到", "gotPoint", points, "usedPoint", 0, "day", "2024-05-01",
                    "createTime", "2024-05-01 08:00:00"));
        }
    }

    /** Taps the gift of that title in the watch screen's gift sheet (the praise count button opens it). */
    static void giveGift(WatchActivity watch, String title) {
        Screens.shown(watch, R.id.fragment_first_scene_watch_main_bottom_praise_num_layout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView gifts = sheet.findViewById(R.id.gifts_recycler_view);
        Screens.rowWithText(gifts, title).performClick();
    }

    /** A photo on the phone (a small PNG) named as given. */
    static File photo(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream os = new java.io.FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f;
    }

    /** The live list's 我要直播 header: the broadcaster check, which opens what it decides. */
    static void startLiving(HomeActivity home) {
        ListView list = openLiveList(home);
        liveRow(list, "江边直播");
        Screens.shown(home, R.id.fragment_first_scene_main_list_launch_online_text_view).performClick();
    }

    /** The review allowed the user to broadcast (as /__test/live/verify/{phone} decides it). */
    static void allowedToBroadcast(String phone) {
        Store store = AppRun.server().store();
        synchronized (store) {
            store.records("fsVerify").add(Json.obj("userId", store.userByPhone(phone).id, "role", 3, "message", ""));
        }
    }

    /** An allowed broadcaster's 我要直播 makes a stream and opens the broadcast screen. */
    static LiveActivity broadcast(HomeActivity home) {
        startLiving(home);
        AtomicReference<ShadowActivity.IntentForResult> started = new AtomicReference<ShadowActivity.IntentForResult>();
        Screens.waitFor("the broadcast screen", () -> {
            started.set(shadowOf(home).getNextStartedActivityForResult());
            return started.get() != null && started.get().intent.getComponent().getClassName().equals(LiveActivity.class.getName());
        });
        assertEquals(30, started.get().requestCode);
        return Robolectric.buildActivity(LiveActivity.class, started.get().intent).setup().get();
    }

    /** The user's stream in the backend. */
    static JsonObject myStream(String phone) {
        String id = AppRun.server().store().userByPhone(phone).id;
        for (JsonObject s : AppRun.server().store().records("fsStreamsCreated")) {
            if (id.equals(s.get("userId").getAsString())) {
                return s;
            }
        }
        return null;
    }

    /** The live service knows these phones as anchors (the live settings of this run's data folder). */
    static void anchors(String... phones) throws IOException {
        JsonObject live = AppRun.server().data().object("live");
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (String p : phones) {
            list.add(p);
        }
        live.add("anchors", list);
        Files.write(new File(AppRun.server().data().dir(), "live.json").toPath(), live.toString().getBytes("UTF-8"));
    }

    /** The Me tab's 直播 row (shown to anchors): the create-a-room screen. */
    static PlugFlowActivity openPlugFlow(HomeActivity home) {
        home.findViewById(R.id.home_bottom_tab_personal_rl).performClick();
        Screens.settle();
        Screens.tap(Screens.shown(home, R.id.plug_flow_layout));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PlugFlowActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PlugFlowActivity.class, intent).setup().get();
    }

    /**
     * A room an anchor starts pushing now (as creating a room leaves it). Tests make it once the viewer's home page is up: the
     * Recommend page's live-room card, bound while its own list request is on the way, fails.
     */
    static String pushingRoom(String name) {
        Store store = AppRun.server().store();
        Store.User anchor = store.user("13910002100");
        synchronized (store) {
            String id = "L" + store.nextId("liveRoom");
            store.records("liveRoomsCreated").add(Json.obj("id", id, "userId", anchor.id, "name", name, "pic", "",
                    "streamName", "room" + id, "appName", "live", "pushUrl", "rtmp://push.example/live/room" + id,
                    "playUrl", "rtmp://pull.example/live/room" + id, "chatRoomId", "live-" + id,
                    "shopUrl", "http://shop.example/live-goods", "count", 3, "live", true, "createdAt", "2024-05-01 20:00:00"));
            return "live-" + id;
        }
    }

    /**
     * The Recommend page's live-room card opens the room's player with the room of the pull list. The card shows only
     * with the page's category data (/v8/category/homeCategoryVods, not served yet), so the test
     * asks for the pull list with the app's own request and starts the player as the card's tap does.
     */
    static HomePullStreamPlayActivity watchRoom(HomeActivity home, String name) {
        AtomicReference<PullUrlBean.DataBean> room = new AtomicReference<PullUrlBean.DataBean>();
        new PushAndPullStreamRequest().requestPullStreamUrl(new PushAndPullStreamRequest.RequestPullStreamUrlCallback() {
            @Override
            public void onRequestPullStreamUrltSuccess(PullUrlBean bean, String message) {
                for (PullUrlBean.DataBean d : bean.getData()) {
                    if (name.equals(d.getName())) {
                        room.set(d);
                    }
                }
            }

            @Override
            public void onRequestPullStreamUrlError() {
            }
        });
        Screens.waitFor("the room in the pull list", () -> room.get() != null);
        Intent intent = new Intent(home, HomePullStreamPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("play_pull_stream_bean", room.get());
        intent.putExtra("key_pull_stream_intent_key", bundle);
        return Robolectric.buildActivity(HomePullStreamPlayActivity.class, intent).setup().get();
    }

    /** The anchor's chat client posts a red packet message (type 998) into the room's conversation. */
    static void redPacketMessage(String conversation, String set, String nick) {
        chatMessage(conversation, "anchor-2500", 998, Json.obj("redPacketSet", set, "userNick", nick, "userThumbnailUrl", ""));
    }

    /** Another member's chat client posts a message of a type into a room's conversation (through the chat service). */
    static void chatMessage(String conversation, String from, int type, JsonObject attrs) {
        chatMessage(conversation, from, type, "", attrs);
    }

    /** Waits until the app's chat client reads the room's conversation (it reads only what comes after it joined). */
    static void inRoomChat(String conversation) {
        Screens.waitFor("the app in the room's chat", () -> AppRun.server().router().requestLog().stream()
                .anyMatch(l -> l.contains("/im/conversations/" + conversation + "/messages?since")));
    }

    static void chatMessage(String conversation, String from, int type, String text, JsonObject attrs) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://leancloud-im/im/conversations/" + conversation + "/messages").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(Json.obj("from", from, "type", type, "text", text, "attrs", attrs).toString()
                    .getBytes("UTF-8"));
            assertEquals(200, c.getResponseCode());
            c.disconnect();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** From home, opens the short videos and taps 江边日落: the full-screen player's pages, that video shown. */
    private static RecyclerView playSunsetFullScreen() {
        HomeActivity home = Screens.launchToHome();
        Screens.rowWithText(openShortVideos(home), "江边日落").performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShortVideoPlayActivity player = Robolectric.buildActivity(ShortVideoPlayActivity.class, play).setup().get();
        RecyclerView pages = Screens.shown(player, R.id.little_video_recycler_view);
        Screens.rowWithText(pages, "江边日落");
        return pages;
    }

}
