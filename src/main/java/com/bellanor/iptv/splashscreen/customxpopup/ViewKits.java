/*
 * Helpers that turn marker substrings inside a message into coloured, tappable spans on a
 * TextView. flagTextNewColor marks the first occurrence of two different markers, each with its
 * own listener. flagTextColor marks every case-insensitive occurrence of a single marker with one
 * shared listener. Both wrap listeners in MyClickableSpan and set LinkMovementMethod so that taps
 * on the spans reach them.
 */
package com.bellanor.iptv.splashscreen.customxpopup;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class ViewKits {
    /**
     * Runs only when the first marker appears, compared ignoring case; otherwise the TextView's
     * text is left unchanged. Positions come from case-sensitive indexOf, so only the first exact
     * occurrence of each marker is styled. Example: text "see AB and CD" with markers "AB" and
     * "CD" gives spans from 4 to 6 and from 11 to 13.
     */
    public static void flagTextNewColor(TextView textView, String text, String flagText_one, String flagText_two, int color, View.OnClickListener onClickListener, View.OnClickListener onClickListeners) {
        if (text.toLowerCase().contains(flagText_one.toLowerCase())) {
            int flagTextLenth_one = flagText_one.length();
            int flagTextLenth_two = flagText_two.length();
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            int index_one = text.indexOf(flagText_one);
            int index_two = text.indexOf(flagText_two);
            // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at a span's end extends the span, while
            // text inserted at its start does not.
            style.setSpan(new ForegroundColorSpan(color), index_one, index_one + flagTextLenth_one, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(color), index_two, index_two + flagTextLenth_two, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            if (onClickListener != null) {
                style.setSpan(new MyClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onClickListener.onClick(widget);
                    }
                }, index_one, index_one + flagTextLenth_one, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            }
            if (onClickListeners != null) {
                style.setSpan(new MyClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onClickListeners.onClick(widget);
                    }
                }, index_two, index_two + flagTextLenth_two, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            }
            // Without LinkMovementMethod the TextView would not pass taps on to the
            // ClickableSpans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(style);
        }
    }

    public static void flagTextColor(TextView textView, String text, String flagText, int color, View.OnClickListener onClickListener) {
        if (text.toLowerCase().contains(flagText.toLowerCase())) {
            int flagTextLenth = flagText.length();
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Each search resumes at index, which jumps past the previous match, so matches never
            // overlap; the loop ends when indexOf returns -1. Example: "abAB" with marker "ab"
            // matches at 0 and 2, and the search from 4 then returns -1.
            int index = 0;
            do {
                index = text.toLowerCase().indexOf(flagText.toLowerCase(), index);

                if (-1 != index) {
                    style.setSpan(new ForegroundColorSpan(color), index, index + flagTextLenth, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    if (onClickListener != null) {
                        style.setSpan(new MyClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                onClickListener.onClick(widget);
                            }
                        }, index, index + flagTextLenth, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        // The movement method is set only when there is a listener, since
                        // colour-only spans need no tap handling.
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    index += flagTextLenth;
                }
            } while (-1 != index);
            // setText runs once, after every span has been added.
            textView.setText(style);
        }
    }

    /**
     * Subclasses provide only onClick; both helpers create one for each tappable range.
     */
    public static abstract class MyClickableSpan extends ClickableSpan {
        // Leaves the draw state untouched so the span keeps only its color span styling
        @Override
        public void updateDrawState(final TextPaint textPaint) {
        }
    }
}
