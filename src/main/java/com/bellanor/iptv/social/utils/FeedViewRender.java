/*
 * Turns feed or comment text into a spannable with clickable, colored, non-underlined ranges that
 * call the given listeners. Both public methods wrap the text in a SpannableStringBuilder and
 * search the unchanged String for matches. They attach each span through link and finish with
 * show. Searching the plain string keeps match offsets valid however many spans are added, since
 * spans never change the characters. show installs LinkMovementMethod only when at least one span
 * was added.
 */
package com.bellanor.iptv.social.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bellanor.iptv.social.listener.OnTopicClickedListener;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;

import java.util.List;

/**
 * 渲染Feed和评论的文字：话题（#话题名#）和提到的用户（@用户名）、评论中的用户名变成可点击的文字。
 */
public class FeedViewRender {

    /**
     * Fully opaque ARGB color, used for every link.
     */
    private static final int LINK_COLOR = 0xFF3A7BD5;

    /**
     * 显示Feed文字，其中的话题和@的好友可点击。
     */
    public static void parseTopicsAndFriends(TextView textView, FeedItem feedItem,
                                             final OnTopicClickedListener topicListener,
                                             final OnUserClickedListener userListener) {
        // Null text becomes an empty string, so the view gets empty text with no spans.
        String text = feedItem.text == null ? "" : feedItem.text;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        boolean linked = false;
        if (feedItem.topics != null) {
            for (int i = 0; i < feedItem.topics.size(); i++) {
                final Topic topic = feedItem.topics.get(i);
                if (topic == null || TextUtils.isEmpty(topic.name)) {
                    continue;
                }
                // The index in feedItem.topics, so skipped null or unnamed topics still count
                // toward later indices.
                final int position = i;
                // Links every occurrence of "#name#". For example, "#a# and #a#" with topic "a"
                // gets spans over [0,3) and [8,11).
                linked |= linkAll(builder, text, "#" + topic.name + "#", new Runnable() {
                    @Override
                    public void run() {
                        if (topicListener != null) {
                            topicListener.onTopicClicked(position, topic);
                        }
                    }
                });
            }
        }
        if (feedItem.atFriends != null) {
            for (final CommUser user : feedItem.atFriends) {
                if (user == null || TextUtils.isEmpty(user.name)) {
                    continue;
                }
                // Links every "@name" occurrence. Matching is plain substring search, so "@Al"
                // also matches the start of "@Alice".
                linked |= linkAll(builder, text, "@" + user.name, clickUser(user, userListener));
            }
        }
        show(textView, builder, linked);
    }

    /**
     * 把TextView中已有文字里的用户名变成可点击的文字（每个用户第一次出现处）。
     */
    public static void renderFriendText(Context context, TextView textView, List<CommUser> users,
                                        OnUserClickedListener userListener) {
        // Reads the text already set. toString drops any spans it carried.
        String text = textView.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        boolean linked = false;
        if (users != null) {
            for (CommUser user : users) {
                if (user == null || TextUtils.isEmpty(user.name)) {
                    continue;
                }
                // Unlike the feed method, this links only the first occurrence, and it matches the
                // bare name without "@".
                int start = text.indexOf(user.name);
                if (start >= 0) {
                    link(builder, start, start + user.name.length(), clickUser(user, userListener));
                    linked = true;
                }
            }
        }
        show(textView, builder, linked);
    }

    /**
     * The null listener check happens at click time, so a span with no listener does nothing when
     * tapped.
     */
    private static Runnable clickUser(final CommUser user, final OnUserClickedListener listener) {
        return new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUserClicked(user);
                }
            }
        };
    }

    private static boolean linkAll(SpannableStringBuilder builder, String text, String key, Runnable onClick) {
        boolean found = false;
        int start = text.indexOf(key);
        while (start >= 0) {
            link(builder, start, start + key.length(), onClick);
            found = true;
            // The next search starts at the end of the current match, so occurrences never
            // overlap.
            start = text.indexOf(key, start + key.length());
        }
        return found;
    }

    private static void link(SpannableStringBuilder builder, int start, int end, final Runnable onClick) {
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(LINK_COLOR);
                ds.setUnderlineText(false);
            }
        }, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void show(TextView textView, CharSequence text, boolean linked) {
        textView.setText(text);
        // A ClickableSpan gets no clicks without a movement method such as LinkMovementMethod.
        // When nothing was linked, the view's current movement method is left unchanged.
        if (linked) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
