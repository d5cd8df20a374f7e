/*
 * Tests the SSP content SDK under Robolectric against a BackendServer that answers as proxy and
 * carries AdRoutes, fed from an ads.json with two videos. Setup also points the SDK at the
 * application and configures device and auth. The tests cover the immersion feed space (type 3),
 * both in a plain activity and as a fragment page, and the play-detail activity. They also cover
 * PlayUrlManager on a paid source and DlnaManager casting with no device. Feed-driven tests wait
 * through waitFor, which keeps idling the main looper so that callbacks posted from the SDK's own
 * threads run. Failures and error codes collect in events.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.ssp.MgSspLoginStatusReceiver;
import com.cyvenor.ssp.R;
import com.cyvenor.ssp.auth.AuthHelper;
import com.cyvenor.ssp.auth.EntranceInfo;
import com.cyvenor.ssp.bean.SpaceRequest;
import com.cyvenor.ssp.callback.MgSspSdkCallback;
import com.cyvenor.ssp.feed.SpaceViewLoader;
import com.cyvenor.ssp.immersion.ui.ImmersionVideoFragment;
import com.cyvenor.ssp.play.dlnasdk.DlnaInfo;
import com.cyvenor.ssp.playdetail.SspPlayDetailActivity;
import com.cyvenor.ssp.viewcard.BaseVideoListView;
import com.cyvenor.thirdsdk.dlna.DlnaManager;
import com.cyvenor.thirdsdk.playcore.PlayerCallbacks;
import com.cyvenor.thirdsdk.playcore.PlayerSession;
import com.cyvenor.thirdsdk.playcore.ad.PlayUrlManager;
import com.cyvenor.thirdsdk.dlna.callback.DlnaListener;
import com.rallerel.imgo.BaseApplication;
import com.rallerel.imgo.net.entity.PlayerAuthRouterEntity;
import com.rallerel.imgo.util.DeviceUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The SSP content SDK: the immersion feed space, the play-detail page and DLNA casting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SspSpaceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        File data = tmp.newFolder();
        // The space has autoPlay 0 and the feed has two videos, v1 and v2, so the list tests wait
        // for exactly two items.
        Files.write(new File(data, "ads.json").toPath(), ("{\"ssp\":{\"space\":{\"autoPlay\":0},\"videos\":["
                + "{\"vcode\":\"v1\",\"previewVcode\":\"p1\",\"title\":\"First\"},"
                + "{\"vcode\":\"v2\",\"previewVcode\":\"p2\",\"title\":\"Second\"}]}}").getBytes(StandardCharsets.UTF_8));
        server = new BackendServer().start(data).useAsProxy();
        // AdRoutes is added only when AllRoutes.LIST holds none, so its routes aren't registered
        // twice.
        if (AllRoutes.LIST.stream().noneMatch(r -> r instanceof AdRoutes)) {
            new AdRoutes().register(server.router(), server);
        }
        // SDK setup runs after the server is up, before any test builds a view: application
        // context, device configuration, then auth.
        BaseApplication.setContext(RuntimeEnvironment.getApplication());
        DeviceUtil.configure("cx1", "key1", "secret1", "channel1");
        AuthHelper.init();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls for up to 45 seconds, idling the main looper on every pass so posted callbacks run
     * before the condition is checked.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 45000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Shows the immersion space (type 3) in a new activity and returns its view, or null if it never started. */
    private View showImmersionSpace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback hand the started view out of the call.
        View[] shown = new View[1];
        new SpaceViewLoader().showSpace(activity, new SpaceRequest(3, new EntranceInfo("c1", "token1"), new MgSspSdkCallback() {
            public void onStarted(Object view) {
                shown[0] = (View) view;
                // Putting the view into the activity attaches it, so its list can be laid out.
                activity.setContentView(shown[0]);
            }

            public void onFail(int code, String msg) {
                // Failure codes go into events, which the feed test prints if no view was started.
                events.add("fail " + code);
            }

            public void gotoLogin(MgSspLoginStatusReceiver receiver) {
            }
        }));
        // Read right after showSpace returns, so it is null unless onStarted ran during that call.
        return shown[0];
    }

    @Test
    public void theImmersionSpaceShowsTheFeedsVideos() {
        View shown = showImmersionSpace();
        assertTrue(events.toString(), shown != null);
        RecyclerView list = shown.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The request log must show the immersion feed path, proving the items came from the
        // server.
        assertTrue(server.router().requestLog().toString().contains("/api/feed/immersion"));
    }

    /** A space refreshed after it was closed (its message tapped, or the view reused) does not crash. */
    @Test
    public void aClosedSpaceTakesARefresh() {
        BaseVideoListView space = (BaseVideoListView) showImmersionSpace();
        RecyclerView list = space.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Refresh right after destroy; the count is then read without idling the looper, so
        // refresh must neither crash nor drop the two loaded items.
        space.destroy();
        space.refresh();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** A space page laid out but not yet playing, then hidden (another tab shown), starts its preview when shown, not on resume. */
    @Test
    public void aHiddenSpacePageStartsNoPreviewOnResume() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ImmersionVideoFragment page = new ImmersionVideoFragment();
        page.setInfo(new EntranceInfo("c1", "token1"));
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The host is paused before the data loads, so the page gets its items and lays out its
        // first row while paused.
        host.pause();
        page.requestData();
        RecyclerView list = page.getListView().findViewById(R.id.rv);
        // Both conditions must hold: two items loaded and row 0 laid out, which leaves the page
        // laid out but not yet playing.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getLayoutManager().findViewByPosition(0) != null);
        host.get().getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        // Resuming while the page is hidden must leave the list not ready.
        host.resume();
        assertFalse(page.getListView().isReady());
        // Showing the page again makes it ready.
        host.get().getSupportFragmentManager().beginTransaction().show(page).commitNow();
        assertTrue(page.getListView().isReady());
    }

    @Test
    public void theDetailPageShowsTheVideoAndItsRecommendations() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SspPlayDetailActivity.class)
                .putExtra("id", "v1").putExtra("contentId", "c1").putExtra("token", "token1");
        ActivityController<SspPlayDetailActivity> controller = Robolectric.buildActivity(SspPlayDetailActivity.class, intent);
        // The theme goes on before setup, which creates the activity; AppCompat widgets need an
        // AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        SspPlayDetailActivity page = controller.setup().get();
        RecyclerView list = page.findViewById(R.id.rv_play_detail);
        // description, ad slot, then the two recommended videos
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // videoDetail holds the video named by the intent's id extra.
        assertEquals("v1", page.videoDetail.getVcode());
    }

    /** A paid source that came without its address, for a viewer who may play it, ends in the player's error. */
    @Test
    public void aPaidSourceWithoutAnAddressEndsInAnError() {
        PlayerSession session = new PlayerSession();
        session.currentRouter = new PlayerAuthRouterEntity();
        // The router asks for payment and the viewer is a VIP, but no address is set anywhere.
        session.currentRouter.needPay = 1;
        session.isVip = true;
        PlayUrlManager urls = new PlayUrlManager(RuntimeEnvironment.getApplication(), session, null);
        urls.setListener(new PlayerCallbacks.PlayerCallback() {
            public void onStateChange(int state) { }
            public void onStateChanged(int state) { }
            public void onStart(int state) { }
            public void onSourceReady(int state) { }
            public void onStatus(int status) { }
            public void onEvent(int event) { }
            public void onFlag(int flag) { }
            public void onInfo(int info) { }
            public void onError(String code, String message) { events.add(code); }
            public boolean isFullScreen() { return false; }
        });
        urls.startPlay();
        // Only onError records anything, so the list must hold exactly one error, 120100.
        assertEquals("[120100]", events.toString());
    }

    @Test
    public void castingFindsNoDeviceAndSaysSo() {
        DlnaManager dlna = new DlnaManager();
        // init comes before the listener is set and play is called.
        dlna.init(RuntimeEnvironment.getApplication());
        dlna.setListener(new DlnaListener() {
            public void onDlnaPrepare(DlnaInfo info) {
                events.add("prepared");
            }

            public void onDlnaError(String code) {
                events.add(code);
            }
        });
        // An empty address first, then a full one, each with 2 as second argument; each call
        // reports its own code in order, and onDlnaPrepare never runs, so prepared is absent.
        dlna.play("", 2);
        dlna.play("http://media.example/v1.m3u8", 2);
        assertEquals("[130001, 130002]", events.toString());
    }
}
