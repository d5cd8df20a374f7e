package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.ad.click.AdClickHandler;
import com.cyvenor.ad.click.AdReporter;
import com.cyvenor.ad.slot.CornerAd;
import com.cyvenor.ad.slot.PasterAd;
import com.rallerel.media.widget.IVideoView;
import com.rallerel.media.widget.MgtvVideoView;
import com.renvivel.download.ApkDownloadManager;
import com.renvivel.mgutil.ClickInfo;
import com.renvivel.netlib.json.JsonUtil;
import com.teltenix.activity.IncentiveVideoActivity;
import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.boot.AdConfig;
import com.teltenix.ads.api.AdWidgetInfoImp;
import com.teltenix.bid.BidResult;
import com.teltenix.model.AdResult;
import com.teltenix.model.VASTAd;
import com.teltenix.net.bean.BootAdBean;
import com.teltenix.net.NetClient;
import com.teltenix.platform.AdConfigManager;
import com.teltenix.platform.loader.AdsLoaderFactory;
import com.teltenix.platform.view.FloatView;
import com.teltenix.request.AdAuthHolder;
import com.teltenix.ssp.AdError;
import com.teltenix.ssp.IncentiveVideoListener;
import com.teltenix.ssp.MGTVAdFactory;
import com.teltenix.ssp.MediaListener;
import com.teltenix.ssp.PreRollVideoAd;
import com.teltenix.ssp.SplashADListener;
import com.teltenix.ssp.SplashAd;
import com.teltenix.ssp.TParams;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The ad library's jobs through its public calls, against the ad server stand-in (AdRoutes): the
 * pre-roll, pause, corner, banner, splash and rewarded-video ads, the ad's reports and bid results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkTest {

    private static final String HOST = "http://xnet.ads.example";
    private static final String PASTER = "{\"id\":1,\"type\":\"paster\",\"title\":\"Ad one\",\"duration\":15,"
            + "\"media\":{\"url\":\"" + HOST + "/files/ad.mp4\",\"type\":\"video/mp4\",\"width\":640,\"height\":360},"
            + "\"impression\":[\"" + HOST + "/track?e=imp\"],\"click\":{\"through\":\"" + HOST + "/land\","
            + "\"tracking\":[\"" + HOST + "/track?e=click\"]},\"lossNotice\":[\"" + HOST + "/track?e=loss&r=[AUCTION_LOSS]\"]}";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer server;
    private File data;
    private Activity activity;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        data = tmp.newFolder();
        Application app = RuntimeEnvironment.getApplication();
        ads("\"vast\":{}");
        server = new BackendServer().start(data).useAsProxy();
        if (AllRoutes.LIST.stream().noneMatch(r -> r instanceof AdRoutes)) {
            new AdRoutes().register(server.router(), server);
        }
        AdAuthHolder.set(Uri.encode(HOST));
        MGTVAdFactory.getInstance().init(app, "app1");
        AdConfigManager.getInstance().fetchSdkConfig(app, null);
        waitFor(() -> AdConfigManager.getInstance().checkPackageAllowed(app, app.getPackageName()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void stop() {
        AdAuthHolder.set(null);
        server.stop();
    }

    /** ads.json: the SDK config lets this app in; more sections follow. */
    private void ads(String sections) throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Files.write(new File(data, "ads.json").toPath(), ("{\"sdkConfig\":{\"lm_pkg_wl\":[\"" + pkg + "\"]}," + sections + "}")
                .getBytes(StandardCharsets.UTF_8));
    }

    private boolean requested(String... parts) {
        for (String line : server.router().requestLog()) {
            boolean all = true;
            for (String p : parts) all &= line.contains(p);
            if (all) return true;
        }
        return false;
    }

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

    private PreRollVideoAd preRoll() {
        MediaListener media = new MediaListener() {
            public IVideoView getPositiveView() { return new MgtvVideoView(activity, 0, true, false); }
            public boolean isContentPlaying() { return false; }
            public int getCurrentTime() { return 0; }
            public int getVideoHeight() { return 360; }
            public int getVideoWith() { return 640; }
            public boolean isFullScreen() { return false; }
            public Bitmap getSnapshot(int width, int height) { return null; }
            public void onNoAd(AdError error) { events.add("noAd"); }
            public void onAdError(AdError error) { events.add("error"); }
            public void onVideoSizeChanged(int width, int height) { }
            public void onAdRequestSuccess() { events.add("requestSuccess"); }
            public void onAdPrepared() { events.add("prepared"); }
            public void onAdStart() { events.add("start"); }
            public void onUpdateAdTime(int remainSeconds) { }
            public void onAdComplete() { events.add("complete"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClick(String clickUrl) { events.add("click"); }
            public void onAdCountClicked() { }
            public void onClickFullScreenButton() { }
            public void onClickBackButton() { }
            public void resumePlay() { }
            public void onUpdateStatus(boolean fullScreen, boolean topVisible, boolean rightVisible) { }
        };
        return new PreRollVideoAd(activity, container, "app1", "pos1", media, 0, false, new TParams().setVid(7));
    }

    @Test
    public void preRollAdsOfAnOnlineVideoAreRequestedAndAnnounced() throws Exception {
        ads("\"vast\":{\"ADS_ONLINE_VIDEO\":{\"ads\":[" + PASTER + "]}}");
        preRoll().loadAd(false);
        waitFor(() -> events.contains("requestSuccess") || events.contains("noAd"));
        assertTrue(events.toString(), events.contains("requestSuccess"));
        assertTrue(requested("/vast", "type=ADS_ONLINE_VIDEO", "vid=7"));
    }

    @Test
    public void aSecondRequestBeforeTheFirstAnswerStartsTheAdsOnce() throws Exception {
        ads("\"vast\":{\"ADS_ONLINE_VIDEO\":{\"ads\":[" + PASTER + "]}}");
        PreRollVideoAd ad = preRoll();
        ad.loadAd(false);
        ad.loadAd(false);
        waitFor(() -> events.contains("requestSuccess")
                && server.router().requestLog().stream().filter(l -> l.contains("type=ADS_ONLINE_VIDEO")).count() >= 2);
        // give the other answer time to arrive and be handled
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(events.toString(), 1, events.stream().filter("requestSuccess"::equals).count());
    }

    @Test
    public void pausingTheVideoRequestsAndShowsThePauseAd() throws Exception {
        ads("\"vast\":{\"ADS_ONLINE_VIDEO\":{\"ads\":[],\"entries\":[{\"entryType\":2,\"adType\":2,\"adId\":5}]},"
                + "\"ADS_TYPE_PAUSED\":{\"ads\":[{\"id\":5,\"type\":\"pause\",\"image\":{\"url\":\"" + HOST + "/files/p.png\",\"width\":640,\"height\":360}}]}}");
        PreRollVideoAd ad = preRoll();
        ad.loadAd(false);
        waitFor(() -> events.contains("requestSuccess"));
        ad.pauseByUser();
        waitFor(() -> requested("/vast", "type=ADS_TYPE_PAUSED"));
        // the pause ad's carousel is laid over the video
        waitFor(() -> find(container, com.renvivel.viewgroup.convenientbanner.PauseConvenientBanner.class) != null);
    }

    @Test
    public void aPauseImageWithoutASizeIsStillShown() throws Exception {
        ads("\"vast\":{\"ADS_ONLINE_VIDEO\":{\"ads\":[],\"entries\":[{\"entryType\":2,\"adType\":2,\"adId\":5}]},"
                + "\"ADS_TYPE_PAUSED\":{\"ads\":[{\"id\":5,\"type\":\"pause\",\"image\":{\"url\":\"" + HOST + "/files/p.png\"}}]}}");
        PreRollVideoAd ad = preRoll();
        ad.loadAd(false);
        waitFor(() -> events.contains("requestSuccess"));
        ad.pauseByUser();
        waitFor(() -> find(container, com.renvivel.viewgroup.convenientbanner.PauseConvenientBanner.class) != null);
    }

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void theCornerAdIsRequestedAndShownForTheFloatSlot() throws Exception {
        ads("\"vast\":{\"ADS_ONLINE_VIDEO\":{\"ads\":[{\"id\":9,\"type\":\"float\",\"adStyle\":1,\"rollTime\":10,"
                + "\"image\":{\"url\":\"" + HOST + "/files/c.png\"}}]}}");
        CornerAd corner = new CornerAd();
        corner.init(activity, container);
        FloatView floatView = new FloatView(1, 0, 0);
        floatView.setVisible(true);
        corner.setFloatView(floatView);
        corner.requestAd();
        waitFor(() -> requested("/vast", "slot=float"));
        // the corner ad is laid over the video
        waitFor(() -> container.getChildCount() > 0);
    }

    @Test
    public void aSecondAdBreakOnTheSamePlayerStartsAtItsFirstAd() throws Exception {
        List<VASTAd> preRolls = NetClient.parseAdInfo(new JSONObject("{\"ads\":[" + PASTER + "," + PASTER + "]}")).getAdList();
        List<VASTAd> midRolls = NetClient.parseAdInfo(new JSONObject("{\"ads\":[" + PASTER + "]}")).getAdList();
        PasterAd paster = new PasterAd();
        assertTrue(paster.init(activity, container));
        paster.preload(activity, preRolls);
        assertTrue(paster.showAd(preRolls.get(0)));
        // the ad's skip bar is laid over the video
        assertTrue(container.findViewById(com.teltenix.R.id.top_count_bar) != null);
        paster.playNext();
        paster.playNext();
        paster.preload(activity, midRolls);
        assertTrue(paster.showAd(midRolls.get(0)));
    }

    @Test
    public void aBannerIsLoadedAndRenderedInItsContainer() throws Exception {
        ads("\"vast\":{\"ADS_BANNER\":{\"ads\":[{\"id\":3,\"type\":\"banner\",\"title\":\"Banner\",\"adStyle\":1,"
                + "\"image\":{\"url\":\"" + HOST + "/files/b.png\",\"width\":640,\"height\":100,\"style\":\"1\"}}]}}");
        requestBanner();
        waitFor(() -> events.contains("AD_REQUEST_SUCCESS") || events.contains("AD_REQUEST_FAIL"));
        assertEquals("AD_REQUEST_SUCCESS", events.get(0));
        assertTrue(events.toString(), events.contains("AD_RENDER_SUCCESS"));
        assertTrue(container.getChildCount() > 0);
    }

    @Test
    public void aVideoBannersVoiceIconShowsOnceItsVideoIsPrepared() throws Exception {
        ads("\"vast\":{\"ADS_BANNER\":{\"ads\":[{\"id\":3,\"type\":\"banner\",\"title\":\"Banner\","
                + "\"media\":{\"url\":\"" + HOST + "/files/ad.mp4\",\"type\":\"video/mp4\"},"
                + "\"image\":{\"url\":\"" + HOST + "/files/b.png\",\"style\":\"16\"}}]}}");
        requestBanner();
        waitFor(() -> events.contains("AD_RENDER_SUCCESS") || events.contains("AD_REQUEST_FAIL"));
        View voice = container.findViewById(com.teltenix.R.id.playbutton);
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(View.VISIBLE, voice.getVisibility());
    }

    /** The banner slot asked for its ads, in the container, its events kept. */
    private void requestBanner() {
        AdConfig config = new AdConfig();
        config.setVideoSource("ADS_BANNER");
        config.setAdResult(new AdResult("app1", "banner1"));
        config.setContainer(container);
        config.setAdPlayerAdapter(new AdPlayerAdapter() {
            @Override
            public void onAdListener(AdEvent event, AdWidgetInfoImp info) {
                events.add(event.name());
            }
        });
        AdsLoaderFactory.getInstance().createAdsLoader(activity, config).requestAds(config);
    }

    @Test
    public void thePauseScreenAdShowsItsOrigin() throws Exception {
        VASTAd ad = NetClient.parseAdInfo(new JSONObject("{\"ads\":[" + PASTER.replace("\"title\"", "\"origin\":\"Shop\",\"title\"")
                + "]}")).getAdList().get(0);
        com.cyvenor.ad.pause.PauseAdView view = new com.cyvenor.ad.pause.PauseAdView();
        view.bindAd(activity, ad);
        view.updateAd(ad);
        android.widget.TextView origin = view.getMainView().findViewById(com.teltenix.R.id.mgmi_ad_dec);
        assertTrue(origin.getText().toString(), origin.getText().toString().contains("Shop"));
    }

    @Test
    public void theSplashAdAsksTheBootServerAndTellsItsListener() throws Exception {
        ads("\"boot\":{\"err_code\":0,\"data\":{\"url\":\"" + HOST + "/files/boot.png\",\"type\":\"image\",\"duration\":3,"
                + "\"advertiser\":\"Shop\",\"impression\":[\"" + HOST + "/track?e=boot\"]}}");
        new SplashAd(activity, container, null, null, "app1", "boot1", new SplashADListener() {
            public void onADLoad(int ecpm) { events.add("load"); }
            public void onNoAd(AdError error) { events.add("noAd"); }
            public void onADPresent() { events.add("present"); }
            public void onADExposure() { }
            public void onADTick(int remainSeconds) { }
            public void onADClicked() { }
            public void onADDismissed() { }
            public android.view.ViewGroup.LayoutParams setSkipViewLayoutParams() { return null; }
        }, 3000);
        waitFor(() -> events.contains("load") || events.contains("noAd"));
        assertTrue(events.toString(), events.contains("load"));
        assertTrue(server.router().requestLog().toString(), requested("/boot", "posid=boot1"));
    }

    @Test
    public void aLaterFetchOfTheSdkConfigTakesTheNewConfig() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Files.write(new File(data, "ads.json").toPath(), ("{\"sdkConfig\":{\"lm_pkg_wl\":[\"" + pkg + "\"],"
                + "\"lm_pid_bl\":[\"boot9\"]}}").getBytes(StandardCharsets.UTF_8));
        // asked again until the fetch of start() is done and a new one goes out
        waitFor(() -> {
            if (!AdConfigManager.getInstance().isPidAllowed("boot9")) return true;
            AdConfigManager.getInstance().fetchSdkConfig(RuntimeEnvironment.getApplication(), null);
            return false;
        });
    }

    @Test
    public void theRewardedVideoRequestsItsAdAndOpensItsPage() throws Exception {
        ads("\"vast\":{\"ADS_ONLINE_VIDEO\":{\"ads\":[" + PASTER + "]}}");
        IncentiveVideoActivity.start(activity, "reward1", "end", new IncentiveVideoListener() {
            public void onNoAd(AdError error) { events.add("noAd"); }
            public void onAdPrepared() { }
            public void onAdStart() { }
            public void onUpdateAdTime(int time) { }
            public void onAdClick() { }
            public void onAdComplete() { }
            public void onAdClosed() { }
            public void onAdError(AdError error) { }
        }, 15000, true, true, false, 1);
        IncentiveVideoActivity.loadAd2();
        waitFor(() -> requested("/vast", "posid=reward1", "from=incentive"));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || events.contains("noAd"));
        assertEquals(IncentiveVideoActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void anAdsImpressionClickAndLostBidReachTheirTrackers() throws Exception {
        VASTAd ad = NetClient.parseAdInfo(new JSONObject("{\"ads\":[" + PASTER + "]}")).getAdList().get(0);
        AdReporter reporter = new AdReporter();
        reporter.setAdData(ad);
        reporter.onExpose();
        new AdClickHandler(new WeakReference<Context>(activity), ad, "test").handleClick(container, new ClickInfo());
        reporter.reportBidResult(false, ad, new BidResult().setResult(2));
        waitFor(() -> requested("/track?e=imp") && requested("/track?e=click") && requested("/track?e=loss&r=2"));
    }

    @Test
    public void theImpressionsOfABootAdsChildAdsReachTheirTrackers() throws Exception {
        BootAdBean boot = JsonUtil.fromJson("{\"data\":{\"type\":\"1\",\"url\":\"" + HOST + "/files/boot.png\","
                + "\"ad_list\":[{\"ad_type\":\"boot\",\"type\":\"1\",\"impression\":[\"" + HOST + "/track?e=child\"]}]}}",
                BootAdBean.class);
        AdReporter reporter = new AdReporter();
        reporter.setAdData(boot);
        reporter.reportImpression();
        waitFor(() -> requested("/track?e=child"));
    }

    @Test
    public void aClickThatABrowserOpensIsReportedOnce() throws Exception {
        VASTAd ad = NetClient.parseAdInfo(new JSONObject("{\"ads\":[" + PASTER + "]}")).getAdList().get(0);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(HOST + "/land")), browser);
        new AdClickHandler(new WeakReference<Context>(activity), ad, "test").handleClick(container, new ClickInfo());
        waitFor(() -> requested("/track?e=click"));
        // both reports leave at the click; a second one has had time to arrive
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, server.router().requestLog().stream().filter(l -> l.contains("/track?e=click")).count());
    }

    /** Tapping a finished ad download opens the installer on a content uri (a file uri is refused from Android 7 on). */
    @Test
    public void aFinishedDownloadOpensTheInstallerOnAContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = HOST + "/files/game.apk";
        // as on a device, the app's external files (<root>/Android/data/<package>) lie under the external storage root
        ShadowEnvironment.setExternalStorageDirectory(app.getExternalFilesDir(null).toPath().getParent().getParent().getParent());
        File dir = new File(app.getExternalFilesDir(null), "apk");
        dir.mkdirs();
        Files.write(new File(dir, Integer.toHexString(url.hashCode()) + ".apk").toPath(), new byte[]{1});
        ApkDownloadManager.getInstance(app).installApk(url);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
