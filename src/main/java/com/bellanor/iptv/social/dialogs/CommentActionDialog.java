/*
 * Shows a full-width bottom action sheet for one comment with reply, report or delete, and cancel.
 * The four-argument constructor first builds the views through the theme constructor, then stores
 * the comment, its feed item and a result callback. When the dialog is attached it shows delete to
 * the comment's author or to an admin who has delete permission, and report to everyone else.
 * Report and delete each close the sheet, ask for confirmation, call UmengDataApi, and notify the
 * callback only when the server call succeeds.
 */
package com.bellanor.iptv.social.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;

public class CommentActionDialog extends Dialog {

    private TextView mReportText;
    private TextView mReplyText;
    private TextView mCannelText;
    /**
     * Refreshed from getWindow() on every show and dismiss; the local variable in initDialog does
     * not update this field.
     */
    protected Window window = null;
    private Comment mComment;
    private FeedItem mFeedItem;
    private onActionResult mOnActionResult;
    private TextView mDeleteText;
    public CommentActionDialog(Context context, int theme) {
        // The content view must be set in initDialog before initViewClickListener runs, because
        // that method finds its views in the dialog's content.
        super(context, theme);
        initDialog();
        initViewClickListener();
    }
    public CommentActionDialog(Context context, Comment mComment, FeedItem mFeedItem,onActionResult mOnActionResult) {
        this(context, R.style.umeng_comm_action_dialog_fullscreen);
        // These fields are assigned only after the theme constructor has built the views, so
        // anything that depends on the comment must wait until the dialog is attached.
        this.mComment = mComment;
        this.mFeedItem = mFeedItem;
        this.mOnActionResult = mOnActionResult;

    }


    private void initDialog() {
        setContentView(R.layout.umeng_comm_report_reply_comment_dialog);
        setCanceledOnTouchOutside(true);

        // wl is the window's own attributes object, so setAttributes applies both the MATCH_PARENT
        // × WRAP_CONTENT size set by setLayout and the bottom gravity. Together they make the
        // dialog a full-width sheet at the bottom of the screen.
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    @Override
    public void show() {
        window = getWindow();
        // The window animation style is applied on every show and dismiss, so entering and leaving
        // use dialogWindowAnim.
        window.setWindowAnimations(R.style.dialogWindowAnim);
        super.show();
    }

    @Override
    public void dismiss() {
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        super.dismiss();
    }

    private void initViewClickListener() {

        mReportText = (TextView) findViewById(R.id.umeng_comm_report_comment_tv);
        mReplyText = (TextView) findViewById(R.id.umeng_comm_reply_comment_tv);
        mCannelText = (TextView) findViewById(R.id.umeng_comm_cancel_tv);
        mDeleteText = (TextView) findViewById(R.id.umeng_comm_delete_comment_tv);

        mReplyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                replyComment();
            }
        });
        mReportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                reportComment();
            }
        });
        mCannelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CommentActionDialog.this.dismiss();
            }
        });
        mDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                deleteComment();
            }
        });
    }

    /**
     * The delete-or-report choice is made here rather than in the constructor, because mComment is
     * still null while the views are being built.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isDeleteable()) {
            mDeleteText.setVisibility(View.VISIBLE);
            mReportText.setVisibility(View.GONE);
        } else {
            mDeleteText.setVisibility(View.GONE);
            mReportText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The sheet is dismissed before the confirmation opens, so only one dialog is on screen.
     * mComment and mOnActionResult must be non-null when the user confirms.
     */
    protected void reportComment() {
        dismiss();
        ConfirmDialog.showDialog(getContext(), WiseTVClientApp.getInstance().getResources().getString(R.string.umeng_comm_sure_spam),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        UmengDataApi.getInstance().reportComment(mComment.id, new UmengDataApi.OnFetchResultListener<Boolean>() {
                            @Override
                            public void onResultSuccess(ResponseBean<Boolean> result) {
                                mOnActionResult.onCommentReport(mComment);
                            }

                            @Override
                            public void onResultFailed() {

                            }
                        });
                    }
                });
    }
    protected void replyComment() {
        dismiss();
        // Opens the comment editor through the main activity's social fragment, passing the
        // comment's author and id so the new comment is a reply to this one.
        WiseTVClientApp.getInstance().getMainActivity().getSocialMainFragment().showCommentEditActivity(mComment.creator, mFeedItem, mComment.id);
    }

    protected void deleteComment() {
        dismiss();
        ConfirmDialog.showDialog(getContext(), WiseTVClientApp.getInstance().getResources().getString(R.string.umeng_comm_delete_comment),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Both the feed item and the comment are sent, so the delete request is
                        // tied to the post the comment belongs to.
                        UmengDataApi.getInstance().deleteComment(mFeedItem,mComment,new UmengDataApi.OnFetchResultListener<Boolean>() {
                            @Override
                            public void onResultSuccess(ResponseBean<Boolean> result) {
                                mOnActionResult.onCommentDelete(mComment);
                            }

                            @Override
                            public void onResultFailed() {

                            }
                        });
                    }
                });
    }

    /**
     * Requires a logged-in user, since its id and permissions are read directly. With a null
     * comment, only the admin rule can grant deletion. An admin who lacks DELETE_CONTENT, looking
     * at someone else's comment, gets false, so report is shown instead.
     */
    private boolean isDeleteable() {
        CommUser loginedUser = CommConfig.getConfig().loginedUser;
        boolean isCommentOwner = false;
        boolean isAdminWithDelete = false;

        if (mComment != null && loginedUser.id.equals(mComment.creator.id)) {
            isCommentOwner = true;
        }
        if (loginedUser.permisson == CommUser.Permisson.ADMIN
                && loginedUser.subPermissions
                .contains(CommUser.SubPermission.DELETE_CONTENT)) {
            isAdminWithDelete = true;
        }
        return isCommentOwner || isAdminWithDelete;
    }

    /**
     * Called only after a successful server response; a failed report or delete triggers no
     * callback.
     */
    public interface onActionResult{
        void onCommentDelete(Comment mComment);
        void onCommentReport(Comment mComment);
    }

}
