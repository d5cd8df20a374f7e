/*
 * Popup menu for one comment offering reply, copy and like; each action runs and then dismisses
 * the popup. The caller supplies the reply and like handlers, while copy places the comment's own
 * content on the clipboard.
 */
package com.bellanor.iptv.home.homerecommend.player.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.player.bean.CyanCommentBean;

public class CommentReplyPopupMenu extends PopupWindow {
    private CyanCommentBean bean;
    private Context mContext;
    private View.OnClickListener mLikeClick;
    private View.OnClickListener mReplyClick;

    public CommentReplyPopupMenu(Context mContext, CyanCommentBean bean, View.OnClickListener mReplyClick, View.OnClickListener mLikeClick) {
        super(mContext);
        this.mContext = mContext;
        this.bean = bean;
        this.mReplyClick = mReplyClick;
        this.mLikeClick = mLikeClick;
        initView(mContext);
    }


    protected void initView(final Context mContext) {

        View menuView = LayoutInflater.from(mContext).inflate(R.layout.comment_popup_layout, null);

        // Gives the popup an empty bitmap background taken from the application's resources.
        this.setBackgroundDrawable(new BitmapDrawable(WiseTVClientApp.getInstance().getResources()));
        this.setContentView(menuView);
//设置PopupWindow可获得焦点
        this.setFocusable(true);
        menuView.setFocusableInTouchMode(true);
        menuView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back dismisses a showing popup and consumes the key; any other key, or back
                // while hidden, returns false so normal handling continues.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isShowing()) {
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });


        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView reply = (TextView) menuView.findViewById(R.id.reply);
        TextView copy = (TextView) menuView.findViewById(R.id.copy);
        // Unlike the other two views, the like view's id comes from com.teltenix.R, so the
        // inflated layout must contain that id.
        TextView up = (TextView) menuView.findViewById(com.teltenix.R.id.up);
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both caller handlers are optional; null is skipped, and the popup is dismissed
                // either way.
                if (mReplyClick != null) {
                    mReplyClick.onClick(v);
                }
                dismiss();
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the comment's text through the system clipboard service, using the
                // context given to the constructor.
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context
                        .CLIPBOARD_SERVICE);
                clipboard.setText(bean.getContent());
                dismiss();
            }
        });

        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLikeClick != null) {
                    mLikeClick.onClick(v);
                }
                dismiss();
            }
        });
    }
}
