/*
 * Drives the bundled DownloadManager2 against a BackendServer that lists four videos of SIZE bytes
 * in downloads.json, with LibCoreRoutes registered to answer the downloader's calls. Each test
 * gives Robolectric mounted external storage and a temporary download folder, inits the manager
 * with a DownloadConfig, and starts a task from a DownloadInfo2 followed by resumeTask. waitFor
 * then polls until the listener or the database row shows the expected state. Finished files are
 * compared byte for byte with LibCoreRoutes.content for the same video and size. stop
 * de-initialises the manager after every test, because each test inits it again through
 * getInstance.
 */
package backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.cyvenor.downloader.DownloadManager2;
import com.cyvenor.downloader.database.DownloadDatabase;
import com.cyvenor.downloader.database.DownloadInfo2;
import com.cyvenor.downloader.database.DownloadInfoDao;
import com.cyvenor.downloader.net.entity.DownloadEntity;
import com.cyvenor.downloader.task.DownloadListener;
import com.cyvenor.downloader.util.DownloadConfig;
import com.rallerel.imgo.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The bundled downloader: README's example download, then a resumed MP4 download with pause, resume, its database record and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibCoreDownloadTest {

    /**
     * Byte length of every listed video; the resume test writes the first 100000 bytes itself and
     * expects the server to supply the remaining 200000.
     */
    private static final int SIZE = 300000;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        File data = tmp.newFolder();
        // Only v100 carries name, image and clipId, and the resume test waits for "Clip" to appear
        // in its record; the others give just an id and a size.
        Files.write(new File(data, "downloads.json").toPath(), ("[{\"videoId\":\"v100\",\"name\":\"Clip\",\"image\":\"i.png\","
                + "\"clipId\":\"c1\",\"size\":" + SIZE + "},{\"videoId\":\"v200\",\"size\":" + SIZE
                + "},{\"videoId\":\"v300\",\"size\":" + SIZE + "},{\"videoId\":\"v400\",\"size\":" + SIZE
                + "}]").getBytes(StandardCharsets.UTF_8));
        server = new BackendServer().start(data).useAsProxy();
        // LibCoreRoutes is registered only when AllRoutes.LIST holds no instance of it, which
        // keeps it from being added a second time.
        if (AllRoutes.LIST.stream().noneMatch(r -> r instanceof LibCoreRoutes)) {
            new LibCoreRoutes().register(server.router(), server);
        }
    }

    @After
    public void stop() {
        // The manager comes from getInstance, so it is de-initialised here before the next test's
        // init; the server stops after it.
        DownloadManager2.getInstance().deInit();
        server.stop();
    }

    /**
     * Polls every 50 ms for up to 20 seconds; an exception thrown by the condition ends the test
     * at once, and a timeout fails with "timed out".
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * A listener counting onStart, which the library calls when a download completes, and keeping
     * the error codes it hears.
     */
    private static DownloadListener listening(final int[] finished, final List<Integer> errors) {
        return new DownloadListener() {
            // An array so the anonymous listener can count into it; the tests wait for exact
            // counts.
            @Override public void onStart(int id, DownloadEntity e) { finished[0]++; }
            // Errors are waited on from the test thread while the downloader adds them, which is
            // why the failing test passes a CopyOnWriteArrayList.
            @Override public void onError(int id, DownloadEntity e, int err, String errInfo) { errors.add(err); }
            @Override public void onStartWithTag(int id, DownloadEntity e, String tag) { }
            @Override public void onPause(int id, DownloadEntity e) { }
            @Override public void onPauseWithTag(int id, DownloadEntity e, String tag) { }
            @Override public void onFinish(int id, DownloadEntity e) { }
            @Override public void onFinishWithTag(int id, DownloadEntity e, String tag) { }
            @Override public void onDelete(int id, DownloadEntity e) { }
            @Override public void onDeleteWithTag(int id, DownloadEntity e, String tag) { }
        };
    }

    /**
     * The same fields the README example sets by hand below, with only the dispatch domain
     * registered under "default" varying.
     */
    private static DownloadConfig config(String domain) {
        DownloadConfig cfg = new DownloadConfig(); cfg.deviceId = "dev-1"; cfg.appVersion = "1.0";
        cfg.baseUrl = "http://download-api.example"; cfg.addDomain("default", domain);
        cfg.signSalt = "lib-core-test-salt"; cfg.cxid = "cx-1";
        return cfg;
    }

    /**
     * Gives BaseApplication a context, makes a fresh downloads folder, registers 1 << 20 (1048576)
     * as its block counts and marks external storage mounted, so the downloader sees room to
     * write.
     */
    private File storage() throws Exception {
        BaseApplication.setContext(RuntimeEnvironment.getApplication());
        File dir = tmp.newFolder("downloads");
        ShadowStatFs.registerStats(dir, 1 << 20, 1 << 20, 1 << 20);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return dir;
    }

    /**
     * A new MP4 task at definition 1, saved as <videoId>.mp4 in dir, with the mediaType 0 and
     * downloadStatus 2 the README example uses.
     */
    private static DownloadInfo2 mp4(String videoId, File dir) {
        DownloadInfo2 info = new DownloadInfo2(); info.videoId = videoId; info.definition = 1;
        info.filePath = new File(dir, videoId + ".mp4").getPath(); info.mediaType = 0; info.downloadStatus = 2;
        return info;
    }

    /** Set up again after deInit, as the next session does, the downloader still downloads. */
    @Test
    public void downloadsAfterBeingSetUpAgain() throws Exception {
        File dir = storage();
        DownloadManager2 manager = DownloadManager2.getInstance();
        // init answers 0; the second init on the same instance after deInit must also answer 0
        // before the task runs.
        assertEquals(0, manager.init(RuntimeEnvironment.getApplication(), config("http://dispatch.example")));
        manager.deInit();
        assertEquals(0, manager.init(RuntimeEnvironment.getApplication(), config("http://dispatch.example")));
        final int[] done = {0};
        int id = manager.startTask(mp4("v300", dir), 10, "", listening(done, new ArrayList<Integer>()));
        manager.resumeTask(id, "", true);
        waitFor(() -> done[0] == 1);
        // The whole file must equal the bytes LibCoreRoutes generates for v300 at SIZE.
        assertArrayEquals(LibCoreRoutes.content("v300", SIZE), Files.readAllBytes(new File(dir, "v300.mp4").toPath()));
    }

    /** When no dispatch domain answers, the download ends failed and its listener hears it. */
    @Test
    public void aDownloadNoDispatchAnswersEndsFailed() throws Exception {
        File dir = storage();
        DownloadManager2 manager = DownloadManager2.getInstance();
        // This domain gets no dispatch answer; the wait below ends only once error code 7 has been
        // reported to the listener.
        assertEquals(0, manager.init(RuntimeEnvironment.getApplication(), config("http://dispatch.example/moved")));
        final List<Integer> errors = new CopyOnWriteArrayList<>();
        int id = manager.startTask(mp4("v400", dir), 10, "", listening(new int[1], errors));
        manager.resumeTask(id, "", true);
        waitFor(() -> errors.contains(7));
    }

    @Test
    public void resumesPausesAndDeletesWithItsRecord() throws Exception {
        // The same storage setup as storage(), written out inline next to the README steps.
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setContext(app);
        File dir = tmp.newFolder("downloads");
        ShadowStatFs.registerStats(dir, 1 << 20, 1 << 20, 1 << 20);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = app;

        // README's example as it is written there: the file arrives whole and its listener hears it complete.
        final int[] done = {0};
        DownloadListener listener = listening(done, new ArrayList<Integer>());
        DownloadConfig cfg = new DownloadConfig(); cfg.deviceId = "dev-1"; cfg.appVersion = "1.0";
        cfg.baseUrl = "http://download-api.example"; cfg.addDomain("default", "http://dispatch.example");
        cfg.signSalt = "lib-core-test-salt"; cfg.cxid = "cx-1";
        assertEquals(0, DownloadManager2.getInstance().init(context, cfg));
        DownloadInfo2 info = new DownloadInfo2(); info.videoId = "v200"; info.definition = 1;
        info.filePath = new File(dir, "v200.mp4").getPath(); info.mediaType = 0; info.downloadStatus = 2;
        int id = DownloadManager2.getInstance().startTask(info, 10, "", listener);
        DownloadManager2.getInstance().resumeTask(id, "", true);
        waitFor(() -> done[0] == 1);
        assertArrayEquals(LibCoreRoutes.content("v200", SIZE), Files.readAllBytes(new File(dir, "v200.mp4").toPath()));

        // Puts the first 100000 of the 300000 expected bytes on disk, so only the rest is missing.
        byte[] expected = LibCoreRoutes.content("v100", SIZE);
        File file = new File(dir, "v100.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(expected, 0, 100000);
        }
        // contentId, downloadedSize and totalSize describe the partial file: 100000 of 300000
        // bytes present.
        info = new DownloadInfo2();
        info.videoId = "v100";
        info.definition = 1;
        info.contentId = "v100-1";
        info.filePath = file.getAbsolutePath();
        info.mediaType = 0;
        info.downloadStatus = 2;
        info.downloadedSize = 100000L;
        info.totalSize = (long) SIZE;
        final int[] finished = {0};
        DownloadManager2 manager = DownloadManager2.getInstance();
        int taskId = manager.startTask(info, 10, "", listening(finished, new ArrayList<Integer>()));
        // A positive id means the task was accepted.
        assertTrue(taskId > 0);
        // info.downloadId, read after startTask, is the row key the DAO loads below.
        final Long rowId = info.downloadId;
        // The DAO keeps loaded entities, so every check calls detachAll first to read the
        // downloader's latest write from the database.
        final DownloadInfoDao dao = DownloadDatabase.getInstance(app).getDownloadInfoDao();

        // The first layer fills in the name; pausing keeps the 100000 bytes already there.
        waitFor(() -> { dao.detachAll(); return "Clip".equals(dao.load(rowId).name); });
        // pauseTask answers 0, and the record is then expected at downloadStatus 3 with the file
        // still at its earlier length.
        assertEquals(0, manager.pauseTask(taskId));
        dao.detachAll();
        assertEquals(Integer.valueOf(3), dao.load(rowId).downloadStatus);
        assertEquals(100000L, file.length());

        // Resuming asks for the rest (Range: bytes=100000-) and the record ends complete.
        assertEquals(0, manager.resumeTask(taskId, "", true));
        // The record reaches downloadStatus 4 once the rest has arrived; downloadedSize must then
        // equal SIZE.
        waitFor(() -> { dao.detachAll(); return Integer.valueOf(4).equals(dao.load(rowId).downloadStatus); });
        DownloadInfo2 row = dao.load(rowId);
        assertEquals(Long.valueOf(SIZE), row.downloadedSize);
        // This listener belongs only to the v100 task, so exactly one completion is expected,
        // separate from the README task's count.
        assertEquals(1, finished[0]);
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
        // The request log shows that the media file for v100 was fetched from the server.
        assertTrue(server.router().requestLog().stream().anyMatch(l -> l.contains("/media/v100.mp4")));

        // Deleting drops the record and the file.
        assertEquals(0, manager.deleteTask(taskId));
        dao.detachAll();
        // The row is gone as soon as deleteTask returns, while the file's removal is waited for.
        assertNull(dao.load(rowId));
        waitFor(() -> !file.exists());
    }
}
