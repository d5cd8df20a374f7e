/*
 * Base FrameLayout for a player card: inflateView inflates the subclass layout into this view once
 * and then calls setupViews, and the card keeps flags for real visibility, start, init and
 * readiness. Detaching the inflated content resets realVisible to false, and markReady sets ready
 * regardless of its arguments. Only the three-argument constructor calls ActivityUtils.init.
 */
package com.cyvenor.ssp.viewcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.rallerel.imgo.util.ActivityUtils;
import com.cyvenor.ssp.SspViewInterface;

/**
 * 播放卡片基础类
 */
public abstract class BaseView extends FrameLayout implements SspViewInterface {

    protected View contentView;
    protected String contentId;

    // 当前是否真实可见
    protected boolean realVisible;
    protected boolean started;
    protected boolean inited = false;
    protected boolean ready;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void setupViews();

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ActivityUtils.init(getContext());
    }

    protected abstract int getLayoutResId();

    protected void markReady(int delayLoadTaskId, boolean hasLoadedData, boolean hasSelectedBigData) {
        this.ready = true;
    }

    protected boolean getRealVisible() {
        return realVisible;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Guarded by contentView, so repeated calls return the same view and setupViews runs only
     * once; since the layout is attached to this card, inflate returns the card itself, which
     * becomes contentView.
     */
    public View inflateView(Context context) {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
            contentView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    realVisible = false;
                }
            });
            setupViews();
        }
        return contentView;
    }

    public void setRealVisible(boolean realVisible) {
        this.realVisible = realVisible;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

}
