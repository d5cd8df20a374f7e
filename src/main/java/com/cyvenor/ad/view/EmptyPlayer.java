/*
 * Player for the case where there is no ad content: it builds a blank drawee view and, on start,
 * reports error 100100 at once instead of playing anything.
 */
package com.cyvenor.ad.view;

import android.content.Context;
import android.view.View;

import com.teltenix.ads.api.render.MySimpleDraweeView;

public class EmptyPlayer extends AbstractAdPlayer {
    private MySimpleDraweeView placeholderView;

    @Override
    public void initPlayer(Context context) {
        this.placeholderView = new MySimpleDraweeView(context);
    }

    @Override
    public View getView() {
        return this.placeholderView;
    }

    @Override
    public void start() {
        // super.start is not called, so no timeout is armed and the error is the only event the
        // listener gets.
        this.running = true;
        this.currentCount = 0;
        if (this.listener != null)
            this.listener.onError("",100100, "data is empty");
    }
}
