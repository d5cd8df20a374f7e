/*
 * Robolectric tests of what a viewer does with a title from the recommend tab: playing a film and
 * a series' episodes, likes, favourites, details, pushing to a TV, comments and replies, and a
 * topic's posts. One server serves the whole class, and RecRun.end runs after each test. Each test
 * launches the home screen, opens a category, taps a title and then works in the title page that
 * HomeConfig keeps. Seed helpers add records to the server's store under its lock, or post through
 * the community SDK, before launch, and cyanComment reads the store back to check how a comment
 * was saved.
 */
package com.bellanor.iptv.home.homerecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.player.fragment.VodRelatedContentFragment;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;
import com.bellanor.iptv.uiframework.handler.HomeVipFragmentHandler;
import com.bellanor.iptv.home.homevip.HomeVipFragment;
import com.bellanor.iptv.video.widget.TVMain;


import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.bellanor.iptv.home.widget.DialogLogin;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

import static com.bellanor.iptv.home.homerecommend.RecRun.shows;
import static com.bellanor.iptv.home.homerecommend.RecRun.tapItem;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recommend tab's jobs from the app's start, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DeviceGeocoder.class)
public class RecommendJobsTest {

    /**
     * Runs once before the class's first test, so every test talks to the same server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /**
     * Runs once after the last test and stops the server that server() started.
     */
    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /**
     * Runs after each test, passed or failed, so RecRun.end always runs before the next launch.
     */
    @After
    public void leave() {
        RecRun.end();
    }

    // ------------------------------------------------------------------ helpers

    static VodRelatedContentFragment vodPage() {
        // Returns null until a title has been opened, so every wait on it checks for null first.
        return HomeConfig.getInstance().getVodRelatedContentFragment();
    }

    // ------------------------------------------------------------------ jobs

    /** A VIP film opens its page under the player; not authorised it does not play; with a paid VIP it plays. */
    @Test
    public void playAVodFilm() throws Exception {
        // Sets the region before launch, so the home screen starts with it.
        RecRun.deviceIn("吉林省");
        HomeActivity home = RecRun.launch();
        // Logs in without a paid VIP, so the first tap on the film must be refused.
        RecRun.logIn(home, "13900000004");
        // Selects the recommend tab after the login, before 电影 is opened.
        RecRun.bottomTab(home, R.id.home_bottom_tab_recommend_rl);
        View film = RecRun.openCategory(home, "电影");
        RecRun.waitFor("the film modules", () -> shows(film, "雪国追踪"));
        tapItem(film, "雪国追踪");
        // Keeps the player's drag layout so its visibility can be checked once the film plays.
        VideoPlayerDragLayout drag = HomeConfig.getInstance().getmVideoPlayerDragLayout();
        RecRun.waitFor("the film's page", () -> vodPage() != null && shows(vodPage().getView(), "雪国追踪"));
        // The refusal is a toast, and its text must match exactly.
        RecRun.waitFor("the refusal", () -> "您还未订购，暂时无法观看".equals(ShadowToast.getTextOfLatestToast()));
        TVMain tv = HomeConfig.getInstance().getTvMain();
        // No video content provider is set, so nothing has been handed to the player.
        assertNull("not authorised: nothing plays", tv.getVideoContentProvider());
        AppRun.picture(home, "rec-b4-refused");

        // Pays VIP for the same user, then taps the title again from the same film page view.
        RecRun.payVip("13900000004");
        tapItem(film, "雪国追踪");
        // the player is asked to play (bottom bar set) before the film's URL is answered: wait for the URL too
        RecRun.waitFor("the film playing", () -> RecRun.playing() && url() != null);
        // The player was given the film's address as the server answers it.
        assertEquals("http://vod.app.example/vod-2/index.m3u8", RecRun.playerUrl());
        assertEquals(View.VISIBLE, drag.getVisibility());
        AppRun.picture(home, "rec-b4-playing");
    }



    /** A series plays its first episode; an episode picked plays; at an episode's end the next one follows. */
    @Test
    public void episodesAndAutoNext() throws Exception {
        // RecRun.play is given the user, the category and the title; the URL asserted right after
        // it is episode 1's.
        HomeActivity home = RecRun.play("13900000005", "电视剧", "松花江");
        assertEquals("http://vod.app.example/ser-1/e1.m3u8", RecRun.playerUrl());
        View page = vodPage().getView();
        // Waits until the episode number 3 shows, so the tap on 2 goes to the episode list.
        RecRun.waitFor("the episodes", () -> shows(page, "3"));
        tapItem(page, "2");
        // Polls url() in the condition, since right after the tap the player can still hold
        // episode 1's address.
        RecRun.waitFor("episode 2", () -> "http://vod.app.example/ser-1/e2.m3u8".equals(url()));
        AppRun.picture(home, "rec-b5-episode2");
        // Seeks episode 2's full-screen video view to 59, then waits for the player to move to
        // episode 3's URL on its own.
        RecRun.tv().fullScreenCenter.getVideoView().seekTo(59);
        RecRun.waitFor("episode 3 after episode 2 ended", () -> "http://vod.app.example/ser-1/e3.m3u8".equals(url()));
    }

