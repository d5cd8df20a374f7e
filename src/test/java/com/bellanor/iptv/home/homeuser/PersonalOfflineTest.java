/*
 * Runs the app's offline downloads against the run's local server and checks what reaches disk and
 * the offline page. Downloads are started with DownloadManager.download, and each task is then
 * found by bean id in DownloadManager's offline list. The resume tests skip the manager: they hand
 * DownloadUtil a part file and a range they built themselves. Before each test the offline cache
 * folders are emptied and a storage size is registered. Me.freshProcess runs after each test, and
 * the server lives for the whole class. The offline page is reached from the Me tab, and its
 * RecyclerView rows are tapped to pause, resume, play and delete a download.
 */
package com.bellanor.iptv.home.homeuser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Router;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homepaike.paike.fragment.PaikeRelatedContentFragment;
import com.bellanor.iptv.home.homeuser.offline.bean.DownloadInfo;
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;
import com.bellanor.iptv.home.homeuser.offline.download.DownloadManager;
import com.bellanor.iptv.home.homeuser.offline.download.DownloadUtil;
import com.bellanor.iptv.home.homeuser.offline.fragment.OfflineMainFragment;
import com.bellanor.iptv.home.homeuser.offline.utils.OfflineFileCacheUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

/** Offline downloads: ranged HTTP from the backend stand-in, pause and resume, the offline page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalOfflineTest {

    /**
     * The clip's address on the server. Other tests build their URLs by replacing a path segment
     * of it, so it must keep "/paike/" and "/paike/river.mp4" for those replacements to match.
     */
    static final String CLIP_URL = "http://203.0.113.10:9681/paike/river.mp4";

    /**
     * Me.freshProcess runs here before the server starts, and after each test in endOfTheProcess,
     * so the first test starts from the same reset as the later ones.
     */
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

    /** A fresh install has no downloads: the offline cache (kept under the first app's folder here) starts empty. */
    @Before
    public void noDownloadsYet() throws Exception {
        // dirPath is a private static field of OfflineFileCacheUtils, so setAccessible is needed,
        // and get(null) works only because the field is static.
        java.lang.reflect.Field dir = OfflineFileCacheUtils.class.getDeclaredField("dirPath");
        dir.setAccessible(true);
        // deleteTree also removes the folder itself, so the cache starts with no folder at all,
        // not just an empty one.
        deleteTree(new File((String) dir.get(null)));
        // Downloaded videos are written under this external-storage folder; the first test expects
        // a path ending in /WiseTv/offline/video/1.mp4. Clearing it keeps an earlier test's files
        // from showing up.
        deleteTree(new File(Environment.getExternalStorageDirectory(), "WiseTv/offline"));
        // the phone's storage: 4 GB, half of it free (Robolectric reports no space unless told)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    /**
     * Deletes children first, because File.delete fails on a non-empty directory. listFiles gives
     * null for a plain file or a missing path, and the empty array turns that into a loop that
     * does nothing. The final delete's result is ignored, so a path that does not exist is not an
     * error.
     */
    static void deleteTree(File f) {
        File[] children = f.listFiles();
        for (File c : children == null ? new File[0] : children) {
            deleteTree(c);
        }
        f.delete();
    }

    /**
     * The clip's bytes as the server keeps them in its data folder: the expected contents of every
     * finished download of CLIP_URL.
     */
    static byte[] clip() throws Exception {
        return Files.readAllBytes(AppRun.server().data().file("files/paike/river.mp4").toPath());
    }

    /** The short video as the paike pages hold it (the server's PaikeVodBean fields). */
    static PaikeVodBean riverClip() {
        // Built from JSON with Gson. The id "1" is the key that task("1") looks up later, and
        // mediaItem.url is the address the download fetches.
        return new Gson().fromJson("{\"id\":\"1\",\"pvodId\":\"pv-river\",\"title\":\"江边晨跑\",\"useTime\":\"3\","
                + "\"picItem\":[{\"thumbnailUrl\":\"http://203.0.113.10:9681/paike/river.png\"}],"
                + "\"mediaItem\":{\"id\":\"pv-river\",\"url\":\"" + CLIP_URL + "\",\"size\":\"0\"}}", PaikeVodBean.class);
    }

    /**
     * A linear search by bean id. It returns null until download() has added the task, which is
     * why every wait condition checks task(...) for null first.
     */
    static OfflineBean task(String id) {
        for (OfflineBean b : DownloadManager.getInstance().getOfflineBeanList()) {
            if (id.equals(b.getId())) {
                return b;
            }
        }
        return null;
    }

    /**
     * Taps the Me tab's offline row, then waits until the OfflineMainFragment's view holds the
     * list before returning it.
     */
    static RecyclerView offlinePage(HomeActivity home) {
        Me.tap(Me.meTab(home).findViewById(R.id.my_offline_layout));
        OfflineMainFragment page = Me.top(home, OfflineMainFragment.class);
        Me.waitFor("the offline list", () -> page.getView().findViewById(R.id.offline_download_list) != null);
        return page.getView().findViewById(R.id.offline_download_list);
    }

    /**
     * A row gets a view holder only once the list has bound and laid it out, so this waits for
     * that before returning the item view.
     */
    static View item(RecyclerView list, int position) {
        Me.waitFor("offline item " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A video's download (the paike page's download call) fetches the whole file; the offline page lists it done. */
    @Test
    public void downloadAVideoForOfflineViewing() throws Exception {
        HomeActivity home = Me.launch();
        Me.logIn(home, "13800000401");
        DownloadManager.getInstance().download(riverClip());
        // The wait covers both steps: the task appearing in the manager's list and the task
        // reaching SUCCESS_STATE.
        Me.waitFor("the download done", () -> task("1") != null && task("1").getState() == OfflineBean.SUCCESS_STATE);
        assertArrayEquals(clip(), Files.readAllBytes(new File(task("1").getVideoPath()).toPath()));
        // The file is named after the bean's id "1", not its title. This is what lets two videos
        // with the same title keep separate files in the next test.
        assertTrue(task("1").getVideoPath().endsWith("/WiseTv/offline/video/1.mp4"));

        RecyclerView list = offlinePage(home);
        Me.waitFor("the listed download", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("江边晨跑", ((TextView) item(list, 0).findViewById(R.id.offline_list_item_title)).getText().toString());
        // Follows from the stats registered in noDownloadsYet. With Robolectric's 4096-byte
        // blocks, 1,048,576 blocks make 4 GiB, shown as 4.0G, and 524,288 available blocks make
        // 2.0G.
        assertEquals("总空间 4.0G，剩余 2.0G", Me.text(home, R.id.offline_memory_textview)); // the phone's storage (noDownloadsYet)
        assertTrue("back seen on the white bar", Me.seenOnBar(home, R.id.action_bar_menu));
    }

    /** Two videos of the same title (other ids) downloaded at once: each file holds its own video. */
    @Test
    public void sameTitledDownloadsKeepTheirOwnFiles() throws Exception {
        Me.launch();
        // A second body of the same length with every byte set to 7. A swap between the two
        // downloads then shows up as different bytes rather than a length mismatch.
        byte[] other = new byte[clip().length];
        Arrays.fill(other, (byte) 7);
        // Serves the second body whole with status 200 on its own path.
        AppRun.server().router().get("/other/river.mp4", r -> new Router.Res(200, "video/mp4", other));
        // Only the id changes to "2". The title stays the same, so the id alone tells the two
        // tasks and their files apart.
        String json = new Gson().toJson(riverClip()).replace("\"id\":\"1\"", "\"id\":\"2\"");
        DownloadManager.getInstance().download(riverClip());
        // Both downloads are queued before either has finished, so they run side by side. The
        // second one's URL points at the route added above.
        DownloadManager.getInstance().download(new Gson().fromJson(json.replace("/paike/river.mp4", "/other/river.mp4"), PaikeVodBean.class));
        Me.waitFor("both done", () -> task("2") != null && task("1").getState() == OfflineBean.SUCCESS_STATE
                && task("2").getState() == OfflineBean.SUCCESS_STATE);
        assertArrayEquals(clip(), Files.readAllBytes(new File(task("1").getVideoPath()).toPath()));
        assertArrayEquals(other, Files.readAllBytes(new File(task("2").getVideoPath()).toPath()));
    }

    /** A download of clip from url stopped at 20000 bytes: its part file in dir and its one range. */
    private static OfflineBean stoppedAt20000(byte[] clip, String url, File dir) throws Exception {
        // Sets up the state of a half-done download. The part file is given the clip's full
        // length, with the real first 20000 bytes followed by zeros. The single DownloadInfo is
        // built with end clip.length - 1 and 20000 as the bytes already written, matching the
        // file.
        dir.mkdirs();
        try (RandomAccessFile part = new RandomAccessFile(new File(dir, "clip.mp4"), "rw")) {
            // The length is set before the head is written, so the file already has its final size
            // and resumed bytes can be written at their offsets.
            part.setLength(clip.length);
            part.write(clip, 0, 20000);
        }
        OfflineBean bean = new OfflineBean();
        bean.setDownloadUrl(url);
        bean.setTitle("clip");
        ArrayList<DownloadInfo> ranges = new ArrayList<>();
        ranges.add(new DownloadInfo(0, 0, clip.length - 1, 20000, url));
        bean.setDownloadInfoList(ranges);
        return bean;
    }

    /** The ranged resume: a download stopped at 20000 bytes asks only for the rest and completes the file. */
    @Test
    public void aStoppedDownloadResumesWithARangeFromWhereItStopped() throws Exception {
        Me.launch();
        byte[] clip = clip();
        // Its own folder under the app's external files, away from the offline cache that
        // noDownloadsYet clears.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "resume");
        OfflineBean bean = stoppedAt20000(clip, CLIP_URL, dir);

        // One-element arrays let the anonymous listener, which may capture only effectively final
        // locals, record values that the test reads after the wait.
        float[] startedAt = {-1};
        float[] received = {0};
        boolean[] done = {false};
        DownloadUtil util = new DownloadUtil(1, dir.getPath(), "clip.mp4", CLIP_URL, RuntimeEnvironment.getApplication());
        util.setOnDownloadListener(new Listener() {
            @Override
            public void downloadStart(float max, OfflineBean offlineBean) {
                // The reported size is the clip's full length, not just the 20000 bytes still
                // missing.
                assertEquals(clip.length, (long) max);
            }

            @Override
            public void downloadProgress(OfflineBean offlineBean, float downloadedSize) {
                // The value -1 marks startedAt as unset, so only the first progress report is
                // kept.
                if (startedAt[0] < 0) {
                    startedAt[0] = downloadedSize;
                }
                received[0] = downloadedSize;
            }

            @Override
            public void downloadEnd() {
                done[0] = true;
            }
        });
        util.start(bean);
        Me.waitFor("the resumed download", () -> done[0]);
        // The first report counts the 20000 bytes already on disk plus at most 1024 new ones, so
        // it must fall between 20001 and 21024. A download that restarted from byte 0 would report
        // less and fail here.
        assertTrue("the first progress counts from 20000: " + startedAt[0], startedAt[0] > 20000 && startedAt[0] <= 21024);
        assertEquals(clip.length, (long) received[0]);
        // The whole file matches the clip, which shows that the resumed bytes landed after the
        // kept head and that the head was left alone.
        assertArrayEquals(clip, Files.readAllBytes(new File(dir, "clip.mp4").toPath()));
    }

    /** A resume that the server answers with the whole file (200, the Range left out) stops with an error: the file's start is not written in its middle. */
    @Test
    public void aResumeAnsweredWithTheWholeFileIsNotTakenForTheRest() throws Exception {
        Me.launch();
        byte[] clip = clip();
        // This route answers every request with the full body and status 200, whatever Range
        // header it is sent.
        AppRun.server().router().get("/whole/river.mp4", r -> new Router.Res(200, "video/mp4", clip)); // no ranges
        String url = CLIP_URL.replace("/paike/", "/whole/");
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "whole");
        OfflineBean bean = stoppedAt20000(clip, url, dir);

        boolean[] done = {false};
        boolean[] failed = {false};
        DownloadUtil util = new DownloadUtil(1, dir.getPath(), "clip.mp4", url, RuntimeEnvironment.getApplication());
        util.setOnDownloadListener(new Listener() {
            @Override
            public void downloadStart(float max, OfflineBean offlineBean) {
            }

            @Override
            public void downloadProgress(OfflineBean offlineBean, float downloadedSize) {
            }

            @Override
            public void downloadEnd() {
                done[0] = true;
            }

            @Override
            public void downloadError(OfflineBean offlineBean) {
                failed[0] = true;
            }
        });
        util.start(bean);
        // Waits for either outcome, so a run the download wrongly reports as done fails on the
        // assertion below instead of timing out.
        Me.waitFor("the download's end or error", () -> done[0] || failed[0]);
        assertFalse("taken as done", done[0]);
    }

    /** A link that is gone (404) is no file to download: the task fails instead of writing an empty video. */
    @Test
    public void aDownloadOfAMissingFileFails() {
        HomeActivity home = Me.launch();
        PaikeVodBean gone = riverClip();
        // The server has nothing at gone.mp4 and answers with 404.
        gone.getMediaItem().setUrl("http://203.0.113.10:9681/paike/gone.mp4");
        DownloadManager.getInstance().download(gone);
        Me.waitFor("the failed task", () -> task("1") != null && task("1").getState() == OfflineBean.FAIL_STATE);
        // String.valueOf turns a null path into the text "null", which is a file that does not
        // exist and so has length 0. The check therefore holds whether or not the task was given a
        // path.
        assertFalse(new File(String.valueOf(task("1").getVideoPath())).length() > 0);
    }

    /** On the offline page a tap pauses and resumes a running download, a done one plays, and edit deletes it. */
    @Test
    public void pauseResumePlayAndDeleteOnTheOfflinePage() throws Exception {
        HomeActivity home = Me.launch();
        Me.logIn(home, "13800000402");
        RecyclerView list = offlinePage(home);
        // The list needs a real width and height here, because the forced measure below reuses
        // them.
        Me.waitFor("the empty list laid out", () -> list.getAdapter() != null && list.getHeight() > 0);
        DownloadManager.getInstance().download(riverClip()); // the paike page's download call
        // the new row, laid out at once: the tap comes before the download's first byte
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        // Measuring and laying out the list by hand binds the new row at once, so the tap lands
        // while the task is still starting. Waiting through item() instead would give the download
        // time to run first.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.findViewHolderForAdapterPosition(0).itemView.performClick(); // paused
        assertEquals(OfflineBean.DOWNLOADING_ONPAUSE_STATE, task("1").getState());
        // The download ranges are filled in some time after the pause, so this waits for them
        // before reading the bytes completed.
        Me.waitFor("the prepared, paused task", () -> task("1").getDownloadInfoList() != null);
        // Zero bytes completed shows that the pause came before the first byte arrived.
        assertEquals(0, task("1").getDownloadInfoList().get(0).getCompeleteSize());

        item(list, 0).performClick(); // resume
        Me.waitFor("the download done", () -> task("1").getState() == OfflineBean.SUCCESS_STATE);
        assertArrayEquals(clip(), Files.readAllBytes(new File(task("1").getVideoPath()).toPath()));

        // A tap on a finished row plays it. The player's drag layout is closed afterwards so that
        // later taps reach the list.
        item(list, 0).performClick(); // play
        Me.waitFor("the clip's page", () -> HomeConfig.getInstance().getmVideoPlayerDragLayout().getVisibility() == View.VISIBLE);
        HomeConfig.getInstance().getmVideoPlayerDragLayout().close();

        // The path is read now, because after the delete there is no task left to read it from.
        String path = task("1").getVideoPath();
        // Edit mode, then a tap selects the row, and the delete button sits in the edit bar popup
        // found through PersonalListsTest.editBar.
        home.findViewById(R.id.edit_text).performClick();
        item(list, 0).performClick();
        PersonalListsTest.editBar().getContentView().findViewById(R.id.all_delete_btn).performClick();
        Me.waitFor("no downloads", () -> list.getAdapter().getItemCount() == 0);
        assertFalse(new File(path).exists());
        // The offline cache no longer holds an item with id "1".
        assertEquals(null, OfflineFileCacheUtils.findOfflineItem(true, false, null, "1"));
    }

    /** Edit left at once, within the half second the page waits before making room for the delete bar: the storage bar stays. */
    @Test
    public void editLeftAtOnceKeepsTheStorageBar() {
        HomeActivity home = Me.launch();
        Me.logIn(home, "13800000403");
        RecyclerView list = offlinePage(home);
        Me.waitFor("the empty list laid out", () -> list.getAdapter() != null && list.getHeight() > 0);
        home.findViewById(R.id.edit_text).performClick(); // edit
        home.findViewById(R.id.edit_text).performClick(); // finish
        // Moves the main looper forward one second, past the half-second delay, so anything the
        // edit taps posted has run before the check.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.offline_memory_layout).getVisibility());
    }

    /** DownloadUtil's listener with the calls a test does not watch left empty. */
    abstract static class Listener implements DownloadUtil.OnDownloadListener {
        /**
         * Empty bodies for the calls a test does not watch. A test that needs one overrides it, as
         * the whole-file test does with downloadError.
         */
        @Override
        public void downloadPause(ArrayList<DownloadInfo> mList) {
        }

        @Override
        public void downloadNetError() {
        }

        @Override
        public void downloadNoSpaceError() {
        }

        @Override
        public void downloadNoFileError(OfflineBean offlineBean) {
        }

        @Override
        public void downloadError(OfflineBean offlineBean) {
        }

        @Override
        public void downloadQuite() {
        }
    }
}
