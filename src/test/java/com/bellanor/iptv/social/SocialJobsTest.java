/*
 * Walks the social community's jobs through real screens on a small xhdpi screen: topics, feeds,
 * post details, likes, comments and replies, new posts, the post action sheet, member pages,
 * private chat, nearby posts, and the login join. One backend server serves the whole class, and
 * the community SDK's state lives just as long. Seed data is written through CommunitySDK while
 * acting as other members with as(), and each helper goes back to an empty logged-in member with
 * leave(). Each test starts from Screens.launchToHome(). It reaches a page either through
 * HomeActivity.showSocialTopicFragment, after Screens.pageSwitchesDone(), or through openTopic.
 * Results are read back from the community through the fetch helpers, which wait on each callback
 * with Screens.waitFor.
 */
package com.bellanor.iptv.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.entertainment.interace.WiseTVJSInterface;
import com.bellanor.iptv.home.widget.DialogLogin;
import com.bellanor.iptv.home.homeuser.friendships.attention.fragment.AttentionMainFragment;
import com.bellanor.iptv.social.activity.CommentEditActivity;
import com.bellanor.iptv.social.dialogs.FeedActionDialog;
import com.bellanor.iptv.social.activity.PostFeedActivity;
import com.bellanor.iptv.social.fragment.FeedListItemFragment;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.LikesResponse;
import com.umeng.comm.core.nets.responses.MessageChatListResponse;
import com.umeng.comm.core.listeners.Listeners;

