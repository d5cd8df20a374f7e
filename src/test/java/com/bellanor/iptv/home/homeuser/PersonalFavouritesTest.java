/*
 * Robolectric tests of the app's favourites against the test server that AppRun starts once for
 * the class: the film page's favourite button, deleting from the favourites grid in edit mode, and
 * reading a favourite channel's current and next programme. The server's store outlives each test,
 * so every test logs in with its own phone number and counts only that user's favourite records
 * through favouritesOf. favButton registers a request listener before the film is played and
 * removes it once the condition holds, so a button is handed back only after the page's favourite
 * queries have finished. After each favourite is added, closePlayer runs before the next film or
 * the Me tab is opened.
 */
package com.bellanor.iptv.home.homeuser;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavDBResultBean;
import com.bellanor.iptv.home.homeuser.favourite.task.FavOnlineNetTaskUtils;
import com.bellanor.iptv.home.homeuser.favourite.ui.FavoritePageFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Favourites: the film page's favourite button, the favourites page's edit mode, a favourite channel's programmes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalFavouritesTest {

    /**
     * Runs once before any test: Me.freshProcess first, then the server, which then serves every
     * test of the class until stop.
     */
    @BeforeClass
    public static void server() throws Exception {
        Me.freshProcess();
        AppRun.startServer();
    }

    @After
    public void endOfTheProcess() {
        // Runs after every test, while the server and its records stay up until the class ends.
        Me.freshProcess();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /**
     * Counts the favourites records whose userId equals the id of the store user with this phone.
     * Records of other users in the shared store are skipped, so a test can check its own count
     * whatever the other tests added.
     */
    static long favouritesOf(String phone) {
        String id = AppRun.server().store().userByPhone(phone).id;
        // Holds the store's monitor while streaming its records, so the count is taken under the
        // same lock other code in these tests uses when reading the store.
        synchronized (AppRun.server().store()) {
            return AppRun.server().store().records("favorites").stream()
                    .filter(f -> id.equals(f.get("userId").getAsString())).count();
        }
    }

    /**
     * The film's page and its favourite button once the page knows whether the film is a favourite: each of its
     * questions to the server answered (it asks on each bind of its info row; a late answer sets the button again).
     */
    static View favButton(String vodId, String state) {
        // the questions asked from here on (one the last page asked before may still end meanwhile)
        java.util.Set<com.android.volley.Request<?>> asking = java.util.concurrent.ConcurrentHashMap.newKeySet();
        // Tracks only favourite-by-user queries. A query joins the set when it is queued and
        // leaves it when it finishes, so an empty set means none of them is pending. A query
        // queued before the listener existed only triggers a remove, which does nothing to the
        // set.
        com.android.volley.RequestQueue.RequestEventListener questions = (request, event) -> {
            if (request.getUrl().equals(com.bellanor.iptv.utils.http.home.NodeJSUrlApi.URL_FAV_QUERY_BY_USER())) {
                if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED) asking.add(request);
                if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED) asking.remove(request);
            }
        };
        // Registered before playFilm, so every query the new page queues is seen from its start.
        com.bellanor.iptv.app.WiseTVClientApp.getInstance().getRequestQueue().addRequestEventListener(questions);
        PersonalListsTest.playFilm(vodId);
        // The condition needs both an empty set and the expected tag ("noFav" or "isFav" in these
        // tests). Checking the tag alone could pass while a late answer is still on its way to set
        // the button again.
        Me.waitFor("the film's page", () -> asking.isEmpty() && HomeConfig.getInstance().getVodRelatedContentFragment() != null
                && HomeConfig.getInstance().getVodRelatedContentFragment().getView() != null
                && HomeConfig.getInstance().getVodRelatedContentFragment().getView().findViewById(R.id.vod_operate_fav) != null
                && state.equals(HomeConfig.getInstance().getVodRelatedContentFragment().getView().findViewById(R.id.vod_operate_fav).getTag()));
        // Removed before returning, so later requests of the test no longer touch the set.
        com.bellanor.iptv.app.WiseTVClientApp.getInstance().getRequestQueue().removeRequestEventListener(questions);
        return HomeConfig.getInstance().getVodRelatedContentFragment().getView().findViewById(R.id.vod_operate_fav);
    }

    static void closePlayer() {
        // Closes the player layout; the check that follows passes once playing() reports no film,
        // which the next film or the Me tab in these tests opens after.
        HomeConfig.getInstance().getmVideoPlayerDragLayout().close();
        Me.waitFor("the player closed", () -> PersonalListsTest.playing() == null);
    }

    /** The film page adds the film to my favourites; opened again, it knows the film is one, and a tap removes it. */
    @Test
    public void theFilmPageAddsChecksAndRemovesAFavourite() throws Exception {
        String phone = "13800000901";
        Me.payVip(phone);
        HomeActivity home = Me.launch();
        Me.logIn(home, phone);
        // A new user has no favourites, so the first page must show "noFav"; the click adds vod-1.
        favButton("vod-1", "noFav").performClick();
        Me.waitFor("the favourite saved", () -> favouritesOf(phone) == 1);
        closePlayer();

        favButton("vod-1", "isFav").performClick(); // the page asked the server: a favourite already
        Me.waitFor("the favourite removed", () -> favouritesOf(phone) == 0);
        // The tag must go back to "noFav" once the server record is gone.
        Me.waitFor("the button says no favourite", () -> "noFav".equals(HomeConfig.getInstance().getVodRelatedContentFragment()
                .getView().findViewById(R.id.vod_operate_fav).getTag()));
    }

    /** My favourites in edit mode: a checked film is deleted on the server and leaves the list. */
    @Test
    public void removeAFavouriteInEditMode() throws Exception {
        String phone = "13800000902";
        Me.payVip(phone);
        HomeActivity home = Me.launch();
        Me.logIn(home, phone);
        // Two films are favourited, each after the previous player is closed, so the grid later
        // has two entries.
        favButton("vod-1", "noFav").performClick();
        Me.waitFor("the first favourite", () -> favouritesOf(phone) == 1);
        closePlayer();
        favButton("vod-3", "noFav").performClick();
        Me.waitFor("the second favourite", () -> favouritesOf(phone) == 2);
        closePlayer();

        Me.tap(Me.meTab(home).findViewById(R.id.my_own_favourite));
        FavoritePageFragment favourites = Me.top(home, FavoritePageFragment.class);
        GridView grid = favourites.getView().findViewById(R.id.fav_gridView);
        Me.waitFor("two favourites", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Enters edit mode; from here an item click checks the row instead of playing it.
        home.findViewById(R.id.fav_edit_btn).performClick();
        // The name of row 0 is read before deleting, because this test does not fix which film the
        // grid lists first.
        String first = ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.fav_vod_poster_name_tv)).getText().toString();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The delete button lives on the edit bar popup, found as the application's latest popup
        // window.
        PersonalListsTest.editBar().getContentView().findViewById(R.id.all_delete_btn).performClick();
        Me.waitFor("one favourite on the server", () -> favouritesOf(phone) == 1);
        Me.waitFor("one favourite listed", () -> grid.getAdapter().getCount() == 1);
        String left = ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.fav_vod_poster_name_tv)).getText().toString();
        // The survivor is the other film: if row 0 was 长白山 (vod-1), the remaining row must be 松花江畔
        // (vod-3), and the reverse.
        assertEquals(first.equals("长白山") ? "松花江畔" : "长白山", left);
    }

    /** A film checked, then edit mode left and entered again, shows unchecked: delete removes nothing. */
    @Test
    public void aCheckLeftBehindByEndingEditModeDeletesNothing() throws Exception {
        String phone = "13800000903";
        Me.payVip(phone);
        HomeActivity home = Me.launch();
        Me.logIn(home, phone);
        favButton("vod-1", "noFav").performClick();
        Me.waitFor("the favourite", () -> favouritesOf(phone) == 1);
        closePlayer();

        Me.tap(Me.meTab(home).findViewById(R.id.my_own_favourite));
        FavoritePageFragment favourites = Me.top(home, FavoritePageFragment.class);
        GridView grid = favourites.getView().findViewById(R.id.fav_gridView);
        Me.waitFor("the favourite listed", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // Edit mode on, row 0 checked, then edit mode off and on again before delete is pressed.
        home.findViewById(R.id.fav_edit_btn).performClick();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        home.findViewById(R.id.fav_edit_btn).performClick(); // done: the check goes
        home.findViewById(R.id.fav_edit_btn).performClick();
        // Number of delete requests in flight: +1 when one is queued, -1 when it finishes, 0 for
        // other events.
        java.util.concurrent.atomic.AtomicInteger deleting = new java.util.concurrent.atomic.AtomicInteger();
        com.android.volley.RequestQueue.RequestEventListener deletes = (request, event) -> {
            if (request.getUrl().equals(com.bellanor.iptv.utils.http.home.NodeJSUrlApi.URL_FAV_DELETE())) {
                deleting.addAndGet(event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED ? 1
                        : event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED ? -1 : 0);
            }
        };
        com.bellanor.iptv.app.WiseTVClientApp.getInstance().getRequestQueue().addRequestEventListener(deletes);
        PersonalListsTest.editBar().getContentView().findViewById(R.id.all_delete_btn).performClick();
        // Passes straight away when no delete was ever queued, which is the expected case; if one
        // was sent, it passes only after that request finished.
        Me.waitFor("no delete under way", () -> deleting.get() == 0);
        com.bellanor.iptv.app.WiseTVClientApp.getInstance().getRequestQueue().removeRequestEventListener(deletes);
        // The single favourite must still be on the server.
        assertEquals(1, favouritesOf(phone));
    }

    /** A favourite channel names the programme on air now and the one after it, from the day's schedule. */
    @Test
    public void aFavouriteChannelNamesTheProgrammeOnNowAndTheNext() throws Exception {
        // The zone returned by localTimeAt is set back as the default in the finally block, so
        // later code does not run at the shifted time.
        java.util.TimeZone zone = AppRun.localTimeAt(10, 30); // 早安吉林 (08:00-12:00) on air, 午间剧场 at 12:00 next
        try {
            Me.launch();
            FavDBResultBean channel = new FavDBResultBean();
            channel.setMediaId("ch-jl1");
            channel.setMediaType("0");
            // The channel is asked for alone in a one-element list; its bean is filled in place,
            // and a non-null current programme marks the answer as applied.
            FavOnlineNetTaskUtils.getInstance().executeRequestChannelProgram(java.util.Collections.singletonList(channel), null);
            Me.waitFor("the channel's programmes", () -> channel.getCurrProgram() != null);
            assertEquals("早安吉林", channel.getCurrProgram());
            assertEquals("午间剧场", channel.getNextProgram());
            assertEquals("12:00", channel.getNextProgramTime());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }
}