    /** Like (count + 1), favourite and cancel, details, push to TV; like needs login first. */
    @Test
    public void likeFavouritePushDetails() throws Exception {
        HomeActivity home = RecRun.launch();
        View series = RecRun.openCategory(home, "电视剧");
        RecRun.waitFor("the series", () -> shows(series, "松花江"));
        tapItem(series, "松花江");
        RecRun.waitFor("the series' page", () -> vodPage() != null && shows(vodPage().getView(), "松花江"));
        View page = vodPage().getView();
        TextView likes = page.findViewById(R.id.vod_operate_like_count);
        // Waits for the count to read 0 first, so the later 1 cannot be a stale value.
        RecRun.waitFor("the like count", () -> "0".contentEquals(likes.getText()));
        page.findViewById(R.id.vod_operate_like).performClick();
        // A like before login opens the login dialog and leaves the count at 0.
        assertTrue("not logged in: the login dialog", ShadowDialog.getLatestDialog() instanceof DialogLogin);
        assertEquals("0", likes.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        RecRun.logIn(home, "13900000006");
        // Marks the request log, so only requests made after this point are searched for the like.
        int mark = RecRun.mark();
        page.findViewById(R.id.vod_operate_like).performClick();
        // The count reads 1 right after the click, before the request is waited for, so it changes
        // before the server answers.
        assertEquals("1", likes.getText().toString());
        RecRun.waitFor("the like sent", () -> RecRun.requestsSince(mark).stream().anyMatch(r -> r.endsWith("/v1/attitude/addAttitude")));

        View fav = page.findViewById(R.id.vod_operate_fav);
        // One button toggles: the first click adds the favourite and the second removes it, each
        // confirmed by its own toast.
        fav.performClick();
        RecRun.waitFor("favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        fav.performClick();
        RecRun.waitFor("favourite cancelled", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));

        // The details open in the same page view, and both the summary and the director's line
        // must show.
        page.findViewById(R.id.vod_detail_more_info).performClick();
        RecRun.waitFor("the details", () -> shows(page, "简介：一条江，三代人。") && shows(page, "导演：吴刚"));
        AppRun.picture(home, "rec-b6-details");

        // The push opens a dialog; the wait needs it showing, with a 取消 button in its window.
        page.findViewById(R.id.video_push_iv).performClick();
        RecRun.waitFor("the push sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"));
    }

    /** A second tap on like before the server has answered still counts one like. */
    @Test
    public void likeTappedTwiceCountsOnce() throws Exception {
        HomeActivity home = RecRun.launch();
        RecRun.logIn(home, "13900000016");
        View film = RecRun.openCategory(home, "电影");
        RecRun.waitFor("the films", () -> shows(film, "长白山"));
        tapItem(film, "长白山");
        RecRun.waitFor("the film's page", () -> vodPage() != null && shows(vodPage().getView(), "长白山"));
        View page = vodPage().getView();
        TextView likes = page.findViewById(R.id.vod_operate_like_count);
        RecRun.waitFor("the like count", () -> "0".contentEquals(likes.getText()));
        // Two clicks with no wait between them, so the second comes before the server can have
        // answered the first; the count must still read 1.
        page.findViewById(R.id.vod_operate_like).performClick();
        page.findViewById(R.id.vod_operate_like).performClick();
        assertEquals("1", likes.getText().toString());
    }

    /** After a reply, the viewer's next comment from the comment button is a comment of its own, not a reply. */
    @Test
    public void commentAfterAReplyIsNoReply() throws Exception {
        // Seeds another viewer's comment on vod-1 before launch, so the film's page lists it.
        commentOfAnotherViewer("vod-1", "山里的雪真厚");
        HomeActivity home = RecRun.launch();
        RecRun.logIn(home, "13900000018");
        View film = RecRun.openCategory(home, "电影");
        RecRun.waitFor("the films", () -> shows(film, "长白山"));
        tapItem(film, "长白山");
        RecRun.waitFor("the film's page", () -> vodPage() != null && shows(vodPage().getView(), "长白山"));
        View page = vodPage().getView();
        RecyclerView list = page.findViewById(R.id.vod_related_recycler);
        // Scrolls to the last row on each poll, since the comments sit below the rest of the page.
        RecRun.waitFor("the other viewer's comment", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shows(page, "山里的雪真厚");
        });
        RecRun.texts(page, "山里的雪真厚").get(0).performClick();   // the comment's menu: reply, copy, like
        // The menu is a popup window, so it is read from the application's latest popup window and
        // not from the page.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull("the like button", menu.findViewById(R.id.up));
        comment(menu.findViewById(R.id.reply), "同感");
        RecRun.waitFor("the reply stored and shown", () -> cyanComment("同感") != null && shows(page, "同感"));
        // A reply is stored with a reply_id other than 0; the seed comment uses 0 for a comment
        // that replies to nothing.
        assertFalse("0".equals(cyanComment("同感").get("reply_id").getAsString()));

