/*
 * Runs the app's shared helpers end to end under Robolectric and checks both what each helper
 * returns and what the server run by AppRun recorded. The helpers covered are token refresh, the
 * databases, the URL cache, the play key, downloads, watch and stall reports, likes, config links
 * and location. Each test starts the app through ShellRun, then drives one helper. The server is
 * started once for the class and stopped after every test has run, while the app process is ended
 * after each test, so each test begins with its own start. Results arrive through callbacks and
 * background work, so the tests wait on a described condition given as a lambda before asserting.
 */
package com.bellanor.iptv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.database.BusDataBaseManager;
import com.bellanor.iptv.database.DataBaseManager;
import com.bellanor.iptv.database.EPGDataBaseManager;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.ShellRun;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.like.LikeListenerAdapter;
import com.bellanor.iptv.like.LikeRequestResultBean;
import com.bellanor.iptv.like.LikeUtil;
import com.bellanor.iptv.urlCache.URLContentCacheDataBaseManager;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

/** The shared helpers' own jobs, through the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HelpersJobsTest {

    /**
     * One day in milliseconds. The token and cache ages below are built from it; for example, 13 *
     * DAY / 2 is 6.5 days, or 561600000 ms, with no rounding.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @BeforeClass
    public static void server() throws Exception {
        // Ends any app process left from earlier before the server starts, so the first test also
        // begins from a start of its own.
        ShellRun.endProcess();
        AppRun.startServer();
    }

    @After
    public void endProcess() {
        // Runs after every test, so the next test's ShellRun start does not find this test's app
        // still running.
        ShellRun.endProcess();
    }

    @AfterClass
    public static void stop() {
        // The server is stopped only once all tests are done, since each of them talks to it.
        AppRun.stopServer();
    }

    /** A token near its end is exchanged for a new one when the home screen comes to the front. */
    @Test
    public void tokenRefreshedOnResumeBeforeItEnds() {
        // start returns the controller rather than a finished launch, so the test can later drive
        // pause and resume itself.
        ActivityController<HomeActivity> running = ShellRun.start();
        HomeActivity home = running.get();
        // the token is issued 6.5 days ago by the server's clock: it ends in half a day
        AppRun.server().store().setClock(() -> System.currentTimeMillis() - 13 * DAY / 2);
        try {
            AppRun.logIn(home, "13900000001");
        } finally {
            // The clock is reset in finally, so a failing login does not leave later tokens issued
            // on the shifted clock.
            AppRun.server().store().setClock(System::currentTimeMillis);
        }
        String old = TokenUtil.getToken().getAccess_token();
        String oldRefresh = TokenUtil.getToken().getRefresh_token();
        // Checks the setup took effect: the half day left is under the one-day bound, before any
        // resume.
        assertTrue(TokenUtil.expireTime(TokenUtil.getToken()) - System.currentTimeMillis() < DAY);

        running.pause().resume(); // the home screen comes to the front again
        // The refresh happens in the background after resume, so the test polls until the access
        // token differs from the one captured before.
        AppRun.waitFor("a new token", () -> !old.equals(TokenUtil.getToken().getAccess_token()));
        String fresh = TokenUtil.getToken().getAccess_token();
        assertNotNull("still logged in", fresh);
        assertNotNull(AppRun.server().store().userByToken(fresh));
        // A null refresh for the old refresh token shows the exchange used it up, rather than only
        // issuing a second token beside it.
        assertNull("the old refresh token is spent", AppRun.server().store().refresh(oldRefresh));
        // More than six days left shows the new token was issued on the server's current clock,
        // not on the clock shifted for the login.
        assertTrue(TokenUtil.expireTime(TokenUtil.getToken()) - System.currentTimeMillis() > 6 * DAY);
        assertFalse(TokenUtil.checkTokenTime(TokenUtil.getToken()));
        assertTrue(home.isLogin());
    }

    /**
     * Reads the table names of a helper's database from sqlite_master. getReadableDatabase opens
     * the file, which for a new database runs the helper's create step, and try-with-resources
     * closes the cursor.
     */
    private static List<String> tables(SQLiteOpenHelper helper) {
        List<String> names = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        try (Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    /** The start registers each table with its database; opening a database creates them. */
    @Test
    public void databasesOpenWithTheirTables() {
        ShellRun.launchToHome();
        // Only the URL cache is polled for, since its table is registered by a later step of the
        // start; the other three databases are read right after launch.
        AppRun.waitFor("the URL cache table", () -> tables(URLContentCacheDataBaseManager.getInstance()).contains("URL_CONTENT_CACHE_TABLE"));
        assertTrue(tables(DataBaseManager.getInstance()).containsAll(List.of("ONLINE_SCHEDULE_TABLE", "SEARCH_TABLE")));
        assertTrue(tables(EPGDataBaseManager.getInstance()).contains("EPG_SEARCH_TABLE"));
        assertTrue(tables(BusDataBaseManager.getInstance()).containsAll(
                List.of("FAV_BUS_TABLE", "RECENT_BUS_TABLE", "LINE_STEP_TABLE", "ROUTE_LINE_TABLE")));
    }

    /** URL contents are kept by URL; at start, entries older than seven days are purged. */
    @Test
    public void urlCacheKeepsContentsAndPurgesOldOnes() {
        HomeActivity home = ShellRun.launchToHome();
        // the start opens the cache (purging it) once it has registered the table
        AppRun.waitFor("the cache's start", () -> home.getDatabasePath("BellaNor4URLContentCache.db").exists());
        URLContentCacheUtil cache = URLContentCacheUtil.getInstance();
        cache.put("guidance", "{\"v\":1}");
        // put writes in the background, so each value is polled for; the second put under the same
        // URL replaces the first, which the last assertion checks again after the purge.
        AppRun.waitFor("the cached content", () -> "{\"v\":1}".equals(cache.get("guidance")));
        cache.put("guidance", "{\"v\":2}");
        AppRun.waitFor("the replaced content", () -> "{\"v\":2}".equals(cache.get("guidance")));

        // rows of earlier days, written while the app's own cache calls (which open and close the database) wait
        synchronized (com.bellanor.iptv.urlCache.URLContentCacheTableUtil.getInstance()) {
            SQLiteDatabase db = URLContentCacheDataBaseManager.getInstance().getWritableDatabase();
            long now = System.currentTimeMillis();
            // create_date is in milliseconds: the row 9 days old falls past the seven-day limit
            // and the row 5 days old falls within it.
            db.execSQL("insert into URL_CONTENT_CACHE_TABLE(url, create_date, content) values (?, ?, ?)",
                    new Object[]{"old", now - 9 * DAY, "stale"});
            db.execSQL("insert into URL_CONTENT_CACHE_TABLE(url, create_date, content) values (?, ?, ?)",
                    new Object[]{"recent", now - 5 * DAY, "kept"});
            // Closing here leaves the database to be reopened by the cache's next call, as the
            // app's own cache calls do.
            db.close();
        }
        // The results are checked right after the call with no wait, so clearOverTimeCache and get
        // finish their database work before returning.
        cache.clearOverTimeCache();
        assertNull(cache.get("old"));
        assertEquals("kept", cache.get("recent"));
        assertEquals("{\"v\":2}", cache.get("guidance"));
    }

    /** A series episode's address asked for while the start still fetches the play key is that episode's own. */
    @Test
    public void episodeAddressAskedBeforeThePlayKeyIsLoaded() {
        ShellRun.launchToHome();
        FDLUtil.getInstance().initFDL(); // the start's key fetch, its answer not yet handled
        AtomicReference<String> url = new AtomicReference<>();
        // The same id is passed as both episode arguments; the expected address is this episode's
        // own path under the series.
        FDLUtil.getInstance().requestVodSerialUrl("ser-1-e2", "ser-1-e2", "serial", new FDLUtil.FDLListener() {
            @Override
            public void onRequestUrlSuccess(com.bellanor.iptv.utils.fdl.bean.UrlResponseBean bean) {
                url.set(bean.getUrl());
            }

            @Override
            public void onRequestError() {
                // Storing a marker on error ends the wait on a failed request too, and then fails
                // the equality with the address.
                url.set("error");
            }
        });
        AppRun.waitFor("the episode's address", () -> url.get() != null);
        assertEquals("http://vod.app.example/ser-1/e2.m3u8", url.get());
    }

    /** A file whose server answers error 4001 in the body is no download: preparing it fails, no size is taken. */
    @Test
    public void fileAnsweredWithError4001FailsToPrepare() {
        HomeActivity home = ShellRun.launchToHome();
        // The route answers with error 4001 inside a JSON body, so the refusal has to be read from
        // the body's content.
        AppRun.server().router().get("/download/refused.apk", r -> "{\"code\":4001,\"message\":\"refused\"}");
        FileDownloadUtil file = new FileDownloadUtil("http://203.0.113.10:9681/download/refused.apk",
                home.getFilesDir().getPath(), "refused.apk");
        // An empty prepare listener; the test judges the outcome by the thrown exception and by
        // getPrepareInfo.
        file.setOnPrepareListener(info -> { });
        // prepareDownload throws ExecutionException, whose cause carries the helper's NETERROR
        // message.
        Exception e = org.junit.Assert.assertThrows(java.util.concurrent.ExecutionException.class, file::prepareDownload);
        assertEquals("NETERROR", e.getCause().getMessage());
        // No prepare info is kept, so no size was taken from the refused answer.
        assertNull(file.getPrepareInfo());
    }

    /** Watching a title is reported (user, title, share watched) when the player closes. */
    @Test
    @org.robolectric.annotation.Config(shadows = com.bellanor.iptv.home.homerecommend.DeviceGeocoder.class)
    public void watchingReportedWhenThePlayerCloses() throws Exception {
        ShellRun.freshProcess();
        // the recommend part's helper: from the start, a user taps the title on its category page until it plays
        HomeActivity home = com.bellanor.iptv.home.homerecommend.RecRun.play("13900000003", "电影", "长白山");
        // No report exists while the title still plays, so the one found later comes from the
        // close.
        assertTrue(AppRun.server().store().records("behaviours").isEmpty());

        VideoPlayerDragLayout player = home.mVideoPlayerDragLayout;
        player.close(); // what the player's close (the back key on its small form, a swipe away) calls
        // The report is sent after close returns, so it is polled for in the server's records.
        ShellRun.waitMoving("the watch report", () -> !AppRun.server().store().records("behaviours").isEmpty());
        com.google.gson.JsonObject report = AppRun.server().store().records("behaviours").get(0);
        assertEquals(AppRun.server().store().userByPhone("13900000003").id, report.get("userId").getAsString());
        assertEquals("vod-1", report.get("vodId").getAsString());
        assertEquals("consume", report.get("bhvType").getAsString());
        // bhvAmt arrives as a string and is parsed; only its range is checked, since the share
        // depends on how long playback ran.
        int watched = Integer.parseInt(report.get("bhvAmt").getAsString());
        assertTrue("a share of 0..100: " + watched, watched >= 0 && watched <= 100);
        // Ends what RecRun started; if an assertion fails this is skipped and the process end
        // after the test still runs.
        com.bellanor.iptv.home.homerecommend.RecRun.end();
    }

    /**
     * A stall of the radio's stream is kept on the phone when its one-minute window closes (here early: another
     * station starts) and sent with the device at the next start, which asks the server how often to report.
     */
    @Test
    public void stallReportedAtTheNextStart() throws Exception {
        HomeActivity home = ShellRun.launchToHome();
        // The start's request for the report period is awaited so the upload helper is set up
        // before a stall is made.
        AppRun.waitFor("the stall-report period", () -> AppRun.server().router().requestLog().stream()
                .anyMatch(s -> s.endsWith("/block/add/getBlockUploadPeriod/")));
        // st is a Unix time in seconds, ten minutes (600 s) before now.
        long st = System.currentTimeMillis() / 1000 - 600;
        home.handleURIContent(android.net.Uri.parse("JilinTV://open?type=broadcast&broadcastId=fm-news&st=" + st), "");
        com.bellanor.iptv.video.widget.VideoView radio = HomeConfig.getInstance().getRadioVideoView();
        ShellRun.waitMoving("the station", () -> radio.getCurrentPlayUrl() != null && radio.getCurrentPlayUrl().contains("fm-news"));
        // VideoView's _impl field is read by reflection to get the object that receives the
        // player's state changes, so the test can feed it a stall directly.
        java.lang.reflect.Field impl = com.bellanor.iptv.video.widget.VideoView.class.getDeclaredField("_impl");
        impl.setAccessible(true);
        com.google.android.exoplayer2.ExoPlayer.EventListener stream = (com.google.android.exoplayer2.ExoPlayer.EventListener) impl.get(radio);

        // the stream stalls for a second and more, then plays on (what the player tells its listener)
        stream.onPlayerStateChanged(true, com.google.android.exoplayer2.ExoPlayer.STATE_BUFFERING);
        long stalled = System.currentTimeMillis() / 1000;
        // Whole seconds are compared, so the buffering spans at least two second ticks before
        // playing resumes.
        AppRun.waitFor("a stall of two seconds", () -> System.currentTimeMillis() / 1000 >= stalled + 2);
        stream.onPlayerStateChanged(true, com.google.android.exoplayer2.ExoPlayer.STATE_READY);
        // Starting another station closes the open window early, which is what writes the stall to
        // the file.
        home.handleURIContent(android.net.Uri.parse("JilinTV://open?type=broadcast&broadcastId=fm-music&st=" + st), "");
        ShellRun.waitMoving("the other station", () -> radio.getCurrentPlayUrl() != null && radio.getCurrentPlayUrl().contains("fm-music"));
        // blockDirPath is static, so it is read with a null target; record.txt in that folder
        // holds the kept stalls.
        java.lang.reflect.Field dir = com.bellanor.iptv.utils.elasticSearchUtils.BlockEventUploadUtil.class.getDeclaredField("blockDirPath");
        dir.setAccessible(true);
        java.io.File kept = new java.io.File((String) dir.get(null), "record.txt");
        // A length over two bytes is taken as the file holding a stall record.
        AppRun.waitFor("the stall kept on the phone", () -> kept.length() > 2);
        assertTrue("sent at the next start only", AppRun.server().store().records("blockReports").isEmpty());

        // The restart runs the start again, and that start sends the kept stalls.
        ShellRun.restart(new android.content.Intent(home, HomeActivity.class));
        AppRun.waitFor("the stall report", () -> !AppRun.server().store().records("blockReports").isEmpty());
        com.google.gson.JsonObject report = AppRun.server().store().records("blockReports").get(0);
        assertEquals(GetUDIDUtils.getUdid(home), report.get("deviceId").getAsString());
        com.google.gson.JsonArray blocks = report.getAsJsonArray("blocks");
        // One block, from the single stall made on fm-news; the second station had none.
        assertEquals(1, blocks.size());
        double share = Double.parseDouble(blocks.get(0).getAsJsonObject().get("record").getAsString());
        // record is a share of played time, so a stall that happened gives a value above 0 and at
        // most 1.
        assertTrue("a share of the played time: " + share, share > 0 && share <= 1);
    }

    /** Likes need a phone login; a second like of the same item is refused; counts tell mine apart. */
    @Test
    public void likesCountedOncePerUser() {
        HomeActivity home = ShellRun.launchToHome();
        // Without a phone login, like returns false at once and the listener is not needed.
        assertFalse("no like without login", LikeUtil.like("vod-1", LikeUtil.RECOMMEND, new LikeListenerAdapter()));
        AppRun.logIn(home, "13900000002");
        List<String> results = new ArrayList<>();
        LikeListenerAdapter listener = new LikeListenerAdapter() {
            @Override
            public void onLikeSuccess() {
                results.add("liked");
            }

            @Override
            public void onLiked() {
                results.add("already");
            }
        };
        // With a login, like returns true and its outcome arrives later through the listener.
        assertTrue(LikeUtil.like("vod-1", LikeUtil.RECOMMEND, listener));
        AppRun.waitFor("the like", () -> results.size() == 1);
        // The second call's return value is not checked; the server's refusal arrives as onLiked.
        LikeUtil.like("vod-1", LikeUtil.RECOMMEND, listener);
        AppRun.waitFor("the second like", () -> results.size() == 2);
        // The order shows the first like succeeded and the second was refused.
        assertEquals("[liked, already]", results.toString());

        AtomicReference<LikeRequestResultBean> count = new AtomicReference<>();
        LikeUtil.findLikeCountById("vod-1", new LikeListenerAdapter() {
            @Override
            public void onFindLikeCountByIdSuccess(LikeRequestResultBean bean) {
                count.set(bean);
            }
        });
        AppRun.waitFor("the like count", () -> count.get() != null);
        // The total is 1 after two likes by one user, and getJoined reports that this user is
        // among them.
        assertEquals(1, count.get().getCount());
        assertEquals(1, count.get().getJoined());
        assertNotEquals(0, count.get().getCount());
    }

    /** The sign-in, points and mall page links are fetched at start (SMSCodeUtils' config calls). */
    @Test
    public void signPageLinksConfiguredAtStart() {
        ShellRun.launchToHome();
        com.bellanor.iptv.app.WiseTVClientApp app = com.bellanor.iptv.app.WiseTVClientApp.getInstance();
        // The mall and sign-in links are polled for together; the points link is then asserted
        // without a further wait.
        AppRun.waitFor("the sign-in links", () -> "http://h5.app.example/mall.html".equals(app.getConfigUrlMall())
                && "http://h5.app.example/checkin.html".equals(app.getConfigUrlSign()));
        assertEquals("http://h5.app.example/points.html", app.getConfigUrlSignDetail());
    }

    /** A geo-fence reports entering and leaving as the phone's fix crosses its circle. */
    @Test
    public void geoFenceReportsEnterAndExit() {
        HomeActivity home = ShellRun.launchToHome();
        android.location.LocationManager lm = (android.location.LocationManager) home.getSystemService(android.content.Context.LOCATION_SERVICE);
        // GPS is enabled on the shadow so LocationEngine can receive fixes from simulateLocation.
        org.robolectric.Shadows.shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // This point is about 4.6 km from the fence centre, far outside its radius.
        phoneAt(lm, 43.90, 125.40);
        // A copy-on-write list, as the listener may add events on another thread while the test
        // reads them.
        List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.bellanor.iptv.location.GeoFenceManager fences = new com.bellanor.iptv.location.GeoFenceManager(home,
                com.bellanor.iptv.location.LocationEngine.getInstance(home));
        fences.addFence(new com.bellanor.iptv.location.Fence("stop", 43.8800, 125.3500, 200));
        fences.setGeoFenceTriggerListener(new com.bellanor.iptv.location.GeoFenceManager.GeoFenceTriggerListener() {
            @Override
            public void onGeoFenceEnter(com.bellanor.iptv.location.Fence fence) {
                events.add("enter " + fence.getName());
            }

            @Override
            public void onGeoFenceExit(com.bellanor.iptv.location.Fence fence) {
                events.add("exit " + fence.getName());
            }
        });
        // Started only after the fence and listener are set, so the first crossing is reported.
        fences.start();
        try {
            ShellRun.waitMoving("the first fix", () -> {
                // The fix is sent again on each poll, so a fix sent before LocationEngine
                // registered still reaches it.
                phoneAt(lm, 43.90, 125.40);
                return com.bellanor.iptv.location.LocationEngine.getInstance(home).getLastKnownLocation() != null;
            });
            // Being outside at the first fix yields no exit event.
            assertTrue("far away: nothing", events.isEmpty());
            ShellRun.waitMoving("entering", () -> {
                // About 14 m from the centre, inside the radius.
                phoneAt(lm, 43.8801, 125.3501);
                return events.contains("enter stop");
            });
            ShellRun.waitMoving("leaving", () -> {
                // About 1.1 km north of the centre, outside again.
                phoneAt(lm, 43.8900, 125.3500);
                return events.contains("exit stop");
            });
            // Exactly one event of each kind, in order, although the polls sent repeated fixes
            // inside and outside.
            assertEquals("[enter stop, exit stop]", events.toString());
        } finally {
            // Stopped in finally so the fence's location updates end even when an assertion fails.
            fences.stop();
        }
    }

    /** With GPS off, a fix waits while the user turns location on in settings and comes when the app is back. */
    @Test
    public void fixComesAfterLocationIsTurnedOnInSettings() {
        ActivityController<HomeActivity> run = ShellRun.start();
        HomeActivity home = run.get();
        android.location.LocationManager lm = (android.location.LocationManager) home.getSystemService(android.content.Context.LOCATION_SERVICE);
        // With GPS off, requestSingleFix shows a dialog whose positive button opens the location
        // settings.
        org.robolectric.Shadows.shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        List<android.location.Location> fixes = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.bellanor.iptv.location.LocationEngine.getInstance(home).requestSingleFix(new com.bellanor.iptv.location.LocationEngine.LocationListener() {
            @Override
            public void onLocationUpdate(android.location.Location location) {
                fixes.add(location);
            }

            @Override
            public void onLocationFail() {
            }
        });
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the click's work starts the settings activity before it is
        // checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                org.robolectric.Shadows.shadowOf(home).getNextStartedActivity().getAction());
        // Pause and stop stand for leaving the app for the settings screen; the provider is turned
        // on while the app is away.
        run.pause().stop();
        org.robolectric.Shadows.shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // The fix is placed while the app is away; the test expects it delivered only once the app
        // is back.
        phoneAt(lm, 43.90, 125.40);
        run.restart().resume();
        // Waits for the first update, the one requestSingleFix gives after the app returns.
        ShellRun.waitMoving("the fix", () -> fixes.size() == 1);
        // The latitude is compared with a tolerance of 1e-6 degrees.
        assertEquals(43.90, fixes.get(0).getLatitude(), 1e-6);
    }

    /**
     * Builds a GPS fix stamped with the current time and hands it to the shadow LocationManager,
     * which passes it to registered listeners and keeps it as the last known location.
     */
    private static void phoneAt(android.location.LocationManager lm, double lat, double lng) {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        org.robolectric.Shadows.shadowOf(lm).simulateLocation(fix);
    }
}
