/*
 * Tests the receiver's report helpers under Robolectric against a BackendServer that answers as
 * proxy and carries LibCoreRoutes. The single test runs through the whole path in order.
 * ReportHelper.init has to answer 200 first. A report then writes a qt.csv. file in the receiver
 * folder, and TrackerScheduler's scan uploads that file's rows and removes it. Last, clearLogs
 * deletes a log that has not been sent.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import mgtv.receiver.ReportHelper;
import mgtv.receiver.TrackerScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The report helpers: events go to the day's CSV log; the tracker's scan uploads and removes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiverReportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // The data folder is empty: LibCoreRoutes answers with no data files.
        server = new BackendServer().start(tmp.newFolder()).useAsProxy();
        // LibCoreRoutes is registered only if AllRoutes.LIST holds no instance of it, so its
        // routes aren't added a second time.
        if (AllRoutes.LIST.stream().noneMatch(r -> r instanceof LibCoreRoutes)) {
            new LibCoreRoutes().register(server.router(), server);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonArray uploadedRows() throws Exception {
        // Asks the tracker host's test path for every row it has received, as a JSON array of
        // rows, each row itself an array.
        HttpURLConnection c = (HttpURLConnection) new URL("http://tracker.example/__test/receiver/rows").openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        }
    }

    @Test
    public void reportIsLoggedThenScannedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger initCode = new AtomicInteger();
        ReportHelper.init(app, "app-1", "key-1", "test", true, r -> initCode.set(r.getCode()));
        // A single 30-second deadline shared by every wait below; the loops just stop at it, and
        // the assertion after each one reports the failure.
        long end = System.currentTimeMillis() + 30000;
        // init uploads what is logged in the background: the event comes after its answer
        while (initCode.get() == 0 && System.currentTimeMillis() < end) Thread.sleep(50);
        assertEquals(200, initCode.get());
        ReportHelper.report(app, "play_start");
        File dir = new File(app.getFilesDir(), "mgtv_receiver");
        File[] logs = dir.listFiles((d, n) -> n.startsWith("qt.csv."));
        // One report makes exactly one log file whose name starts with qt.csv.
        assertEquals(1, logs.length);

        TrackerScheduler.getInstance().scanLogs(app);
        while (uploadedRows().size() == 0 && System.currentTimeMillis() < end) Thread.sleep(50);
        JsonArray row = uploadedRows().get(0).getAsJsonArray();
        // The uploaded row has 06 in its first column and the event name in its third; the second
        // column isn't checked.
        assertEquals("06", row.get(0).getAsString());
        assertEquals("play_start", row.get(2).getAsString());
        while (logs[0].exists() && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue("uploaded log removed", !logs[0].exists());

        ReportHelper.report(app, "play_stop");
        // clearLogs with false removes the play_stop log before any scan has sent it.
        ReportHelper.clearLogs(app, false);
        assertEquals("cleared logs", 0, dir.listFiles((d, n) -> n.startsWith("qt.csv.")).length);
    }
}