        // The page's own comment button must open a new dialog, and the comment it sends must be
        // stored with reply_id 0.
        comment(page.findViewById(R.id.vod_related_comment_tv), "下次还来");
        RecRun.waitFor("the comment stored", () -> cyanComment("下次还来") != null);
        assertEquals("0", cyanComment("下次还来").get("reply_id").getAsString());
    }

    /** A comment that another viewer wrote on the title of the source id (seed data, as the comment service would hold it). */
    private static void commentOfAnotherViewer(String sourceId, String text) {
        // Holds the store's lock while the topic, user and comment are found or added, as
        // cyanComment does while reading.
        Store store = AppRun.server().store();
        synchronized (store) {
            // Reuses the topic whose topic_source_id is the title's id; only when there is none is
            // a new topic added, with an id from the store.
            com.google.gson.JsonObject topic = store.records("cyanTopics").stream()
                    .filter(t -> sourceId.equals(t.get("topic_source_id").getAsString())).findFirst().orElse(null);
            if (topic == null) {
                topic = backend.Json.obj("topic_id", store.nextId("cyanTopic"), "topic_source_id", sourceId, "topic_title", "");
                store.records("cyanTopics").add(topic);
            }
            String user = store.nextId("cyanUser");
            store.records("cyanUsers").add(backend.Json.obj("user_id", user, "isv_refer_id", "fan-18", "nickname", "山友", "img_url", ""));
            // The comment points at the topic and the new user, with reply_id 0, no supporters and
            // the store's current time.
            store.records("cyanComments").add(backend.Json.obj("comment_id", store.nextId("cyanComment"),
                    "topic_id", topic.get("topic_id").getAsString(), "user_id", user, "content", text, "reply_id", "0",
                    "create_time", store.now(), "supporters", new com.google.gson.JsonArray()));
        }
    }

    /** Taps the view that opens the comment dialog, writes the text and sends it. */
    private static void comment(View opener, String text) {
        // Remembers the latest dialog before the click, so the wait only accepts a dialog opened
        // by this click, even after an earlier comment dialog.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        opener.performClick();
        RecRun.waitFor("the comment dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialog_msg_epi) != null);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.comment_dialog_msg_epi)).setText(text);
        // Sends through the dialog's send button; callers wait for the result themselves.
        d.findViewById(R.id.comment_dialog_send_msg_tv).performClick();
    }

    /** The comment with the text as the comment service stored it, or null. */
    private static com.google.gson.JsonObject cyanComment(String content) {
        Store store = AppRun.server().store();
        synchronized (store) {
            // Returns the first stored comment whose content matches exactly, or null; if a text
            // were used twice, the first match would be returned.
            return store.records("cyanComments").stream()
                    .filter(c -> content.equals(c.get("content").getAsString())).findFirst().orElse(null);
        }
    }

    /** A logged-in viewer writes a comment on a title's page: it shows among the title's comments. */
    @Test
    public void postAComment() throws Exception {
        HomeActivity home = RecRun.launch();
        RecRun.logIn(home, "13900000008");
        View series = RecRun.openCategory(home, "电视剧");
        RecRun.waitFor("the series", () -> shows(series, "松花江"));
        tapItem(series, "松花江");
        RecRun.waitFor("the series' page", () -> vodPage() != null && shows(vodPage().getView(), "松花江"));
        View page = vodPage().getView();
        // Opens the comment dialog; this test has opened no dialog before, so the wait cannot be
        // met by an older one.
        page.findViewById(R.id.vod_related_comment_tv).performClick();
        RecRun.waitFor("the comment dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialog_msg_epi) != null);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.comment_dialog_msg_epi)).setText("拍得真好");
        d.findViewById(R.id.comment_dialog_send_msg_tv).performClick();
        // the user scrolls down to the comments
        RecyclerView list = page.findViewById(R.id.vod_related_recycler);
        // Scrolls to the last row on each poll, so the new comment is brought into view.
        RecRun.waitFor("the comment on the page", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shows(page, "拍得真好");
        });
        AppRun.picture(home, "rec-b8-comment");
    }

    /**
     * A title with a topic (reached from another title's related videos) shows the topic's posts instead of
     * comments; liking a post needs login first, then its like count goes up.
     */
    @Test
    public void topicFeedOfATitle() throws Exception {
        // Seeds a post in topic-movie before launch; the test expects it on 松花江畔's page.
        postInTopic("fan-9", "江边人", "topic-movie", "松花江畔的江景真美");
        HomeActivity home = RecRun.launch();
        View film = RecRun.openCategory(home, "电影");
        RecRun.waitFor("the films", () -> shows(film, "长白山"));
        tapItem(film, "长白山");
        RecRun.waitFor("the film's page", () -> vodPage() != null && shows(vodPage().getView(), "长白山"));
        View first = vodPage().getView();
        RecyclerView firstList = first.findViewById(R.id.vod_related_recycler);
        // the user swipes along the related titles
        RecRun.waitFor("the related titles", () -> {
            // On each poll, scrolls the page to its second row and, once the related list exists,
            // scrolls that list to its second item, until 松花江畔 shows.
            firstList.scrollToPosition(1);
            View related = first.findViewById(R.id.vod_recommend_recycler);
            if (related != null) {
                ((RecyclerView) related).scrollToPosition(1);
            }
            return shows(first, "松花江畔");
        });
        tapItem(first, "松花江畔");
        // Needs a page view other than the first one, so the wait ends only after the related
        // title's page has taken its place.
        RecRun.waitFor("the related title's page", () -> vodPage() != null && vodPage().getView() != first
                && shows(vodPage().getView(), "松花江畔"));
        View page = vodPage().getView();
        RecyclerView list = page.findViewById(R.id.vod_related_recycler);
        RecRun.waitFor("the topic's post on the page", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shows(page, "松花江畔的江景真美");
        });
        AppRun.picture(home, "rec-b9-topic");

        TextView likes = page.findViewById(R.id.umeng_comm_like_tv);
        // A like before login opens the login dialog.
        likes.performClick();
        assertTrue("not logged in: the login dialog", ShadowDialog.getLatestDialog() instanceof DialogLogin);
        ShadowDialog.getLatestDialog().dismiss();
        RecRun.logIn(home, "13900000009");
        // the user entered the community before (showSocialTopicFragment logs them in to it)
        home.loginSocialCircle();
        page.findViewById(R.id.umeng_comm_like_tv).performClick();
        RecRun.waitFor("the post liked", () -> "1".contentEquals(((TextView) page.findViewById(R.id.umeng_comm_like_tv)).getText()));
    }

    /** Another member of the community writes a post in a topic (seed data, as the community would hold it). */
    private static void postInTopic(String userId, String name, String topicId, String text) {
        // Logs in to the community as the seed user; both callbacks are empty because only the
        // post's result is waited for.
        CommUser user = new CommUser(userId);
        user.name = name;
        CommunitySDK.INSTANCE.loginToUmengServer(RuntimeEnvironment.getApplication(), user,
                new LoginListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int code, CommUser u) {
                    }
                });
        // The post carries the text and one topic with the given id.
        FeedItem feed = new FeedItem();
        feed.text = text;
        Topic topic = new Topic();
        topic.id = topicId;
        feed.topics = new ArrayList<>();
        feed.topics.add(topic);
        AtomicBoolean posted = new AtomicBoolean();
        CommunitySDK.INSTANCE.postFeed(feed,
                new Listeners.SimpleFetchListener<FeedItemResponse>() {
                    @Override
                    public void onComplete(FeedItemResponse r) {
                        // Sets the flag only when the response has a result, so a failed post
                        // keeps the wait below from ending.
                        posted.set(r.result != null);
                    }
                });
        RecRun.waitFor("the seed post", posted::get);
        // Replaces the logged-in community user with an empty one, so the app starts with no one
        // logged in to the community.
        CommConfig.getConfig().loginedUser = new CommUser();
    }

    /** The VIP children's tab (no node opens it) is built with the children's title for the children's id. */
    @Test
    public void vipChildrenTabTitleMatchesItsId() {
        // Builds the fragment through its handler and reads the arguments it was given.
        android.os.Bundle args = com.bellanor.iptv.uiframework.handler.VipChildCategoryFragmentHandler.newInstance().getFragment().getArguments();
        assertEquals("少儿", args.getString("type"));
        assertEquals("105", args.getString("categoryId"));
    }

    /**
     * Returns RecRun.playerUrl and turns any exception into an AssertionError, so it can be called
     * inside waitFor conditions and a failure still fails the test.
     */
    private static String url() {
        try {
            return RecRun.playerUrl();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
