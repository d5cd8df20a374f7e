/*
 * Drives the bus screens of the home activity under Robolectric against a local test server, at a
 * fixed 360×640 dp screen with native graphics so that AppRun.picture can capture pages. Each test
 * opens the bus screen through openBus or openLine12, types into the SearchView or taps rows, then
 * polls with AppRun.waitFor until the list adapter, the station strip, a toast or the notification
 * manager shows the expected state. The phone's position is set with FindRun.phoneAt before the
 * screen that reads it is opened or stepped. Request counts taken before an action show whether
 * that action reached the server. The server's stored favourites are read back to check what the
 * app saved.
 */
package com.bellanor.iptv.home.homefind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import androidx.appcompat.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.bus.bean.BusLineBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusStationBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusTransferLineStepBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusTransferRouteLineBean;
import com.bellanor.iptv.home.homefind.bus.bean.FavoriteBusLineBean;
import com.bellanor.iptv.home.homefind.bus.bean.RecentBusLineBean;
import com.bellanor.iptv.home.homefind.bus.dao.RecentBusDBManager;
import com.bellanor.iptv.home.homefind.bus.widget.ActionBarBusMain;
import com.bellanor.iptv.app.AppToolbarManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Find / bus: through the bus screens, against the backend stand-in (bus.json). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BusJobsTest {

    /**
     * Runs once for the whole class, so every test shares one server and its stored records.
     */
    @BeforeClass
    public static void server() throws Exception {
        // Because the store is shared, each test that saves favourites logs in with its own phone
        // number, and busFavourites filters by that user. Otherwise one test's records would
        // change another's counts.
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /**
     * Runs before every test, so each one starts from FindRun's fresh home configuration rather
     * than from what an earlier test left behind.
     */
    @Before
    public void freshStart() {
        FindRun.freshHomeConfig();
    }

    /** The bus screen as the activity page's JS bridge (id 5) opens it: HomeActivity.showBusMainFragment(). */
    private static HomeActivity openBus() {
        // Launches the home activity and then opens the bus screen directly, without going through
        // the Find page's tabs.
        HomeActivity home = FindRun.launchToHome();
        home.showBusMainFragment();
        // Returns only once the search box is in the view tree, so callers can look it up without
        // getting null.
        AppRun.waitFor("the bus screen", () -> home.findViewById(R.id.searchView) != null);
        return home;
    }

    @Test
    public void searchesLinesAndStopsByNameAndRefusesAnEmptyQuery() throws Exception {
        HomeActivity home = openBus();
        SearchView box = home.findViewById(R.id.searchView);
        ListView list = home.findViewById(R.id.pull_to_refresh_list_view);
        // Passing false sets the text without submitting it, so the results come from the screen
        // reacting to the query text changing.
        box.setQuery("12", false);
        // Waiting for more than one row with a line in row 0 makes sure the list has been replaced
        // by search results and is not some earlier content.
        AppRun.waitFor("line results", () -> list.getAdapter().getCount() > 1
                && list.getAdapter().getItem(0) instanceof BusLineBean);
        assertEquals("12", ((BusLineBean) list.getAdapter().getItem(0)).getLineName());
        box.setQuery("天津站", false);
        AppRun.waitFor("stop results", () -> list.getAdapter().getItem(0) instanceof BusStationBean);
        assertEquals("天津站", ((BusStationBean) list.getAdapter().getItem(0)).getStationName());
        AppRun.picture(home, "find-b1-bus-search");
        // The search request count is taken before the box is cleared. A search sent for the empty
        // query would then raise the count and fail the assertion below.
        int sent = FindRun.requests("/v2/bus/search");
        box.setQuery("", false);
        // The always-true condition serves only as a settling pass named for the empty box, before
        // the count is compared.
        AppRun.waitFor("the empty box settles", () -> true);
        assertEquals("an empty query sends no search", sent, FindRun.requests("/v2/bus/search"));
        assertFalse(list.getAdapter().getItem(0) instanceof BusStationBean);
    }

    @Test
    public void showsALinesStopsAndWhereItsBusesAre() throws Exception {
        FindRun.phoneAt(39.12, 117.204); // beside 小白楼, stop 6 of line 12 (buses heading for stops 2 and 5)
        HomeActivity home = openBus();
        SearchView box = home.findViewById(R.id.searchView);
        ListView list = home.findViewById(R.id.pull_to_refresh_list_view);
        box.setQuery("12", false);
        AppRun.waitFor("line results", () -> list.getAdapter().getItem(0) instanceof BusLineBean);
        // The row view built by getView is handed to performItemClick, so the list's item listener
        // receives the tapped position as a real tap would deliver it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppRun.waitFor("the line's stops", () -> home.findViewById(R.id.station_container) != null
                && ((ViewGroup) home.findViewById(R.id.station_container)).getChildCount() == 7);
        TextView distance = home.findViewById(R.id.station_distance_text);
        AppRun.waitFor("the nearest bus", () -> distance.getText().length() > 0);
        AppRun.picture(home, "find-b2-bus-line");
        // The bus heading for stop 5 is the one nearest the phone at stop 6, so the header reads
        // the distance prefix, then 1 (6 − 5), then the stop word.
        assertEquals(home.getString(R.string.station_distance) + 1 + home.getString(R.string.station), distance.getText().toString());
        ViewGroup strip = home.findViewById(R.id.station_container);
        // Strip children are indexed from zero: child 1 is stop 2 and child 4 is stop 5, where
        // buses are heading. Child 5 is stop 6, the phone's stop, where no bus is shown.
        assertEquals(View.VISIBLE, strip.getChildAt(1).findViewById(R.id.car_icon).getVisibility());
        assertEquals(View.VISIBLE, strip.getChildAt(4).findViewById(R.id.car_icon).getVisibility());
        assertEquals(View.INVISIBLE, strip.getChildAt(5).findViewById(R.id.car_icon).getVisibility());
        // The header holding the first stop's name is looked up through the distance text's
        // parent.
        View header = (View) distance.getParent();
        assertEquals("天津站", ((TextView) header.findViewById(R.id.first_station)).getText().toString());
        // The stop name may be laid out with line breaks, so they are stripped before the text is
        // compared.
        assertEquals("小白楼", ((TextView) ((ViewGroup) strip.getChildAt(5)).findViewById(R.id.station_name)).getText().toString()
                .replace("\n", ""));
        // a tap on stop 5 (南京路): the bus heading there is arriving
        strip.getChildAt(4).findViewById(R.id.station_text_container).performClick();
        // After the tap on stop 5, the header switches from a stop count to the arriving text,
        // because a bus is heading for that very stop.
        AppRun.waitFor("the cars for stop 5", () -> distance.getText().toString().equals(home.getString(R.string.right_way_arrive)));
    }

    /** A line shorter than the default stop index (line 8, 4 stops), opened while the user declines location. */
    @Test
    public void aShortLinesStopsShowWhenLocationIsDeclined() throws Exception {
        // Turning the GPS provider off through the shadow makes the line page ask the user to turn
        // location on. The negative button then declines.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomeActivity home = openBus();
        SearchView box = home.findViewById(R.id.searchView);
        ListView list = home.findViewById(R.id.pull_to_refresh_list_view);
        box.setQuery("8", false);
        AppRun.waitFor("line results", () -> list.getAdapter().getItem(0) instanceof BusLineBean
                && "8".equals(((BusLineBean) list.getAdapter().getItem(0)).getLineName()));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppRun.waitFor("the ask to turn location on", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.waitFor("the line's stops", () -> home.findViewById(R.id.station_container) != null
                && ((ViewGroup) home.findViewById(R.id.station_container)).getChildCount() == 4);
        // The count is checked again after settling, so a later update cannot leave the strip with
        // a different number of stops unnoticed.
        FindRun.settle();
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.station_container)).getChildCount());
    }

    /** Taps the bus action bar's back arrow. */
    private static void back(HomeActivity home) {
        // The action bar's menu view acts as the back arrow on the bus screens. The always-true
        // wait below gives the page change a settling pass.
        home.findViewById(R.id.action_bar_menu).performClick();
        AppRun.waitFor("back", () -> true);
    }

    @Test
    public void listsTheLinesStoppingAtAStop() throws Exception {
        // At 滨江道, the page of a line opened from this stop marks the stop that is nearest the
        // phone.
        FindRun.phoneAt(39.1271, 117.1931); // at 滨江道: a line's page marks the stop nearest the phone
        HomeActivity home = openBus();
        SearchView box = home.findViewById(R.id.searchView);
        ListView list = home.findViewById(R.id.pull_to_refresh_list_view);
        box.setQuery("滨江道", false);
        AppRun.waitFor("the stop", () -> list.getAdapter().getItem(0) instanceof BusStationBean);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppRun.waitFor("the stop's lines", () -> home.findViewById(R.id.line_list_view) != null
                && ((ListView) home.findViewById(R.id.line_list_view)).getAdapter().getCount() > 0);
        ListView lines = home.findViewById(R.id.line_list_view);
        AppRun.picture(home, "find-b6-bus-stop-lines");
        // The names are gathered into a set, so the assertion holds whatever order the lines come
        // in. It also fails on any extra line or a missing one.
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            names.add(((BusLineBean) lines.getAdapter().getItem(i)).getLineName());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("12", "5")), names);
        int five = 0;
        while (!((BusLineBean) lines.getAdapter().getItem(five)).getLineName().equals("5")) five++;
        lines.performItemClick(lines.getAdapter().getView(five, null, lines), five, 0);
        AppRun.waitFor("line 5's stops", () -> home.findViewById(R.id.station_container) != null
                && ((ViewGroup) home.findViewById(R.id.station_container)).getChildCount() == 5);
    }

    @Test
    public void showsAndClearsRecentSearches() throws Exception {
        HomeActivity home = openBus();
        SearchView box = home.findViewById(R.id.searchView);
        ListView list = home.findViewById(R.id.pull_to_refresh_list_view);
        box.setQuery("鼓楼", false);
        AppRun.waitFor("the stop", () -> list.getAdapter().getItem(0) instanceof BusStationBean);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppRun.waitFor("the stop's lines", () -> home.findViewById(R.id.line_list_view) != null);
        // Going back to the main bus screen records the stop just opened as a recent search.
        back(home);
        // The SearchView's inner text field is found through the platform id
        // android:id/search_src_text. Focusing it with an empty box makes the list show the recent
        // searches.
        box.findViewById(box.getContext().getResources().getIdentifier("android:id/search_src_text", null, null)).requestFocus();
        // More than one row is needed because the list ends with a clear footer after the recent
        // entries.
        AppRun.waitFor("the recent searches", () -> list.getAdapter().getCount() > 1
                && list.getAdapter().getItem(0) instanceof RecentBusLineBean);
        RecentBusLineBean recent = (RecentBusLineBean) list.getAdapter().getItem(0);
        assertEquals("鼓楼", recent.getRecentName());
        assertEquals(RecentBusLineBean.STATION_TYPE, recent.getType());
        AppRun.picture(home, "find-b5-bus-recent");
        // The last adapter position is the clear footer, so clicking its row view clears the list.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list); // the "clear" footer
        footer.performClick();
        AppRun.waitFor("the recents cleared", () -> !(list.getAdapter().getItem(0) instanceof RecentBusLineBean));
        // Checks the database as well as the list, so clearing must reach RecentBusDBManager and
        // not only the screen.
        assertTrue(RecentBusDBManager.getInstance().findAll().isEmpty());
    }

    @Test
    public void findsStopsNearMeAndTheirLines() throws Exception {
        // The phone is placed at 滨江道, so the nearest stop found around the phone is 滨江道 and its
        // page lists two lines.
        FindRun.phoneAt(39.1271, 117.1931); // at 滨江道
        HomeActivity home = openBus();
        home.findViewById(R.id.around_container).performClick();
        AppRun.waitFor("the lines of the nearest stop", () -> home.findViewById(R.id.listView) != null
                && ((ListView) home.findViewById(R.id.listView)).getAdapter() != null
                && ((ListView) home.findViewById(R.id.listView)).getAdapter().getCount() == 2);
        // The loading toast shows that a location lookup ran before the nearby stop was chosen.
        assertTrue(ShadowToast.showedToast(home.getString(R.string.location_loading)));
        // The bus screens put an ActionBarBusMain into the shared toolbar, and its title names the
        // nearest stop.
        ActionBarBusMain bar = (ActionBarBusMain) AppToolbarManager.getInstance().getCustomView();
        assertEquals("滨江道", bar.getTitle());
        AppRun.picture(home, "find-b7-bus-around");
        // the title drops down the nearby stops, with the map entry
        bar.findViewById(R.id.layoutCenter).performClick();
        // Tapping the title opens a PopupWindow. The shadow application returns the most recent
        // one, which is that drop-down list of nearby stops.
        PopupWindow stops = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView near = stops.getContentView().findViewById(R.id.listView);
        assertTrue(near.getAdapter().getCount() >= 2);
        stops.getContentView().findViewById(R.id.layout_Map).performClick();
        // The map should place one marker for each stop in the drop-down, so the two counts must
        // match.
        AppRun.waitFor("the map of the stops", () -> markers(home) == near.getAdapter().getCount());
        AppRun.picture(home, "find-b7-bus-around-map");
    }

    /** Markers the map stand-in shows (one image per stop). */
    private static int markers(HomeActivity home) {
        // Returns −1 while no MapView is shown. Because the drop-down holds at least two stops, −1
        // never matches and the wait keeps polling.
        View map = find(home.getWindow().getDecorView(), "com.baidu.mapapi.map.MapView");
        if (map == null) return -1;
        int n = 0;
        // Only direct children that are ImageViews and visible count, so hidden markers and other
        // map views are left out.
        for (int i = 0; i < ((ViewGroup) map).getChildCount(); i++) {
            if (((ViewGroup) map).getChildAt(i) instanceof android.widget.ImageView && ((ViewGroup) map).getChildAt(i).getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    /**
     * A depth-first search that takes the first shown view, in child order, whose runtime class
     * name equals the given name exactly. Subclasses do not match.
     */
    private static View find(View v, String className) {
        if (v.getClass().getName().equals(className) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), className);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Opens the transfer page, fills in both ends and taps search without waiting for results.
     * Callers wait themselves, and an empty field is refused at once with a toast.
     */
    private static HomeActivity planRoute(String from, String to) {
        HomeActivity home = openBus();
        home.findViewById(R.id.transfer_container).performClick();
        AppRun.waitFor("the transfer page", () -> home.findViewById(R.id.bus_transfer_start_et) != null);
        ((EditText) home.findViewById(R.id.bus_transfer_start_et)).setText(from);
        ((EditText) home.findViewById(R.id.bus_transfer_end_et)).setText(to);
        home.findViewById(R.id.bus_transfer_sreach_btn).performClick();
        return home;
    }

    @Test
    public void plansATransferRoute() throws Exception {
        // With an empty start field, search is refused with the input_start toast before any plan
        // is requested.
        HomeActivity home = planRoute("", "西站");
        assertTrue(ShadowToast.showedToast(home.getString(R.string.input_start)));
        ((EditText) home.findViewById(R.id.bus_transfer_start_et)).setText("天津站");
        home.findViewById(R.id.bus_transfer_sreach_btn).performClick();
        AppRun.waitFor("the route plans", () -> home.findViewById(R.id.bus_transfer_search_result_listview) != null
                && ((ListView) home.findViewById(R.id.bus_transfer_search_result_listview)).getAdapter().getCount() > 0);
        AppRun.picture(home, "find-b8-bus-transfer");
        ListView plans = home.findViewById(R.id.bus_transfer_search_result_listview);
        BusTransferRouteLineBean plan = (BusTransferRouteLineBean) plans.getAdapter().getItem(0);
        StringBuilder steps = new StringBuilder();
        // The instructions of every step are joined with '|', and the whole text is used as the
        // failure message so that a mismatch shows every step.
        for (BusTransferLineStepBean step : plan.getSteplist()) steps.append(step.getInstructions()).append('|');
        assertTrue(steps.toString(), steps.toString().contains("12") && steps.toString().contains("5"));
    }

    @Test
    public void followsARoutesStepsAndRemindsOnArrival() throws Exception {
        // At 天津站 the phone stands at the route's first stop, where the reminder starts.
        FindRun.phoneAt(39.1362, 117.21); // at 天津站
        HomeActivity home = planRoute("天津站", "南京路");
        AppRun.waitFor("the route plans", () -> home.findViewById(R.id.bus_transfer_search_result_listview) != null
                && ((ListView) home.findViewById(R.id.bus_transfer_search_result_listview)).getAdapter().getCount() > 0);
        ListView plans = home.findViewById(R.id.bus_transfer_search_result_listview);
        // The /busline count is taken before the plan is tapped, so the wait below sees the line
        // lookup that this route's page sends.
        int lineSearches = FindRun.requests("/busline");
        plans.performItemClick(plans.getAdapter().getView(0, null, plans), 0, 0);
        AppRun.waitFor("the route's steps and the line's stops", () -> home.findViewById(R.id.bus_transfer_line_info_listview) != null
                && FindRun.requests("/busline") > lineSearches);
        // The reminder can only watch stops once the line's stops have arrived, so they are let in
        // before the reminder is switched on.
        FindRun.settle(); // the line's stops arrive: the stops to be reminded of
        AppRun.picture(home, "find-b9-bus-route-steps");
        // Switching the reminder on is confirmed by the bus_open_notify toast.
        home.findViewById(R.id.right_menu_notify_iv).performClick();
        assertTrue(ShadowToast.showedToast(home.getString(R.string.bus_open_notify)));
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Moving the phone to 南京路, the destination, should raise one reminder notification.
        FindRun.phoneAt(39.123, 117.198); // the phone reaches 南京路
        // Advances the main looper by one simulated second up to 50 times. A 20 ms real sleep lets
        // other threads deliver location events, and the loop stops once a notification exists.
        for (int i = 0; i < 50 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        // Exactly one notification: arriving at the destination is told of once, not once for each
        // location fix.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertTrue(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString().contains("南京路"));
        assertTrue("the reminder ends at the destination", ShadowToast.showedToast(home.getString(R.string.bus_close_notify)));
    }

    /**
     * Three reminder runs of a transfer (12 to 滨江道, then 5 to 鞍山道), the phone moving stop by stop: the boarding,
     * change and destination stops are each told of once, the destination ends the reminder, and no run throws.
     */
    @Test
    public void remindsOnceAtEachStopOfATransferInEveryRun() throws Exception {
        // stops and at are parallel arrays: at[i] holds the latitude and longitude of stops[i], in
        // riding order along 12 and then 5.
        String[] stops = {"天津站", "津湾广场", "和平路", "滨江道", "鞍山道"};
        double[][] at = {{39.1362, 117.21}, {39.134, 117.203}, {39.13, 117.1975}, {39.127, 117.193}, {39.132, 117.185}};
        FindRun.phoneAt(at[0][0], at[0][1]);
        HomeActivity home = planRoute("天津站", "鞍山道");
        AppRun.waitFor("the route plans", () -> home.findViewById(R.id.bus_transfer_search_result_listview) != null
                && ((ListView) home.findViewById(R.id.bus_transfer_search_result_listview)).getAdapter().getCount() > 0);
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same plan is followed three times, so a reminder run that leaves state behind would
        // show up as a missing, duplicated or thrown notice in a later run.
        for (int run = 0; run < 3; run++) {
            // Each run starts with the phone back at the boarding stop before the plan is opened
            // again.
            FindRun.phoneAt(at[0][0], at[0][1]);
            ListView plans = home.findViewById(R.id.bus_transfer_search_result_listview);
            int lineSearches = FindRun.requests("/busline");
            plans.performItemClick(plans.getAdapter().getView(0, null, plans), 0, 0);
            // The transfer uses two lines, so opening the plan sends exactly two /busline lookups.
            AppRun.waitFor("both lines' stops", () -> FindRun.requests("/busline") == lineSearches + 2);
            FindRun.settle(); // the replies come in either order
            // Notifications and toasts from the previous run are cleared, so this run's lists hold
            // only its own notices.
            nm.cancelAll();
            ShadowToast.reset();
            home.findViewById(R.id.right_menu_notify_iv).performClick();
            List<String> expected = new ArrayList<>();
            for (int i = 0; i < stops.length; i++) {
                FindRun.phoneAt(at[i][0], at[i][1]);
                FindRun.pass(3000); // a fix each second; a fence's event reaches the main looper through the manager's thread
                // Notices are expected at i = 0 (天津站, boarding), i = 3 (滨江道, change) and i = 4
                // (鞍山道, destination). For example, at i = 2 the expected list still holds only the
                // 天津站 line.
                if (i == 0 || i >= 3) expected.add(home.getString(R.string.bus_you_right_way_arrive) + stops[i] + home.getString(R.string.station));
                List<String> told = new ArrayList<>();
                for (Notification n : shadowOf(nm).getAllNotifications()) told.add(shadowOf(n).getContentText().toString());
                // The whole notification list is compared in order at every stop, so a duplicate,
                // a notice at the wrong stop or a notice out of order fails.
                assertEquals("run " + run + " at " + stops[i], expected, told);
            }
            assertTrue("the reminder ends at the destination", ShadowToast.showedToast(home.getString(R.string.bus_close_notify)));
            // Going back returns to the plan list, which the next run taps again.
            back(home);
        }
    }

    /** The user's bus favourites the server holds. */
    private static List<JsonObject> busFavourites(String phone) {
        // Finds the user's id from the phone number, then keeps only the favourite records whose
        // userId string equals it.
        String userId = AppRun.server().store().userByPhone(phone).id;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : AppRun.server().store().records("favorites")) {
            if (userId.equals(f.get("userId").getAsString())) mine.add(f);
        }
        return mine;
    }

    /** A line's page (line 12, phone beside 小白楼) with its buses shown. */
    private static HomeActivity openLine12(HomeActivity home) {
        // Counts favourite queries first, so a logged-in user's favourites are known to have been
        // fetched again before the line page opens. A guest skips that part of the wait.
        int favQueries = FindRun.requests("/v1/favorite/queryFavorite");
        home.showBusMainFragment();
        AppRun.waitFor("the bus screen with my favourites", () -> home.findViewById(R.id.searchView) != null
                && (!home.isLogin() || FindRun.requests("/v1/favorite/queryFavorite") > favQueries));
        FindRun.settle();
        SearchView box = home.findViewById(R.id.searchView);
        ListView list = home.findViewById(R.id.pull_to_refresh_list_view);
        box.setQuery("12", false);
        AppRun.waitFor("line results", () -> list.getAdapter().getItem(0) instanceof BusLineBean);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The line page is ready once the header shows a distance, meaning the buses have been
        // placed.
        AppRun.waitFor("the buses", () -> home.findViewById(R.id.station_distance_text) != null
                && ((TextView) home.findViewById(R.id.station_distance_text)).getText().length() > 0);
        return home;
    }

    @Test
    public void favouritesALineAsWorkOrHomeAndRemovesIt() throws Exception {
        FindRun.phoneAt(39.12, 117.204);
        HomeActivity home = FindRun.launchToHome();
        AppRun.logIn(home, "13900000301");
        openLine12(home);
        // The favourite icon opens a type picker. Picking work saves the line with busFavorType 1.
        home.findViewById(R.id.favorite_icon).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.add_favorite_popup_container).getVisibility());
        home.findViewById(R.id.fav_work_type_layout).performClick();
        AppRun.waitFor("saved as work", () -> FindRun.toasted(home.getString(R.string.fav_success)));
        List<JsonObject> favs = busFavourites("13900000301");
        assertEquals(1, favs.size());
        assertEquals(1, favs.get(0).getAsJsonObject("content").get("busFavorType").getAsInt());
        // curStation records 小白楼, the stop nearest the phone, as the line's saved stop.
        assertEquals("小白楼", favs.get(0).getAsJsonObject("content").get("curStation").getAsString());
        AppRun.picture(home, "find-b3-bus-favourite");
        // another type: saved again as home
        home.findViewById(R.id.favorite_icon).performClick();
        // Picking a different type replaces the saved record instead of adding one: still one
        // record, now with type 2.
        home.findViewById(R.id.fav_home_type_layout).performClick();
        AppRun.waitFor("saved as home", () -> home.findViewById(R.id.add_favorite_popup_container).getVisibility() == View.GONE);
        assertTrue(busFavourites("13900000301").size() == 1
                && busFavourites("13900000301").get(0).getAsJsonObject("content").get("busFavorType").getAsInt() == 2);
        // the saved type again: removed
        home.findViewById(R.id.favorite_icon).performClick();
        // Picking the type already saved removes the favourite, confirmed by the fav_cancel toast.
        home.findViewById(R.id.fav_home_type_layout).performClick();
        AppRun.waitFor("removed", () -> FindRun.toasted(home.getString(R.string.fav_cancel)));
        assertTrue(busFavourites("13900000301").isEmpty());
    }

    @Test
    public void showsMyFavouriteLinesWithStopsAwayAndDeletesOnSwipe() throws Exception {
        FindRun.phoneAt(39.12, 117.204);
        HomeActivity home = FindRun.launchToHome();
        AppRun.logIn(home, "13900000302");
        openLine12(home);
        home.findViewById(R.id.favorite_icon).performClick();
        // The study type is stored as favourite type 3, which the list row reports below.
        home.findViewById(R.id.fav_study_type_layout).performClick();
        AppRun.waitFor("saved", () -> busFavourites("13900000302").size() == 1);
        back(home);
        ListView list = home.findViewById(R.id.pull_to_refresh_list_view);
        AppRun.waitFor("my favourite with its nearest bus", () -> list.getAdapter().getItem(0) instanceof FavoriteBusLineBean
                && ((FavoriteBusLineBean) list.getAdapter().getItem(0)).getStationDistance() != null);
        FavoriteBusLineBean fav = (FavoriteBusLineBean) list.getAdapter().getItem(0);
        assertEquals("12", fav.getFavName());
        assertEquals(3, fav.getFavType());
        // The bus heading for 南京路 (stop 5) is one stop from 小白楼 (stop 6), so the distance is 1.
        assertEquals(Integer.valueOf(1), fav.getStationDistance()); // the bus heading for 南京路 is one stop away
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1", ((TextView) row.findViewById(R.id.distance)).getText().toString());
        AppRun.picture(home, "find-b4-bus-my-favourites");
        // swiping the row uncovers its delete button
        row.findViewById(R.id.delete_button).performClick();
        AppRun.waitFor("deleted", () -> busFavourites("13900000302").isEmpty());
        // Lets the row's removal play out before the list is checked.
        FindRun.pass(600);
        AppRun.waitFor("the row gone", () -> !(list.getAdapter().getItem(0) instanceof FavoriteBusLineBean));
    }

    @Test
    public void favouritingAsksAGuestToLogInAndAPlanNeedsADestination() throws Exception {
        FindRun.phoneAt(39.12, 117.204);
        HomeActivity home = openLine12(FindRun.launchToHome());
        // Both request counts are taken here, so each refusal below can be shown to send nothing
        // to the server.
        int saves = FindRun.requests("/v1/favorite/saveFavorite");
        int plans = FindRun.requests("/direction/v2/transit");
        home.findViewById(R.id.favorite_icon).performClick();
        home.findViewById(R.id.fav_work_type_layout).performClick();
        // The login dialog is recognised by its phone number field, which tells it apart from
        // other dialogs.
        AppRun.waitFor("the login dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.phone_number_edit_text) != null);
        assertEquals(saves, FindRun.requests("/v1/favorite/saveFavorite"));
        // a transfer plan without a destination is refused
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        back(home);
        home.findViewById(R.id.transfer_container).performClick();
        AppRun.waitFor("the transfer page", () -> home.findViewById(R.id.bus_transfer_start_et) != null);
        ((EditText) home.findViewById(R.id.bus_transfer_start_et)).setText("天津站");
        home.findViewById(R.id.bus_transfer_sreach_btn).performClick();
        // A start without a destination is refused with the input_end toast, and the transit count
        // shows that no plan was requested.
        assertTrue(FindRun.toasted(home.getString(R.string.input_end)));
        assertEquals(plans, FindRun.requests("/direction/v2/transit"));
    }
}
