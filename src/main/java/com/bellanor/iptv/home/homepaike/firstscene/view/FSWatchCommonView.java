/*
 * Viewer-side variant: every touch-down on the message area or list reports a praise through the
 * optional callback. setMsgRvVisible does nothing, and clearMembers empties the avatar strip.
 */
package com.bellanor.iptv.home.homepaike.firstscene.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

public class FSWatchCommonView extends FSLiveAndWatchCommonView {

    /**
     * watch 常用的view的回调事件
     */
    private FSWatchCommonViewCallback mFSWatchCommonViewCallback;

    /**
     * With this constructor no callback is set, so touches on the message area send no praise.
     */
    public FSWatchCommonView(FragmentActivity activity, RelativeLayout RelativeLayout) {
        super(activity, RelativeLayout);
    }

    /**
     * 传入点击回调
     * @param activity
     * @param RelativeLayout
     * @param callback
     */
    public FSWatchCommonView(FragmentActivity activity, RelativeLayout RelativeLayout, FSWatchCommonViewCallback callback) {
        super(activity, RelativeLayout);
        // Assigned after super() has already installed the touch listeners; that works because the
        // listeners read this field at touch time.
        this.mFSWatchCommonViewCallback = callback;
    }

    /**
     * The landscape rebind runs last, after the base constructor has bound the portrait views.
     */
    public FSWatchCommonView(FragmentActivity activity, RelativeLayout relativeLayout, LinearLayout ll, FSWatchCommonViewCallback callback) {
        super(activity, relativeLayout);
        this.mFSWatchCommonViewCallback = callback;
        super.resetWatchViewsForLandscape(ll);
    }

    @Override
    public void setMsgRvVisible(int visible) {

    }

    @Override
    protected void setMsgRvClickable() {
        //  消息列表相关布局 观看的时候要监听是否被点击了
        mMsgLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 手势为点击
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mFSWatchCommonViewCallback != null) {
                        mFSWatchCommonViewCallback.userClickPraise();
                    }
                }
                // Returning false leaves the event unconsumed, so the area still scrolls and its
                // children still receive clicks.
                return false;
            }
        });
        // 消息列表
        mMsgRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 手势为点击
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mFSWatchCommonViewCallback != null) {
                        mFSWatchCommonViewCallback.userClickPraise();
                    }
                }
                // Same as above: the list keeps its own scrolling and item clicks after the praise
                // is reported.
                return false;
            }
        });
    }

    @Override
    public void clearMembers() {
        if (mWatchMemberLL != null) {
            // Removes every avatar from the container currently bound, which is the landscape one
            // if resetWatchViewsForLandscape has run.
            mWatchMemberLL.removeAllViews();
        }
    }

    public interface FSWatchCommonViewCallback {
        //        用户点赞
        void userClickPraise();
    }
}
