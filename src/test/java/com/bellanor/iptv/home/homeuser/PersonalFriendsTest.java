/*
 * Robolectric tests of another user's page and of the friends lists: following and unfollowing,
 * the fans list, my follows list and muting a user from a chat room. The community SDK's logged-in
 * user outlives each test, so it is replaced by an empty CommUser before every test, and member()
 * seeds community users by logging each in, optionally following someone, and then clearing the
 * login again. loggedIn() then logs the test's own user into the app and the community, and
 * userPage() opens the page from a bundle shaped like the one the calling screen builds. The
 * page's clicks need its profile, so the tests check profileLoaded, read by reflection, before
 * clicking.
 */
package com.bellanor.iptv.home.homeuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.friendships.attention.fragment.AttentionDetailFragment;
import com.bellanor.iptv.home.homeuser.friendships.attention.fragment.AttentionMainFragment;
import com.bellanor.iptv.home.homeuser.friendships.friends.fragment.FriendsMainFragment;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Response;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Other users' pages, following, muting, fans and my friends list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalFriendsTest {

    /** The uploader of the paike demo videos (stubs/server/data/paikeVideos.json). */
    static final String UPLOADER = "paike-demo-1";

    /**
     * Runs once before any test: Me.freshProcess first, then the server shared by the whole class.
     */
    @BeforeClass
    public static void server() throws Exception {
        Me.freshProcess();
        AppRun.startServer();
    }

    /**
     * Before each test, so a community login left by the previous test does not carry over into
     * the next.
     */
    @Before
    public void nobodyLoggedInToTheCommunity() {
        CommConfig.getConfig().loginedUser = new CommUser(); // the community stand-in lives for the whole class
    }

    @After
    public void endOfTheProcess() {
        // Runs after every test; the server and the community state are not reset here.
        Me.freshProcess();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** A member of the community (as it would hold them), who may follow someone; then nobody is logged in. */
    static void member(String id, String name, String follows) {
        // customField carries the app user id as JSON, so the community user is tied to the
        // account with this id.
        CommUser u = new CommUser(id);
        u.name = name;
        u.customField = "{\"userId\":\"" + id + "\"}";
        // The login's callbacks do nothing and are not waited for; the follow below is sent right
        // after it.
        CommunitySDK.INSTANCE.loginToUmengServer(RuntimeEnvironment.getApplication(), u, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int code, CommUser user) {
            }
        });
        // Only with a non-null follows: this member follows that user, and the check passes once
        // the follow's callback ran.
        if (follows != null) {
            // A one-element array, so the anonymous listener can set a flag that the lambda reads.
            boolean[] done = {false};
            CommunitySDK.INSTANCE.followUser(new CommUser(follows), new SimpleFetchListener<Response>() {
                @Override
                public void onComplete(Response response) {
                    done[0] = true;
                }
            });
            Me.waitFor("the follow", () -> done[0]);
        }
        // Clears the login, so the next member, or the test's own user, starts with nobody logged
        // in.
        CommConfig.getConfig().loginedUser = new CommUser();
    }

    /** Logs in and joins the community as the community page does on opening (HomeActivity.loginSocialCircle). */
    static HomeActivity loggedIn(String phone) {
        HomeActivity home = Me.launch();
        Me.logIn(home, phone);
        home.loginSocialCircle();
        // The check passes only once the community reports a logged-in user with a non-null id.
        Me.waitFor("the community login", () -> CommConfig.getConfig().loginedUser != null
                && CommConfig.getConfig().loginedUser.id != null);
        return home;
    }

    /** The uploader's avatar on a paike video opens the uploader's page (PaikeContentFragment's bundle). */
    static View userPage(HomeActivity home, String userId, String name) {
        Bundle b = new Bundle();
        // The entry type the paike screen uses; the overload below adds the user's id, name and an
        // empty image.
        b.putString("attention_entry_type", "entry-type-paike");
        return userPage(home, userId, name, b);
    }

    /**
     * Fills the bundle under the keys the page reads, with the names exactly as spelled here, then
     * opens the page and returns the root view of the top AttentionMainFragment.
     */
    static View userPage(HomeActivity home, String userId, String name, Bundle b) {
        b.putString("attemtion_user_id", userId);
        b.putString("attention_user_name", name);
        b.putString("attention_user_image", "");
        home.showAttentionFragment(b);
        View page = Me.top(home, AttentionMainFragment.class).getView();
        try {
            // The check passes once the name row shows the expected name.
            Me.waitFor("the user's page", () -> page.findViewById(R.id.user_name_text) != null
                    && name.equals(((TextView) page.findViewById(R.id.user_name_text)).getText().toString()));
        } catch (AssertionError e) {
            // On a timeout the error is rethrown with what the name row shows, the page's child
            // fragments and whether the current fragment still has the same view, keeping the
            // first error as the cause.
            AttentionMainFragment f = (AttentionMainFragment) home.getAppFragmentManager().getCurrentFragment();
            throw new AssertionError(e.getMessage() + ": " + (page.findViewById(R.id.user_name_text) == null ? null
                    : ((TextView) page.findViewById(R.id.user_name_text)).getText()) + " " + f.getChildFragmentManager().getFragments()
                    + " same view " + (f.getView() == page), e);
        }
        return page;
    }

    /** How many rows the user's uploads list holds (the list of UserUploadAdapter), -1 while it has none. */
    static int uploads(View v) {
        // Depth-first search through the view tree: the first ListView found whose adapter is a
        // UserUploadAdapter gives its row count. -1 means no such list exists yet, while 0 means
        // the list exists but is empty. For example, a page whose upload list holds 3 rows returns
        // 3.
        if (v instanceof ListView && ((ListView) v).getAdapter() instanceof
                com.bellanor.iptv.home.homeuser.friendships.attention.adapter.UserUploadAdapter) {
            return ((ListView) v).getAdapter().getCount();
        }
        // Children are searched in index order, and the first non-negative result stops the
        // search.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                int n = uploads(((android.view.ViewGroup) v).getChildAt(i));
                if (n >= 0) {
                    return n;
                }
            }
        }
        return -1;
    }

    /** Whether the user page has its profile from the server (its clicks wait for it; read by reflection). */
    static boolean profileLoaded() {
        try {
            // The field is private, so it is read by reflection from the fragment instance that
            // getInstance returns; a missing field becomes an AssertionError.
            java.lang.reflect.Field f = AttentionDetailFragment.class.getDeclaredField("isUserInfoAvailable");
            f.setAccessible(true);
            return f.getBoolean(AttentionDetailFragment.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * On a timeout the message is extended with the text the view shows at that moment.
     */
    static void waitText(View page, int id, String expected) {
        try {
            Me.waitFor(expected, () -> expected.equals(text(page, id)));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " shows " + text(page, id), e);
        }
    }

    /** Another user's page shows their name and fans; follow, then unfollow through the action sheet. */
    @Test
    public void anotherUsersPageFollowAndUnfollow() {
        // The uploader is seeded with no follows, so the baseline fans count comes from the data
        // alone.
        member(UPLOADER, "拍客小王", null);
        HomeActivity home = loggedIn("13800000701");
        View page = userPage(home, UPLOADER, "拍客小王");
        Me.waitFor("the user's profile", PersonalFriendsTest::profileLoaded);
        // The uploader's demo videos must already be listed on the page.
        assertTrue(uploads(page) > 0);
        View follow = page.findViewById(R.id.actionbar_follow_btn);
        Me.waitFor("the follow button", follow::isShown);
        // The baseline count as a number: after the follow it must read one more, after the
        // unfollow the same again.
        int fans = Integer.parseInt(text(page, R.id.funs_num));

        follow.performClick();
        waitText(page, R.id.funs_num, String.valueOf(fans + 1));
        // Once followed, the follow button is hidden.
        assertFalse(follow.isShown());

        // The more button opens an action sheet, taken as the latest dialog; its remove entry
        // unfollows.
        page.findViewById(R.id.actionbar_more_btn).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.attention_remove).performClick();
        waitText(page, R.id.funs_num, String.valueOf(fans));
        Me.waitFor("the follow button again", follow::isShown);
    }

    /** A user's fans: tapping the fans count lists them. */
    @Test
    public void aUsersFansAreListed() {
        member(UPLOADER, "拍客小王", null);
        // fan-1 follows the uploader, so the fans list must contain 阿明.
        member("fan-1", "阿明", UPLOADER);
        HomeActivity home = loggedIn("13800000702");
        View page = userPage(home, UPLOADER, "拍客小王");
        // The count arrives from the server, so the check waits for any value other than "0"
        // before it is parsed.
        Me.waitFor("the fans count", () -> !"0".equals(text(page, R.id.funs_num)));
        int count = Integer.parseInt(text(page, R.id.funs_num));
        Me.waitFor("the user's profile", PersonalFriendsTest::profileLoaded);
        page.findViewById(R.id.funs_num).performClick();
        View top = Me.top(home, AttentionMainFragment.class).getView();
        // The check passes once the fans list is shown and its adapter holds as many rows as the
        // count shown on the page.
        Me.waitFor("the fans list", () -> top.findViewById(R.id.attention_funs_list) != null
                && top.findViewById(R.id.attention_funs_list).isShown()
                && ((ListView) top.findViewById(R.id.attention_funs_list)).getAdapter() != null
                && ((ListView) top.findViewById(R.id.attention_funs_list)).getAdapter().getCount() == count);
        ListView fans = top.findViewById(R.id.attention_funs_list);
        java.util.List<String> names = new java.util.ArrayList<>();
        // Builds a fresh view for every row through the adapter and collects the names shown in
        // it.
        for (int i = 0; i < count; i++) {
            names.add(((TextView) fans.getAdapter().getView(i, null, fans).findViewById(R.id.user_name)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("阿明"));
    }

    /** On my own page the follows count opens my friends list, with the people I follow. */
    @Test
    public void myFriendsListFromMyOwnPage() {
        member(UPLOADER, "拍客小王", null);
        HomeActivity home = loggedIn("13800000703");
        // My own user id, so the page opened below is my page.
        String me = PreferencesUtils.getUserInfo(home).getId();
        boolean[] done = {false};
        // Follows the uploader through the SDK directly, as the logged-in user, before my page is
        // opened.
        CommunitySDK.INSTANCE.followUser(new CommUser(UPLOADER), new SimpleFetchListener<Response>() {
            @Override
            public void onComplete(Response response) {
                done[0] = true;
            }
        });
        Me.waitFor("my follow", () -> done[0]);

        View page = userPage(home, me, PreferencesUtils.getUserInfo(home).getNick());
        // The follows count on my page must read 1, the uploader.
        Me.waitFor("my follows count", () -> "1".equals(text(page, R.id.follows_num)));
        Me.waitFor("my page's profile", PersonalFriendsTest::profileLoaded);
        page.findViewById(R.id.follows_num).performClick();
        FriendsMainFragment friends = Me.top(home, FriendsMainFragment.class);
        Me.waitFor("my friends", () -> friends.getView().findViewById(R.id.country_lvcountry) != null
                && ((ListView) friends.getView().findViewById(R.id.country_lvcountry)).getAdapter() != null
                && ((ListView) friends.getView().findViewById(R.id.country_lvcountry)).getAdapter().getCount() == 1);
        ListView list = friends.getView().findViewById(R.id.country_lvcountry);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(Me.find(row, TextView.class) != null);
        // The title bar must show the follows list's title, 关注.
        assertEquals("关注", ((TextView) home.findViewById(R.id.title_text)).getText().toString());
    }

    /** The fans count tapped twice in a row opens the fans list once; back leads to the user's page. */
    @Test
    public void aDoubleTapOnTheFansCountOpensTheListOnce() {
        member(UPLOADER, "拍客小王", null);
        member("fan-2", "阿红", UPLOADER);
        HomeActivity home = loggedIn("13800000704");
        View page = userPage(home, UPLOADER, "拍客小王");
        Me.waitFor("the user's profile", PersonalFriendsTest::profileLoaded);
        // Two clicks in a row, with nothing in between.
        page.findViewById(R.id.funs_num).performClick();
        page.findViewById(R.id.funs_num).performClick();
        Me.waitFor("the fans list", () -> page.findViewById(R.id.attention_funs_list) != null
                && page.findViewById(R.id.attention_funs_list).isShown());
        // A single back press must lead to the user's page again, which it would not if the list
        // had been opened twice.
        home.onBackPressed();
        Me.waitFor("the user's page again", () -> page.findViewById(R.id.user_name_text).isShown());
    }

    /** Once I follow nobody, my follows list, pulled down, is empty. */
    @Test
    public void myFollowsListEmptiesOnceIFollowNobody() {
        member(UPLOADER, "拍客小王", null);
        HomeActivity home = loggedIn("13800000706");
        // Two flags: one for the follow and one for the unfollow.
        boolean[] done = {false, false};
        CommunitySDK.INSTANCE.followUser(new CommUser(UPLOADER), new SimpleFetchListener<Response>() {
            @Override
            public void onComplete(Response response) {
                done[0] = true;
            }
        });
        Me.waitFor("my follow", () -> done[0]);
        View page = userPage(home, PreferencesUtils.getUserInfo(home).getId(), PreferencesUtils.getUserInfo(home).getNick());
        Me.waitFor("my follows count", () -> "1".equals(text(page, R.id.follows_num)));
        Me.waitFor("my page's profile", PersonalFriendsTest::profileLoaded);
        page.findViewById(R.id.follows_num).performClick();
        FriendsMainFragment friends = Me.top(home, FriendsMainFragment.class);
        Me.waitFor("my friend", () -> friends.getView().findViewById(R.id.country_lvcountry) != null
                && ((ListView) friends.getView().findViewById(R.id.country_lvcountry)).getAdapter() != null
                && ((ListView) friends.getView().findViewById(R.id.country_lvcountry)).getAdapter().getCount() == 1);

        // The unfollow goes through the SDK, not through the page, so the list only changes once
        // it is reloaded.
        CommunitySDK.INSTANCE.cancelFollowUser(new CommUser(UPLOADER), new SimpleFetchListener<Response>() {
            @Override
            public void onComplete(Response response) {
                done[1] = true;
            }
        });
        Me.waitFor("my unfollow", () -> done[1]);
        // Calls onRefresh on each FriendsListFragment child, as pulling the list down does.
        for (androidx.fragment.app.Fragment f : friends.getChildFragmentManager().getFragments()) {
            if (f instanceof com.bellanor.iptv.home.homeuser.friendships.friends.fragment.FriendsListFragment) {
                ((com.bellanor.iptv.home.homeuser.friendships.friends.fragment.FriendsListFragment) f).onRefresh(); // the pull
            }
        }
        ListView list = friends.getView().findViewById(R.id.country_lvcountry);
        Me.waitFor("an empty list", () -> list.getAdapter().getCount() == 0);
    }

    /** The room's admin opens a user from the chat room's user list and mutes them there. */
    @Test
    public void aRoomAdminMutesAUser() {
        // The target is the store user with this phone; the nick set here matches the name the
        // page must show.
        backend.Store.User target = AppRun.server().store().user("13800000705");
        target.nick = "小红";
        // The community member gets the same id as the store user.
        member(target.id, "小红", null);
        HomeActivity home = loggedIn("13800000000"); // the rooms' owner (stubs/server/data/chatRoom.json)
        Bundle b = new Bundle(); // as ChatRoomUserManagerPopupWindow opens the page for a room manager
        b.putString("attention_entry_type", "entry-type-chatroom");
        b.putString("attention_chat_room_id", "room-1");
        // The manager flag, together with the room id, makes the action sheet offer muting.
        b.putBoolean("attention_is_chat_room_manager", true);
        View page = userPage(home, target.id, "小红", b);
        Me.waitFor("the user's profile", PersonalFriendsTest::profileLoaded);

        page.findViewById(R.id.actionbar_more_btn).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The mute entry must be visible for a room manager.
        View mute = sheet.findViewById(R.id.attention_forbidden);
        assertEquals(View.VISIBLE, mute.getVisibility());
        mute.performClick();
        // Under the store's lock, the check passes once a chatRoomRoles record gives this user the
        // "forbidden" role in room-1.
        Me.waitFor("the user muted in the room", () -> {
            synchronized (AppRun.server().store()) {
                return AppRun.server().store().records("chatRoomRoles").stream().anyMatch(o -> "room-1".equals(o.get("room").getAsString())
                        && target.id.equals(o.get("userId").getAsString()) && "forbidden".equals(o.get("role").getAsString()));
            }
        });
    }
}
