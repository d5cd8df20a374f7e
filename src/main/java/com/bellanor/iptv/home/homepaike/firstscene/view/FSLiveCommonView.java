/*
 * Streamer-side variant: touches on the message area are not observed, clearMembers does nothing,
 * setMsgRvVisible sets the list's visibility directly, and addTextMsgForLiveMain lets the caller
 * suppress the new-message tip.
 */
package com.bellanor.iptv.home.homepaike.firstscene.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.bellanor.iptv.home.widget.chatroom.bean.Message;

public class FSLiveCommonView extends FSLiveAndWatchCommonView {
    public FSLiveCommonView(FragmentActivity activity, RelativeLayout relativeLayout) {
        super(activity, relativeLayout);
    }

    public FSLiveCommonView(FragmentActivity activity, RelativeLayout relativeLayout, LinearLayout ll) {
        super(activity, relativeLayout);
        // Runs after the base constructor, so the landscape member views replace the portrait ones
        // bound there.
        super.resetWatchViewsForLandscape(ll);
    }

    @Override
    public void clearMembers() {

    }

    @Override
    public void setMsgRvVisible(int visible) {
        mMsgRv.setVisibility(visible);
    }

    @Override
    protected void setMsgRvClickable() {
        // 直播端不监听消息列表的触摸
        mMsgLl.setOnTouchListener(null);
        // 消息列表
        mMsgRv.setOnTouchListener(null);
    }

    /**
     * 直播主界面添加消息，不在底部时按需显示新消息提示
     * @param msg
     */
    public void addTextMsgForLiveMain(Message msg, boolean showNewMessageTip) {
        if (msg == null) return;
        mMsgItemAdapter.addItem(msg);
        // When the list auto-scrolls nothing more happens; otherwise the tip appears only if the
        // caller asks for it.
        if (!skipToTailIfListViewAtBottom()) {
            if (showNewMessageTip) {
                mNewMessageTv.setVisibility(View.VISIBLE);
            }
        }
    }
}
