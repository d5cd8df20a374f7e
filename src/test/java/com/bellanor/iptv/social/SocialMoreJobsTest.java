/*
 * Robolectric tests that drive the community screens of the home activity against a local server,
 * which starts once for the class and stops after it. Each test first seeds posts, comments,
 * likes, favourites or members through SocialJobsTest and CommunitySDK. It then launches
 * HomeActivity, logs in by phone number, walks the screens by clicking views, and waits for rows
 * by their text. The logged-in community user is shared state in CommConfig, so it is blanked
 * before every test, and Screens.settle runs after each. The comment test also registers the Album
 * provider so the photo picker finds exactly one picture.
 */
package com.bellanor.iptv.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.social.activity.CommentEditActivity;
import com.bellanor.iptv.social.emoji.EmojiBean;
import com.bellanor.iptv.social.emoji.EmojiBorad;
import com.bellanor.iptv.social.fragment.CommentReceivedFragment;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.social.imagetools.activity.PhotoSelectorActivity;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.CommentResponse;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** More social community jobs: a comment with an emoji and a picture; the community's pages reached from outside it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SocialMoreJobsTest {

    /**
     * Runs once for the whole class, so every test talks to the same server and its seeded data
     * builds up across tests; the distinct text prefixes per test keep their rows apart.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /**
     * Runs after every test, before the next one's setup replaces the logged-in user.
     */
    @After
    public void settle() {
        Screens.settle();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @Before
    public void nobodyInTheCommunity() {
        // A blank CommUser replaces whoever the previous test logged in, so each test starts
        // outside the community until it logs in itself.
        CommConfig.getConfig().loginedUser = new CommUser();
        Screens.freshHomeConfig();
    }

    /**
     * A comment with an emoji from the board and one picture from the album; the post shows it with its picture,
     * and the community holds the uploaded picture.
     */
    @Test
    public void commentWithAnEmojiAndAPicture() throws Exception {
        // Seeded before the home screen launches, so the topic list already holds the post when it
        // is opened.
        FeedItem feed = SocialJobsTest.postAs("m4p-a", "摄影师", "topic-tv", "M4P 晒图");
        // An 8x8 PNG written to the cache directory; its path becomes the album's only picture
        // below.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "m4p.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13900000403");
        Screens.rowWithText(SocialJobsTest.openTopic(home, "电视"), "M4P 晒图").performClick();
        RecyclerView detail = SocialJobsTest.list(home, R.id.feed_detail_comm_list);
        // Waits for the post row in the detail list before tapping the comment button, so the
        // detail page is loaded.
        Screens.rowWithText(detail, "M4P 晒图");
        home.findViewById(R.id.edit_btn).performClick();
        CommentEditActivity edit = SocialJobsTest.editor(home);

        edit.findViewById(R.id.umeng_comm_emoji).performClick();
        EmojiBorad board = Screens.shown(edit, R.id.umeng_comm_emojiview);
        // Reads the first emoji from the board's adapter, so the later assertions do not depend on
        // which emoji it is.
        String emoji = ((EmojiBean) board.getAdapter().getItem(0)).getEmoji();
        // A fresh item view from the adapter is passed in because performItemClick only needs some
        // view for position 0.
        board.performItemClick(board.getAdapter().getView(0, null, board), 0, 0);
        EditText text = edit.findViewById(R.id.umeng_comm_comment_edittext);
        text.append("好看");
        // The emoji is inserted first and the appended text follows it, so the box reads emoji
        // then 好看.
        assertEquals(emoji + "好看", text.getText().toString());

        edit.findViewById(R.id.umeng_comm_image_selected).performClick();
        // The image button starts the picker for a result; Robolectric does not launch it, so the
        // captured intent is used to build the picker by hand.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        ActivityController<PhotoSelectorActivity> picker = Robolectric.buildActivity(PhotoSelectorActivity.class, pick);
        // the phone's album holds one picture
        Album.picture = photo.getPath();
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        picker.setup();
        GridView photos = picker.get().findViewById(R.id.photo_selector_grid);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        picker.get().findViewById(R.id.photo_selector_ok).performClick();
        // Tapping OK must finish the picker; its result intent is then handed back to the editor
        // under the same request intent.
        assertTrue(picker.get().isFinishing());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
        // The delete button turning visible is the sign that the editor now holds the picked
        // picture.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.umeng_comm_image_delete).getVisibility());

        edit.findViewById(R.id.umeng_comm_comment_send_button).performClick();
        Screens.waitFor("the comment to be sent", edit::isFinishing);
        // The editor's finish is delivered to the home activity as RESULT_OK with no data, keyed
        // by the editor's own intent.
        shadowOf(home).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        View row = Screens.rowWithText(detail, emoji + "好看");
        // The picture view may show only after the upload and a reload, so this polls rather than
        // checking once.
        Screens.waitFor("the comment's picture", () -> row.findViewById(R.id.uemng_comm_comment_img).isShown());
        // Checks the server's copy: exactly one comment, with the emoji text and one image URL.
        List<Comment> held = comments(feed);
        assertEquals(1, held.size());
        assertEquals(emoji + "好看", held.get(0).text);
        assertEquals(1, held.get(0).imageUrls.size());
    }

    /** The phone's album (MediaStore): one picture. */
    public static class Album extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets it before
         * registration. Left null, the album's single row holds null.
         */
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            rows.addRow(new Object[]{picture});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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

    /**
     * Fetches a feed's comments through the SDK and blocks the test until the callback arrives.
     */
    static List<Comment> comments(FeedItem feed) {
        // The listener runs later and possibly on another thread, so the result goes into an
        // AtomicReference; the lambda and the callback both read the same holder.
        AtomicReference<List<Comment>> held = new AtomicReference<List<Comment>>();
        CommunitySDK.INSTANCE.fetchFeedComments(feed.id, new Listeners.SimpleFetchListener<CommentResponse>() {
            @Override
            public void onComplete(CommentResponse r) {
                held.set(r.result);
            }
        });
        // Polls until the callback has stored a list; a response whose result is null keeps this
        // waiting until Screens.waitFor gives up.
        Screens.waitFor("the comments", () -> held.get() != null);
        return held.get();
    }

    /**
     * The message centre (type social-type-message, see SocialJobsTest's private chat test) counts a comment and a
     * like on my post; 评论 lists the comment received, 赞 the member who liked it.
     */
    @Test
    public void messageCentreCommentsAndLikes() {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13900000805");
        // Enters the community so CommConfig holds this user's id and name, which the post below
        // is made under.
        home.loginSocialCircle();
        CommUser me = CommConfig.getConfig().loginedUser;
        // The post belongs to the logged-in user, so the comment and like on it count as received
        // by them.
        FeedItem mine = SocialJobsTest.postAs(me.id, me.name, "topic-tv", "M8C 我的帖子");
        SocialJobsTest.commentAs("m8c-a", "热心观众", mine, "M8C 评论一下");
        SocialJobsTest.likeAs("m8c-b", "点赞路人", mine);
        // Called again after the comment and like are seeded.
        home.loginSocialCircle();

        Screens.pageSwitchesDone();
        home.showSocialTopicFragment("social-type-message");
        RecyclerView centre = SocialJobsTest.list(home, R.id.message_center_list);
        View comments = Screens.rowWithText(centre, "评论");
        View likes = Screens.rowWithText(centre, "赞");
        // Each red point must read 1, one comment and one like, before the rows are opened.
        Screens.waitFor("the unread counts", () -> "1".equals(((TextView) comments.findViewById(R.id.message_red_point)).getText().toString())
                && "1".equals(((TextView) likes.findViewById(R.id.message_red_point)).getText().toString()));
        comments.performClick();
        Screens.rowWithText(SocialJobsTest.list(home, R.id.received_comment_recycler), "M8C 评论一下");
        // The left action-bar button returns to the message centre, whose list view is reused to
        // open 赞.
        Screens.shown(home, R.id.action_bar_left_menu).performClick();
        Screens.rowWithText(centre, "赞").performClick();
        // The likes page uses the same recycler id as the comments page and lists the member who
        // liked the post.
        Screens.rowWithText(SocialJobsTest.list(home, R.id.received_comment_recycler), "点赞路人");
    }

    /**
     * A post the user favourited (as the post's action sheet does) is listed under Me, 我的收藏, 话题; tapping it opens the
     * post.
     */
    @Test
    public void myFavouritePostsUnderMyFavourites() {
        FeedItem feed = SocialJobsTest.postAs("m8f-a", "收藏作者", "topic-tv", "M8F 值得收藏");
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13900000803");
        // the user entered the community before (showSocialTopicFragment logs them in) and favourited the post there
        home.loginSocialCircle();
        // Favourited through the SDK with no listener, standing in for the post's action sheet.
        CommunitySDK.INSTANCE.favoriteFeed(feed.id, null);
        Screens.pageSwitchesDone();
        home.findViewById(R.id.home_bottom_tab_personal_rl).performClick();
        View favourites = Screens.shown(home, R.id.my_own_favourite);
        Screens.pageSwitchesDone();
        // Tapped only after page switches are done, so the personal page is fully shown.
        Screens.tap(favourites);
        Screens.shown(home, R.id.tv_tab_topic).performClick();
        // Opening the favourite row must lead to the post's detail list showing the same text.
        Screens.rowWithText(SocialJobsTest.list(home, R.id.fav_channel_list), "M8F 值得收藏").performClick();
        Screens.rowWithText(SocialJobsTest.list(home, R.id.feed_detail_comm_list), "M8F 值得收藏");
    }

    /**
     * The search page's 圈子 tab finds posts and members by a word; 更多 lists every member found.
     */
    @Test
    public void searchFindsPostsAndMembers() {
        for (int i = 1; i <= 5; i++) {
            // Five posts by five different members, all containing 雾凇, so the search finds both
            // posts and members.
            SocialJobsTest.postAs("m8s-" + i, "雾凇迷" + i, "topic-tv", "M8S 雾凇第" + i + "帖");
        }
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13900000804");
        Screens.pageSwitchesDone();
        home.findViewById(R.id.home_actionbar_search).performClick();
        Screens.shown(home, R.id.history_recommend_layout);
        EditText box = AppToolbarManager.getInstance().getCustomView().findViewById(R.id.text_search);
        box.setText("雾凇");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.shown(home, R.id.social_result_button).performClick();
        RecyclerView posts = SocialJobsTest.list(home, R.id.search_feed_list);
        Screens.rowWithText(posts, "M8S 雾凇第5帖");
        Screens.settle();
        // After settling, exactly five posts are listed, so the five seeded posts are all that the
        // word matched.
        assertEquals(5, posts.getAdapter().getItemCount());
        // The 圈子 result page shows only some members; 更多 must list all of them, up to 雾凇迷5.
        Screens.rowWithText(SocialJobsTest.list(home, R.id.umeng_comm_relative_user_recyclerView), "雾凇迷1");
        Screens.shown(home, R.id.search_more_img_view).performClick();
        Screens.rowWithText(SocialJobsTest.list(home, R.id.relative_user_list), "雾凇迷5");
    }

    /**
     * The comments received, pulled down to refresh and scrolled on before the answer is in: the list stays and
     * the refresh brings the first page back.
     */
    @Test
    public void receivedCommentsScrolledWhileRefreshing() {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13900000806");
        home.loginSocialCircle();
        CommUser me = CommConfig.getConfig().loginedUser;
        FeedItem mine = SocialJobsTest.postAs(me.id, me.name, "topic-tv", "M8R 我的帖子");
        // Twelve comments, more than the ten that the later assertion shows one page holds.
        for (int i = 1; i <= 12; i++) {
            SocialJobsTest.commentAs("m8r-" + i, "观众" + i, mine, "M8R 评论" + i);
        }
        home.loginSocialCircle();

        Screens.pageSwitchesDone();
        home.showSocialTopicFragment("social-type-message");
        Screens.rowWithText(SocialJobsTest.list(home, R.id.message_center_list), "评论").performClick();
        RecyclerView received = SocialJobsTest.list(home, R.id.received_comment_recycler);
        Screens.rowWithText(received, "M8R 评论");
        // Finds the fragment hosting the list so its refresh can be started directly instead of by
        // a pull gesture.
        CommentReceivedFragment page = FragmentManager.findFragment(received);
        RefreshLvLayout pull = page.getView().findViewById(R.id.refresh_layout);
        page.onRefresh();
        // Scrolls a full screen while the refresh is still running, which can ask for the next
        // page at the same time.
        received.scrollBy(0, received.getHeight());
        Screens.waitFor("the refresh", () -> !pull.isRefreshing());
        // Ten of the twelve comments: after the refresh the list holds just the first page, with
        // nothing from the scroll appended.
        assertEquals(10, received.getAdapter().getItemCount());
    }

    /**
     * Under 我的收藏, 话题, the user deletes their own post (the top row), then takes back the favourite of the last
     * row: that post leaves the list, the other stays.
     */
    @Test
    public void unfavouriteAfterDeletingARowAbove() {
        FeedItem kept = SocialJobsTest.postAs("m8fd-a", "收藏作者甲", "topic-tv", "M8FD 留下的");
        FeedItem dropped = SocialJobsTest.postAs("m8fd-b", "收藏作者乙", "topic-tv", "M8FD 取消收藏的");
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13900000810");
        home.loginSocialCircle();
        CommUser me = CommConfig.getConfig().loginedUser;
        FeedItem mine = SocialJobsTest.postAs(me.id, me.name, "topic-tv", "M8FD 我自己的");
        home.loginSocialCircle();
        // Favourited in this order; the test then works on two rows of the resulting list.
        CommunitySDK.INSTANCE.favoriteFeed(dropped.id, null);
        CommunitySDK.INSTANCE.favoriteFeed(kept.id, null);
        CommunitySDK.INSTANCE.favoriteFeed(mine.id, null);
        Screens.pageSwitchesDone();
        home.findViewById(R.id.home_bottom_tab_personal_rl).performClick();
        View favourites = Screens.shown(home, R.id.my_own_favourite);
        Screens.pageSwitchesDone();
        Screens.tap(favourites);
        Screens.shown(home, R.id.tv_tab_topic).performClick();
        RecyclerView list = SocialJobsTest.list(home, R.id.fav_channel_list);
        Screens.rowWithText(list, "M8FD 取消收藏的");
        // Opens the action sheet of the user's own post, which offers delete.
        Screens.rowWithText(list, "M8FD 我自己的").findViewById(R.id.umeng_comm_dialog_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet is clicked only once its window is attached.
        Screens.waitFor("the sheet on screen", () -> sheet.getWindow().getDecorView().isAttachedToWindow());
        sheet.findViewById(R.id.umeng_comm_delete_layout).performClick();
        SocialJobsTest.confirm();
        // Deleting the user's own post removes its row, leaving the two favourites.
        Screens.waitFor("the row deleted", () -> list.getAdapter().getItemCount() == 2);
        // The un-favourite is done on a row whose position moved when the row above it was
        // deleted.
        Screens.rowWithText(list, "M8FD 取消收藏的").findViewById(R.id.umeng_comm_favorites_textview).performClick();
        Screens.waitFor("the favourite taken back", () -> list.getAdapter().getItemCount() == 1);
        Screens.rowWithText(list, "M8FD 留下的");
        // The server keeps only the kept post as a favourite, so the tapped row, not one shifted
        // onto its old position, was the one un-favourited.
        assertEquals(Collections.singletonList(kept.id), SocialJobsTest.favouriteIds());
    }

    /** More than a page of favourite posts; scrolling to the end of 我的收藏, 话题 brings the rest. */
    @Test
    public void favouritePostsPastTheFirstPage() {
        List<FeedItem> feeds = new ArrayList<FeedItem>();
        for (int i = 1; i <= 11; i++) {
            // Eleven posts, one more than the first page of ten asserted below.
            feeds.add(SocialJobsTest.postAs("m8fp-a", "收藏多多", "topic-tv", "M8FP 第" + i + "帖"));
        }
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13900000807");
        home.loginSocialCircle();
        for (FeedItem feed : feeds) {
            CommunitySDK.INSTANCE.favoriteFeed(feed.id, null);
        }
        Screens.pageSwitchesDone();
        home.findViewById(R.id.home_bottom_tab_personal_rl).performClick();
        View favourites = Screens.shown(home, R.id.my_own_favourite);
        Screens.pageSwitchesDone();
        Screens.tap(favourites);
        Screens.shown(home, R.id.tv_tab_topic).performClick();
        RecyclerView list = SocialJobsTest.list(home, R.id.fav_channel_list);
        Screens.rowWithText(list, "M8FP 第");
        assertEquals(10, list.getAdapter().getItemCount());
        // A scroll far past the content reaches the end of the list and triggers loading the next
        // page.
        list.scrollBy(0, 100000);
        // The eleventh favourite arrives with the second page.
        Screens.waitFor("the next page", () -> list.getAdapter().getItemCount() == 11);
    }

    /** 更多 of a search that finds more than a page of members; scrolling to the end brings the rest. */
    @Test
    public void searchedMembersPastTheFirstPage() {
        for (int i = 1; i <= 12; i++) {
            // Twelve members whose names share 雾霭客, more than one page of ten.
            SocialJobsTest.as("m8sm-" + i, "雾霭客" + i);
        }
        // Called after the members are created and before the home screen launches.
        SocialJobsTest.leave();
        HomeActivity home = Screens.launchToHome();
        RecyclerView users = searchedMembers(home, "13900000808", "雾霭客");
        Screens.rowWithText(users, "雾霭客");
        assertEquals(10, users.getAdapter().getItemCount());
        users.scrollBy(0, 100000);
        Screens.waitFor("the next page", () -> users.getAdapter().getItemCount() == 12);
    }

    /** Following a member found by a search while the phone is offline: the toggle goes back to not followed. */
    @Test
    public void followingAFoundMemberOffline() {
        for (int i = 1; i <= 5; i++) {
            SocialJobsTest.as("m8so-" + i, "霜花客" + i);
        }
        SocialJobsTest.leave();
        HomeActivity home = Screens.launchToHome();
        RecyclerView users = searchedMembers(home, "13900000809", "霜花客");
        ToggleButton follow = Screens.rowWithText(users, "霜花客1").findViewById(R.id.umeng_comm_active_user_togglebutton);
        assertFalse(follow.isChecked());
        // Clearing the active network makes the phone look offline before the follow is tapped.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        follow.performClick();
        Screens.settle();
        // The follow fails offline, so the toggle returns to unchecked after settling.
        assertFalse(follow.isChecked());
    }

    /** The search page's 圈子 tab for the word, then its 更多: every member found. */
    static RecyclerView searchedMembers(HomeActivity home, String phone, String word) {
        AppRun.logIn(home, phone);
        Screens.pageSwitchesDone();
        home.findViewById(R.id.home_actionbar_search).performClick();
        Screens.shown(home, R.id.history_recommend_layout);
        EditText box = AppToolbarManager.getInstance().getCustomView().findViewById(R.id.text_search);
        box.setText(word);
        // Pressing the keyboard's search action runs the search, just as the user would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.shown(home, R.id.social_result_button).performClick();
        Screens.rowWithText(SocialJobsTest.list(home, R.id.umeng_comm_relative_user_recyclerView), word);
        Screens.shown(home, R.id.search_more_img_view).performClick();
        return SocialJobsTest.list(home, R.id.relative_user_list);
    }
}