import org.junit.After;
import backend.Store;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Social community jobs, from the app's start through the real screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SocialJobsTest {

    /**
     * The server is shared by all tests, so seed posts, likes and comments from earlier tests
     * stay. Each test uses its own post texts, member ids and phones to stay apart.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /**
     * Screens.settle idles the main looper for about 300 ms of wall time, so work the app has
     * posted runs before the next test's app replaces this one.
     */
    @After
    public void settle() {
        Screens.settle();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /**
     * Both the community's logged-in member and HomeConfig's static instance outlive a test.
     * Resetting them here means every test starts logged out and with fresh shared player views.
     */
    @Before
    public void nobodyInTheCommunity() {
        // the community stand-in lives for the whole class, like the server: start each test logged out of it
        CommConfig.getConfig().loginedUser = new CommUser();
        Screens.freshHomeConfig();
    }

    /** Acts in the community as another member (seed data, as the community would hold it). */
    static void as(String userId, String name) {
        // The member is built from the id and name. Its customField holds the same userId JSON
        // that the login join test expects for a real app user.
        CommUser u = new CommUser(userId);
        u.name = name;
        u.customField = "{\"userId\":\"" + userId + "\"}";
        // The listener ignores both callbacks, so nothing here waits for the login to answer.
        CommunitySDK.INSTANCE.loginToUmengServer(RuntimeEnvironment.getApplication(), u, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int code, CommUser user) {
            }
        });
    }

    static void leave() {
        // An empty CommUser is the same logged-out state the @Before method sets up.
        CommConfig.getConfig().loginedUser = new CommUser();
    }

    /** Another member writes a post in a topic. */
    static FeedItem postAs(String userId, String name, String topicId, String text) {
        // A null topic name means the topic must already exist in the community with its own name
        // and description.
        return postAs(userId, name, topicId, null, text);
    }

    /** A post in a topic that the community does not have yet makes it (as a new tag does): name and description. */
    static FeedItem postAs(String userId, String name, String topicId, String topicName, String text) {
        // Each post is written as its member, so the post's author is that member and not the app
        // user.
        as(userId, name);
        FeedItem feed = new FeedItem();
        feed.text = text;
        Topic t = new Topic();
        t.id = topicId;
        t.name = topicName;
        // The description is derived from the name. For example, 纪录片 gives 纪录片爱好者的话题. With no
        // name, the description is null too.
        t.desc = topicName == null ? null : topicName + "爱好者的话题";
        feed.topics = new ArrayList<Topic>();
        feed.topics.add(t);
        // The callback stores the result here, and the wait reads it, so the reference carries the
        // post from the callback to the test.
        AtomicReference<FeedItem> posted = new AtomicReference<FeedItem>();
        CommunitySDK.INSTANCE.postFeed(feed, new Listeners.SimpleFetchListener<FeedItemResponse>() {
            @Override
            public void onComplete(FeedItemResponse r) {
                posted.set(r.result);
            }
        });
        // Waits until the post's answer has arrived, so the returned FeedItem has the id that
        // later comments, likes and fetches use.
        Screens.waitFor("the seed post", () -> posted.get() != null);
        // The member is left only after the answer arrives, so the post is written while still
        // logged in as that member.
        leave();
        return posted.get();
    }

    /** Another member posts with the place it was written at. */
    static void postAtAs(String userId, String name, String text, double lat, double lon) {
        as(userId, name);
        FeedItem feed = new FeedItem();
        feed.text = text;
        // The latitude and longitude are what the nearby test compares against the phone's last
        // known place. The address text is fixed.
        feed.location = new Location("gps");
        feed.location.setLatitude(lat);
        feed.location.setLongitude(lon);
        feed.locationAddr = "长春";
        CommunitySDK.INSTANCE.postFeed(feed, null);
        leave();
    }

    /**
     * Comments as another member. The listener is null, so the test reads results only later,
     * through the screens or the fetch helpers.
     */
    static void commentAs(String userId, String name, FeedItem feed, String text) {
        as(userId, name);
        Comment c = new Comment();
        c.feedId = feed.id;
        c.text = text;
        CommunitySDK.INSTANCE.postCommentforResult(c, null);
        leave();
    }

    /**
     * Likes as another member. A member that likes twice through separate calls is not something
     * the tests here rely on.
     */
    static void likeAs(String userId, String name, FeedItem feed) {
        as(userId, name);
        CommunitySDK.INSTANCE.postLike(feed.id, null);
        leave();
    }

    /** From the start to one topic's feed list (the Find page's 话题 entry calls showSocialTopicFragment). */
    static RecyclerView openTopic(HomeActivity home, String topicName) {
        // Waits until the framework's page-switch work list is empty and the app has settled, so a
        // switch still queued from the start cannot cover the topic page.
        Screens.pageSwitchesDone();
        home.showSocialTopicFragment("social-type-topic");
        // The topic row is found by its shown name and clicked. The returned feed list is the one
        // shown once the click has opened it.
        Screens.rowWithText(list(home, R.id.topic_list_recycler), topicName).performClick();
        return list(home, R.id.feed_list_recycler);
    }

    static RecyclerView list(HomeActivity home, int id) {
        // Screens.shown polls for up to 20 seconds for a visible view with this id anywhere in the
        // window, and it dumps the screen on timeout.
        return Screens.shown(home, id);
    }

    /** The topic list, then one topic's feeds (newest first). */
    @Test
    public void browseTopicsAndATopicsFeeds() {
        // Two posts in topic-doc with a name make that topic, so its row later counts 2.
        postAs("m1-a", "小明", "topic-doc", "纪录片", "M1 第一个帖子");
        postAs("m1-b", "小红", "topic-doc", "纪录片", "M1 第二个帖子");
        HomeActivity home = Screens.launchToHome();
        // the Find page's 话题 entry calls this
        Screens.pageSwitchesDone();
        home.showSocialTopicFragment("social-type-topic");
        RecyclerView topics = list(home, R.id.topic_list_recycler);
        // Waits for the 电影 row, a topic this test did not create, so the list is known to have
        // loaded before the new topic is looked for.
        Screens.rowWithText(topics, "电影");
        View documentary = Screens.rowWithText(topics, "纪录片");
        // The topic row must show a count of 2, matching the two seed posts.
        assertTrue(Screens.contains(documentary, "话题：2"));
        documentary.performClick();
        RecyclerView feeds = list(home, R.id.feed_list_recycler);
        // Waits for the newer post, then checks the order of the first two attached rows. Child 0
        // is the top row while the list is still at its start.
        Screens.rowWithText(feeds, "M1 第二个帖子");
        assertTrue(Screens.contains(feeds.getChildAt(0), "M1 第二个帖子"));
        assertTrue(Screens.contains(feeds.getChildAt(1), "M1 第一个帖子"));
    }

    /** A post's detail with its comments and the members who liked it. */
    @Test
    public void readAPostWithItsCommentsAndLikes() {
        // The four-argument call passes no topic name, so topic-tv must already be a community
        // topic whose shown name is 电视.
        FeedItem feed = postAs("m2-a", "作者甲", "topic-tv", "M2 今晚的节目");
        commentAs("m2-b", "评论乙", feed, "M2 我也在看");
        likeAs("m2-c", "点赞丙", feed);
        // 评论乙 both comments and likes. The like count of 2 comes from two distinct members.
        likeAs("m2-b", "评论乙", feed);
        HomeActivity home = Screens.launchToHome();
        Screens.rowWithText(openTopic(home, "电视"), "M2 今晚的节目").performClick();
        RecyclerView detail = list(home, R.id.feed_detail_comm_list);
        View header = Screens.rowWithText(detail, "M2 今晚的节目");
        assertTrue(Screens.contains(header, "作者甲"));
        View comment = Screens.rowWithText(detail, "M2 我也在看");
        assertTrue(Screens.contains(comment, "评论乙"));
        // The like count lives in the detail's header row, the item that shows the post's text.
        Screens.waitFor("the likes", () -> "2".equals(((TextView) header.findViewById(R.id.umeng_comm_like_tv)).getText().toString()));
        RecyclerView likers = header.findViewById(R.id.liked_user_icons);
        // One icon per member who liked: 2 children.
        Screens.waitFor("the likers' icons", () -> likers.getChildCount() == 2);
    }

    /** A logged-in user likes a post from the topic's list, then takes the like back; each is read back. */
    @Test
    public void likeAndUnlikeAPost() {
        FeedItem feed = postAs("m3-a", "作者丁", "topic-sports", "M3 比赛开始了");
        HomeActivity home = Screens.launchToHome();
        // Liking needs the app user to be logged in. The likingNeedsLogin test covers the
        // logged-out case.
        AppRun.logIn(home, "13900000301");
        View row = Screens.rowWithText(openTopic(home, "体育"), "M3 比赛开始了");
        TextView like = row.findViewById(R.id.umeng_comm_like_tv);
        // A fresh post starts with "0" likes on its row.
        assertEquals("0", like.getText().toString());
        like.performClick();
        // The row must show the new count and still be shown, so a re-bound or hidden row does not
        // satisfy the wait.
        Screens.waitFor("the like", () -> "1".equals(like.getText().toString()) && like.isShown());
        // The screen's count is checked against the community's own answer through likesOf.
        assertEquals(1, likesOf(feed));
        like.performClick();
        Screens.waitFor("the unlike", () -> "0".equals(like.getText().toString()) && like.isShown());
        assertEquals(0, likesOf(feed));
    }

    /**
     * A like tapped just before the list is scrolled on: when the answer comes, the rows now shown (posts nobody
     * liked) still show no like; the liked post holds it.
     */
    @Test
    public void likeThenScrollOn() {
        FeedItem liked = null;
        // Twelve posts by twelve members. The loop leaves liked pointing at the 12th, the newest,
        // which is at the top of the list.
        for (int i = 1; i <= 12; i++) {
            liked = postAs("m3s-" + i, "球迷" + i, "topic-sports", "M3S 第" + i + "场");
        }
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13900000302");
        RecyclerView feeds = openTopic(home, "体育");
        // The like is tapped and the list is scrolled at once, without waiting for the community's
        // answer.
        Screens.rowWithText(feeds, "M3S 第12场").findViewById(R.id.umeng_comm_like_tv).performClick();
        // the finger goes on up the list before the answer is in
        for (int i = 0; i < 12; i++) {
            // Twelve scrolls of a tenth of the list's height scroll 1.2 heights. With a 1000 px
            // list, that is 12 steps of 100 px, 1200 px in all, which moves the liked row out of
            // view and re-binds rows to other posts.
            feeds.scrollBy(0, feeds.getHeight() / 10);
        }
        // The settle lets the like's answer arrive while the list is scrolled on.
        Screens.settle();
        assertEquals(1, likesOf(liked));
        // Every attached row now shows a post nobody liked, so each must show "0". A row that took
        // the late answer would show "1".
        for (int i = 0; i < feeds.getChildCount(); i++) {
            assertEquals("0", ((TextView) feeds.getChildAt(i).findViewById(R.id.umeng_comm_like_tv)).getText().toString());
        }
    }

    /** What the community answers for the post's likes now. */
    static int likesOf(FeedItem feed) {
        // The count is the size of the community's list of likes for the post. Screens.waitFor
        // idles the main looper so the callback can run.
        AtomicReference<Integer> n = new AtomicReference<Integer>();
        CommunitySDK.INSTANCE.fetchFeedLikes(feed.id, new Listeners.SimpleFetchListener<LikesResponse>() {
            @Override
            public void onComplete(LikesResponse r) {
                n.set(r.result.size());
            }
        });
        Screens.waitFor("the likes", () -> n.get() != null);
        return n.get();
    }

    /** The comment editor the app started for a result (request 35), as the person sees it. */
    static CommentEditActivity editor(HomeActivity home) {
        // Reads and removes the home screen's most recent start-for-result. The next call gets the
        // next one, so each editor is read once.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CommentEditActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommentEditActivity.class, intent).setup().get();
    }

    /** Types and sends; the editor closes with RESULT_OK, which goes back to the home screen. */
    static void send(HomeActivity home, CommentEditActivity edit, String text) {
        ((EditText) edit.findViewById(R.id.umeng_comm_comment_edittext)).setText(text);
        // Sending closes the editor. The wait needs isFinishing before its result code is read.
        edit.findViewById(R.id.umeng_comm_comment_send_button).performClick();
        Screens.waitFor("the comment to be sent", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The editor's result is handed back to the home screen by hand, with the editor's own
        // intent and no data, so the home side treats the comment as sent.
        shadowOf(home).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
    }

    /** Comment on a post, then reply to another member's comment; both are read back in the post. */
    @Test
    public void commentOnAndReplyToAPost() {
        FeedItem feed = postAs("m4-a", "作者戊", "topic-music", "M4 推荐一首歌");
        commentAs("m4-b", "乐迷己", feed, "M4 好听");
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13900000401");
        Screens.rowWithText(openTopic(home, "音乐"), "M4 推荐一首歌").performClick();
        RecyclerView detail = list(home, R.id.feed_detail_comm_list);
        Screens.rowWithText(detail, "M4 好听");

        // The detail page's edit button starts the comment editor for the post itself.
        home.findViewById(R.id.edit_btn).performClick();
        send(home, editor(home), "M4 我也喜欢");
        Screens.rowWithText(detail, "M4 我也喜欢");

        // Tapping another member's comment opens a dialog whose reply item starts the editor for a
        // reply.
        Screens.rowWithText(detail, "M4 好听").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.umeng_comm_reply_comment_tv).performClick();
        CommentEditActivity reply = editor(home);
        // A reply's editor hint is the reply prefix followed by the commenter's name and a
        // full-width colon.
        assertEquals("回复乐迷己：", ((EditText) reply.findViewById(R.id.umeng_comm_comment_edittext)).getHint().toString());
        send(home, reply, "M4 谢谢推荐");
        View replied = Screens.rowWithText(detail, "M4 谢谢推荐");
        // The sent reply's row shows the reply prefix and the name it answers.
        assertTrue(Screens.contains(replied, "回复乐迷己"));
    }

    /** A comment's rules: an empty comment and one over 300 characters are refused; nothing is posted. */
    @Test
    public void emptyOrTooLongCommentsAreRefused() {
        FeedItem feed = postAs("m4r-a", "作者庚", "topic-music", "M4R 新歌");
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13900000402");
        Screens.rowWithText(openTopic(home, "音乐"), "M4R 新歌").performClick();
        list(home, R.id.feed_detail_comm_list);
        home.findViewById(R.id.edit_btn).performClick();
        CommentEditActivity edit = editor(home);
        View sendButton = edit.findViewById(R.id.umeng_comm_comment_send_button);
        // An empty text is refused with a toast, and nothing is sent.
        sendButton.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        EditText text = edit.findViewById(R.id.umeng_comm_comment_edittext);
        StringBuilder tooLong = new StringBuilder();
        // 301 characters, one more than the 300 allowed.
        for (int i = 0; i < 301; i++) {
            tooLong.append('长');
        }
        text.setText(tooLong);
        // Over the limit, the send button is disabled.
        assertFalse(sendButton.isEnabled());
        // performClick runs the click listener even on a disabled view, so the listener's own
        // length check answers with its toast.
        sendButton.performClick();
        assertEquals("评论字数超出上限", ShadowToast.getTextOfLatestToast());
        // Exactly 300 characters enables the button again, so 300 is within the limit.
        text.setText(tooLong.substring(1));
        assertTrue(sendButton.isEnabled());
        assertFalse(edit.isFinishing());
        // Neither refused attempt reached the community: the post has no comments.
        assertEquals(0, commentsOf(feed));
    }

    static int commentsOf(FeedItem feed) {
        // The count is the size of the community's comment list for the post, read once its
        // callback has run.
        AtomicReference<Integer> n = new AtomicReference<Integer>();
        CommunitySDK.INSTANCE.fetchFeedComments(feed.id, new Listeners.SimpleFetchListener<CommentResponse>() {
            @Override
            public void onComplete(CommentResponse r) {
                n.set(r.result.size());
            }
        });
        Screens.waitFor("the comments", () -> n.get() != null);
        return n.get();
    }

    /** A logged-in user writes a post in a topic; an empty one is refused; the topic's list shows the new post. */
    @Test
    public void writeANewPostInATopic() {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13900000501");
        RecyclerView feeds = openTopic(home, "电影");
        // The new-post button starts PostFeedActivity with a plain start, not a start for result,
        // so the next started activity is read.
        Screens.shown(home, R.id.post_new_feed_icon).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PostFeedActivity.class.getName(), intent.getComponent().getClassName());
        PostFeedActivity post = Robolectric.buildActivity(PostFeedActivity.class, intent).setup().get();
        // The editor opens with the topic it was started from, shown between # signs.
        assertEquals("#电影#", ((TextView) post.findViewById(R.id.post_feed_topic)).getText().toString());

        post.findViewById(R.id.post_feed_send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // After the refusal, the editor stays open.
        assertFalse(post.isFinishing());

        ((EditText) post.findViewById(R.id.post_feed_edittext)).setText("M5 新片推荐");
        post.findViewById(R.id.post_feed_send).performClick();
        // The post is sent once the editor closes.
        Screens.waitFor("the post to be sent", post::isFinishing);
        // back on the topic, the person pulls the list down to refresh it
        ((FeedListItemFragment) FragmentManager.findFragment(feeds)).onRefresh();
        View mine = Screens.rowWithText(feeds, "M5 新片推荐");
        // The new post is shown under the app user's nick from the store, which is the name the
        // login join gives the community member.
        assertTrue(Screens.contains(mine, AppRun.server().store().userByPhone("13900000501").nick));
    }

    /** The post's action sheet: the detail page's 更多 button. */
    static Dialog actions(HomeActivity home) {
        // The 更多 button must open a FeedActionDialog that is showing.
        Screens.shown(home, R.id.action_bar_right_menu).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof FeedActionDialog && sheet.isShowing());
        // The rows of the sheet are clicked only once its window is attached.
        Screens.waitFor("the sheet on screen", () -> sheet.getWindow().getDecorView().isAttachedToWindow());
        return sheet;
    }

    /** Presses 确定 on the confirmation the action asked for. */
    static void confirm() {
        // The latest dialog must be the confirmation AlertDialog; any other kind fails this cast.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The code the community answers when the logged-in user reports the post again (already reported or not). */
    static int reportAgain(FeedItem feed) {
        // Sends another report as the logged-in member and returns the community's errCode for it.
        AtomicReference<Integer> code = new AtomicReference<Integer>();
        CommunitySDK.INSTANCE.spammerFeed(feed.id, new Listeners.SimpleFetchListener<SimpleResponse>() {
            @Override
            public void onComplete(SimpleResponse r) {
                code.set(r.errCode);
            }
        });
        Screens.waitFor("the report answer", () -> code.get() != null);
        return code.get();
    }

    /** Share (not done here), copy, favourite and report another's post; delete one's own. */
    @Test
    public void postActions() {
        FeedItem theirs = postAs("m6-a", "作者辛", "topic-tv", "M6 别人的帖子");
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13900000601");
        RecyclerView feeds = openTopic(home, "电视");
        Screens.rowWithText(feeds, "M6 别人的帖子").performClick();
        View header = Screens.rowWithText(list(home, R.id.feed_detail_comm_list), "M6 别人的帖子");

        // Share is not carried out: the share manager only logs "not done" together with the
        // post's id, and the test checks that log.
        actions(home).findViewById(R.id.umeng_comm_share_layout).performClick();
        assertTrue(ShadowLog.getLogsForTag("ShareSDKManager").stream().anyMatch(l -> l.msg.contains("not done") && l.msg.contains(theirs.id)));

        // Copy puts the post's text on the clipboard as the first item of the primary clip.
        actions(home).findViewById(R.id.umeng_comm_copy_layout).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("M6 别人的帖子", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Dialog sheet = actions(home);
        assertEquals("收藏", ((TextView) sheet.findViewById(R.id.umeng_comm_savepost_tv)).getText().toString());
        // For another member's post, the sheet offers no delete.
        assertEquals(View.GONE, sheet.findViewById(R.id.umeng_comm_delete_layout).getVisibility());
        sheet.findViewById(R.id.umeng_comm_savepost_layout).performClick();
        // The favourite is checked in the community's own favourites list, not on the screen.
        Screens.waitFor("the favourite", () -> favouriteIds().contains(theirs.id));
        // A freshly opened sheet shows the favourite's label flipped to 取消收藏. The next line
        // dismisses that sheet.
        assertEquals("取消收藏", ((TextView) actions(home).findViewById(R.id.umeng_comm_savepost_tv)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        actions(home).findViewById(R.id.umeng_comm_report_layout).performClick();
        confirm();
        Screens.settle();
        // The repeated report must answer code 40004, so the first report's effect is read back
        // through the community's answer.
        assertEquals(40004, reportAgain(theirs));

        // one's own post: 删除 is offered; after it the post is gone from the topic
        FeedItem mine = postAs(CommConfig.getConfig().loginedUser.id, CommConfig.getConfig().loginedUser.name, "topic-tv", "M6 我的帖子");
        // Logs the app user back into the community, because postAs's leave() logged out.
        home.loginSocialCircle();
        // The action bar's left button leaves the detail page and returns to the topic's list. The
        // refresh then loads the new post.
        Screens.shown(home, R.id.action_bar_left_menu).performClick();
        ((FeedListItemFragment) FragmentManager.findFragment(feeds)).onRefresh();
        Screens.rowWithText(feeds, "M6 我的帖子").performClick();
        Screens.rowWithText(list(home, R.id.feed_detail_comm_list), "M6 我的帖子");
        sheet = actions(home);
        // For one's own post, report is not offered, and delete is.
        assertEquals(View.GONE, sheet.findViewById(R.id.umeng_comm_report_layout).getVisibility());
        sheet.findViewById(R.id.umeng_comm_delete_layout).performClick();
        confirm();
        // The detail page has closed once its comment list is no longer in the home screen's
        // views.
        Screens.waitFor("the detail page to close", () -> home.findViewById(R.id.feed_detail_comm_list) == null);
        ((FeedListItemFragment) FragmentManager.findFragment(feeds)).onRefresh();
        // Waiting for the other post shows the refreshed list has loaded before checking that
        // one's own post is absent.
        Screens.rowWithText(feeds, "M6 别人的帖子");
        assertFalse(Screens.contains(feeds, "M6 我的帖子"));
        // The community no longer answers the deleted post: fetchFeed gives null.
        assertNull(fetchFeed(mine.id));
    }

    /** Ids of the logged-in user's favourite posts, as the community answers now. */
    static List<String> favouriteIds() {
        // Collects the ids of every post in the community's favourites answer.
        AtomicReference<List<String>> ids = new AtomicReference<List<String>>();
        CommunitySDK.INSTANCE.fetchFavoritesFeed(new Listeners.SimpleFetchListener<FeedsResponse>() {
            @Override
            public void onComplete(FeedsResponse r) {
                List<String> l = new ArrayList<String>();
                for (FeedItem f : r.result) {
                    l.add(f.id);
                }
                ids.set(l);
            }
        });
        Screens.waitFor("the favourites", () -> ids.get() != null);
        return ids.get();
    }

    /** The post as the community answers it now (null when it is gone). */
    static FeedItem fetchFeed(String id) {
        AtomicReference<FeedItemResponse> answer = new AtomicReference<FeedItemResponse>();
        CommunitySDK.INSTANCE.fetchFeedWithId(id, new Listeners.SimpleFetchListener<FeedItemResponse>() {
            @Override
            public void onComplete(FeedItemResponse r) {
                answer.set(r);
            }
        });
        Screens.waitFor("the post", () -> answer.get() != null);
        // A non-zero errCode is read as the post being gone, and null is returned.
        return answer.get().errCode == 0 ? answer.get().result : null;
    }

    /** Tapping a post's author opens that member's page (the app user behind the community member). */
    @Test
    public void openACommunityUsersPage() {
        // The author is an app user in the store. The nick is set on the store's user, and the
        // same id is the community member's id, so the portrait tap leads to the app user behind
        // the member.
        Store.User author = AppRun.server().store().user("13900000701");
        author.nick = "作者壬";
        postAs(author.id, author.nick, "topic-movie", "M7 谁来看看我");
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13900000702");
        View row = Screens.rowWithText(openTopic(home, "电影"), "M7 谁来看看我");
        row.findViewById(R.id.user_portrait_img_btn).performClick();
        // The member page's name shows the store user's nick.
        TextView name = Screens.shown(home, R.id.user_name_text);
        assertEquals("作者壬", name.getText().toString());
        // The page opened by the portrait is the AttentionMainFragment.
        assertTrue(home.getCurrentFragment() instanceof AttentionMainFragment);
    }

    /**
     * The message centre (type social-type-message: the entry HomeActivity.showSocialTopicFragment serves; no
     * screen opens it yet) shows an unread private message; the chat shows it and the reply is sent.
     */
    @Test
    public void messageCentreAndPrivateChat() {
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13900000801");
        // Joins the app user to the community, so the logged-in member's id is the app user's.
        home.loginSocialCircle();
        String me = CommConfig.getConfig().loginedUser.id;
        // Switches to the neighbour member to send the private message to the app user.
        as("m8-a", "邻居癸");
        CommunitySDK.INSTANCE.sendChatMessage(me, "M8 你好呀", null);
        // Logs the app user into the community again after acting as the neighbour.
        home.loginSocialCircle();

        Screens.pageSwitchesDone();
        home.showSocialTopicFragment("social-type-message");
        RecyclerView centre = list(home, R.id.message_center_list);
        View privateMessages = Screens.rowWithText(centre, "私信");
        // The private-messages row must show an unread count containing 1.
        Screens.waitFor("the unread count", () -> Screens.contains(privateMessages, "1"));
        privateMessages.performClick();
        // The sessions open on the feed_list_recycler list. The neighbour's session shows the last
        // message.
        View session = Screens.rowWithText(list(home, R.id.feed_list_recycler), "邻居癸");
        assertTrue(Screens.contains(session, "M8 你好呀"));
        session.performClick();
        RecyclerView chat = list(home, R.id.message_chat_list);
        Screens.rowWithText(chat, "M8 你好呀");
        ((EditText) home.findViewById(R.id.umeng_comm_message_chat_edittext)).setText("M8 你也好");
        home.findViewById(R.id.umeng_comm_message_chat_send_btn).performClick();
        Screens.rowWithText(chat, "M8 你也好");

        // The chat list is read as the neighbour, so the reply is checked from the other side.
        as("m8-a", "邻居癸");
        AtomicReference<List<String>> seen = new AtomicReference<List<String>>();
        CommunitySDK.INSTANCE.fetchChatList(me, new Listeners.SimpleFetchListener<MessageChatListResponse>() {
            @Override
            public void onComplete(MessageChatListResponse r) {
                List<String> l = new ArrayList<String>();
                for (com.umeng.comm.core.beans.MessageChat c : r.result) {
                    l.add(c.content);
                }
                seen.set(l);
            }
        });
        Screens.waitFor("the chat as the neighbour sees it", () -> seen.get() != null);
        // Leaves the neighbour's login once the answer is in. The assertion then reads the
        // collected contents.
        leave();
        assertTrue(seen.get().contains("M8 你也好"));
    }

    /**
     * Nearby posts, nearest first, where the phone is (the Find page's 附近 entry calls this type after its
     * login gate; that page is not reached yet).
     */
    @Test
    public void nearbyPosts() {
        // The far post is placed at latitude 31.2 and the near post at 43.88.
        postAtAs("m8n-a", "远方客", "M8 远处的帖子", 31.2, 121.5);
        postAtAs("m8n-b", "近邻", "M8 附近的帖子", 43.88, 125.32);
        HomeActivity home = Screens.launchToHome();
        AppRun.logIn(home, "13900000802");
        // The phone is at 43.9, 125.3: about 0.02 degrees from the near post, and about 12.7
        // degrees of latitude from the far one.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(43.9);
        here.setLongitude(125.3);
        here.setTime(System.currentTimeMillis());
        // Sets the GPS provider's last known location, which is where this test places the phone.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Screens.pageSwitchesDone();
        home.showSocialTopicFragment("social-type-nearby");
        RecyclerView nearby = list(home, R.id.feed_list_recycler);
        // Waits for the far post's row, so both rows can be compared.
        Screens.rowWithText(nearby, "M8 远处的帖子");
        // A position of -1 means not found; if either post is missing, the check below fails.
        int near = -1, far = -1;
        for (int i = 0; i < nearby.getChildCount(); i++) {
            if (Screens.contains(nearby.getChildAt(i), "M8 附近的帖子")) {
                near = i;
            }
            if (Screens.contains(nearby.getChildAt(i), "M8 远处的帖子")) {
                far = i;
            }
        }
        // The near post must come before the far one in the list's order.
        assertTrue(near >= 0 && near < far);
    }

    /**
     * The like's login gate and the login join: signed out, a like asks for login and likes nothing; once the app's user logs in,
     * the community knows them by the app's id and nick.
     */
    @Test
    public void likingNeedsLoginAndLoginJoinsTheCommunity() {
        FeedItem feed = postAs("m3g-a", "作者甲乙", "topic-sports", "M3G 只有登录才能赞");
        HomeActivity home = Screens.launchToHome();
        View row = Screens.rowWithText(openTopic(home, "体育"), "M3G 只有登录才能赞");
        // The dialog shown before the tap is kept, so an older login dialog cannot satisfy the
        // wait.
        Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(R.id.umeng_comm_like_tv).performClick();
        Screens.waitFor("the login dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogLogin
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // The refused tap liked nothing in the community.
        assertEquals(0, likesOf(feed));
        ShadowDialog.getLatestDialog().dismiss();

        AppRun.logIn(home, "13900000303");
        home.loginSocialCircle();
        Store.User user = AppRun.server().store().userByPhone("13900000303");
        // After the join, the community member's id, name and customField come from the store's
        // user for this phone.
        assertEquals(user.id, CommConfig.getConfig().loginedUser.id);
        assertEquals(user.nick, CommConfig.getConfig().loginedUser.name);
        assertEquals("{\"userId\":\"" + user.id + "\"}", CommConfig.getConfig().loginedUser.customField);
    }

    /** A topic from an app web page: the page's WiseTV.openTopicView(topicId) opens that topic's posts. */
    @Test
    public void aWebPageOpensATopic() {
        postAs("m1w-a", "网页读者", "topic-music", "M1W 网页里点进来的");
        HomeActivity home = Screens.launchToHome();
        // Opens an app web page in the home screen's web detail with the title 活动.
        home.switchToWebDetail("http://www.app.example/cms_mob/topic.html", "活动");
        WebView page = Screens.shown(home, R.id.web_view);
        // The page's JavaScript bridge is taken from the WebView under the name WiseTV and called
        // as the page would call it, with an empty second argument.
        Object bridge = shadowOf(page).getJavascriptInterface("WiseTV");
        ((WiseTVJSInterface) bridge).openTopicView("topic-music", "");
        Screens.rowWithText(list(home, R.id.feed_list_recycler), "M1W 网页里点进来的");
        // The title shows the topic's name as the community holds it for topic-music, since the
        // seed post gave no name.
        assertEquals("音乐", ((TextView) Screens.shown(home, R.id.actionbar_title)).getText().toString());
    }
}
