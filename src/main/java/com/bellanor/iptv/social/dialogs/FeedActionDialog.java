/*
 * Provides a bottom-anchored action menu for one feed post with report content, report author,
 * copy text, delete, favourite toggle and share. Construction inflates the layout and wires every
 * click handler. onAttachedToWindow then decides, for each showing, which rows are visible by
 * comparing the logged-in user with the post's creator. Report and delete actions close the menu,
 * ask for confirmation through ConfirmDialog, then call UmengDataApi asynchronously and forward
 * the outcome to OnFeedActionResultListener. Most handlers and onAttachedToWindow dereference both
 * the feed item and the result listener, so both must be set before the dialog is shown, as the
 * three-argument constructor does.
 */
package com.bellanor.iptv.social.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.listener.OnFeedActionResultListener;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.ShareContent;
import com.umeng.comm.core.sdkmanager.ShareSDKManager;

import java.util.List;

/**
 * Every action row is looked up and wired once in the constructor, so the view fields are non-null
 * from then on, while their visibility is recomputed on attach.
 */
public class FeedActionDialog extends Dialog {

    /**
     * Public and assigned only by the three-argument constructor; with the two-argument
     * constructor it must be assigned before show, because onAttachedToWindow and the handlers
     * read it.
     */
    public FeedItem mFeedItem;
    public View mDeleteView, mCopyView;
    public View mReportView;
    public View mShareView;
    public View mSaveView;
    public View mReportUser;
    public View mSetRecommened;
    public TextView mFavoriteTextView;
    /**
     * Reassigned from getWindow() in show and dismiss; initDialog uses its own local window
     * instead.
     */
    protected Window window = null;
    Context mContext;
    private OnFeedActionResultListener onFeedActionResultListener;

    /**
     * Layout and listeners are set up here, before any feed item exists, which is why they read
     * mFeedItem only when clicked or attached.
     */
    public FeedActionDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initDialog();
        initViewClickListeners();
    }

    public FeedActionDialog(Context context, FeedItem feedItem, OnFeedActionResultListener onFeedActionResultListener) {
        // Uses the action dialog's full-screen style; the feed item and listener are stored after
        // the views are already wired.
        this(context, R.style.umeng_comm_action_dialog_fullscreen);
        mFeedItem = feedItem;
        this.onFeedActionResultListener = onFeedActionResultListener;
    }

    @Override
    public void show() {
        // The window animation style is set on every show and dismiss so that entering and leaving
        // both use the same animation.
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        super.show();
    }

    @Override
    public void dismiss() {
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        super.dismiss();
    }

    /**
     * 初始化对话框
     */
    private void initDialog() {
        // Full width, height wrapping the rows, and gravity BOTTOM together make the menu appear
        // as a sheet along the bottom edge; tapping outside it cancels.
        setContentView(R.layout.umeng_comm_more_dialog_layout);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * 初始化点击事件
     */
    protected void initViewClickListeners() {
        // 举报
        mReportView = findViewById(R.id.umeng_comm_report_layout);
        // The menu is dismissed first so that the confirmation alert opened by report() is not
        // stacked above it.
        mReportView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                report();
            }
        });

        // 复制
        mCopyView = findViewById(R.id.umeng_comm_copy_layout);
        mCopyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // copyToClipboard dismisses the menu itself.
                copyToClipboard();
            }
        });

        // 删除
        mDeleteView = findViewById(R.id.umeng_comm_delete_layout);
        mDeleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteFeed();
            }
        });

        // 取消
        findViewById(R.id.umeng_comm_cancel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 收藏
        mSaveView = findViewById(R.id.umeng_comm_savepost_layout);
        mFavoriteTextView = (TextView) findViewById(R.id.umeng_comm_savepost_tv);
        mSaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFavoriteBtnClick();
            }
        });


        // 分享
        mShareView = findViewById(R.id.umeng_comm_share_layout);
        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds share content from the post. For a forwarded post (sourceFeed non-null),
                // the image comes from the original post, and only the first image is used. If the
                // post's own link is empty, the original's link is used: a forward with an empty
                // shareLink whose source has link L shares L.
                ShareContent content = new ShareContent();
                content.mText = mFeedItem.text;
                List<ImageItem> imageItems = mFeedItem.imageUrls;
                if (mFeedItem.sourceFeed != null) {
                    imageItems = mFeedItem.sourceFeed.imageUrls;
                }
                if (imageItems.size() > 0) {
                    content.mImageItem = imageItems.get(0);
                }
                content.mTargetUrl = mFeedItem.shareLink;
                if (TextUtils.isEmpty(content.mTargetUrl) && mFeedItem.sourceFeed != null) {
                    content.mTargetUrl = mFeedItem.sourceFeed.shareLink;
                }
                content.mFeedId = mFeedItem.id;
                content.mTitle = mFeedItem.text;
                // The dialog's context is cast to Activity here, so the dialog must be created
                // with an Activity context for sharing to work.
                ShareSDKManager.getInstance().getCurrentSDK().share((Activity) mContext, content);
                dismiss();
            }
        });

        // 举报用户
        mReportUser = findViewById(R.id.umeng_comm_userreport_layout);
        mReportUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                reportUser();
            }
        });

        // 设置为推荐
        mSetRecommened = findViewById(R.id.umeng_comm_recommend_layout);
        // The recommend row is always hidden; no listener is attached to it.
        mSetRecommened.setVisibility(View.GONE);


    }

    /**
     * Runs each time the dialog window is attached, so row visibility and the favourite label
     * reflect the current login state and the current value of isCollected at that point.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mSaveView.setVisibility(View.VISIBLE);
        mShareView.setVisibility(View.VISIBLE);

        if (!isDeleteable()) {
            mDeleteView.setVisibility(View.GONE);
        } else {
            // When delete is allowed the row stays visible and gets a white background.
            mDeleteView.setBackgroundColor(Color.WHITE);
        }
        // 如果是自己发布的就没有举报功能
        if (isReportable()) {
            mReportUser.setVisibility(View.VISIBLE);
            mReportView.setVisibility(View.VISIBLE);
        } else {
            mReportUser.setVisibility(View.GONE);
            mReportView.setVisibility(View.GONE);
        }
        updateFavoriteBtnState();

    }

    /**
     * 复制到剪贴板
     */
    private void copyToClipboard() {
        // Closes the menu before copying, then copies only the post text, without images or links.
        dismiss();
        // ClipData and the content ClipboardManager need API 11 (Honeycomb); older devices fall
        // back to the text ClipboardManager and setText.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager)
                    getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText("feed_text", mFeedItem.text);
            cmb.setPrimaryClip(data);
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(mFeedItem.text);
        }

        // The listener is told once the text has been placed on the clipboard; no success flag is
        // passed.
        onFeedActionResultListener.onCopy();
    }

    /**
     * True when the logged-in user created the post, or when that user has ADMIN permission
     * together with the DELETE_CONTENT sub-permission. For example, an admin without
     * DELETE_CONTENT viewing someone else's post gets false, and the delete row is hidden.
     */
    private boolean isDeleteable() {
        // feed不空，且是当前用户发布的feed

        CommUser me = CommConfig.getConfig().loginedUser;
        boolean deleteable = mFeedItem != null && me.id.equals(mFeedItem.creator.id);

        // 或者管理员并且有删除权限
        boolean isAdminDelete = me.permisson == CommUser.Permisson.ADMIN
                && me.subPermissions.contains(CommUser.SubPermission.DELETE_CONTENT);
        return deleteable || isAdminDelete;
    }

    /**
     * Returns false when UserPermissionManager reports no login permission. Otherwise it returns
     * true only when the post's creator is not the logged-in user, so users cannot report their
     * own posts.
     */
    private boolean isReportable() {
        if (!isUserLogin()) {
            return false;
        }
        return !CommConfig.getConfig().loginedUser.id.equals(mFeedItem.creator.id);
    }

    private boolean isUserLogin() {
        return UserPermissionManager.getInstance().isHasPermission(
                UserPermissionManager.UserPermission.PERMISSION_LOGIN);
    }

    /**
     * 举报
     */
    protected void report() {
        // Only the positive button triggers the report; Cancel passes no listener, so nothing is
        // sent.
        dismiss();
        ConfirmDialog.showDialog(getContext(), WiseTVClientApp.getInstance().getResources().getString(R.string.umeng_comm_sure_spam),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On success the server's boolean payload is forwarded; on failure the
                        // listener receives false, so the caller hears back either way.
                        UmengDataApi.getInstance().reportCurrentFeed(mFeedItem,
                                new UmengDataApi.OnFetchResultListener<Boolean>() {

                                    @Override
                                    public void onResultSuccess(ResponseBean<Boolean> responeData) {
                                        onFeedActionResultListener.onReportContent(responeData.getData());
                                    }

                                    @Override
                                    public void onResultFailed() {
                                        onFeedActionResultListener.onReportContent(false);
                                    }
                                });
                    }
                });
    }

    /**
     * 举报用户
     */
    protected void reportUser() {
        // Uses the same confirmation text as report(), but sends a report against the post's
        // author rather than the content.
        dismiss();
        ConfirmDialog.showDialog(getContext(), WiseTVClientApp.getInstance().getResources().getString(R.string.umeng_comm_sure_spam),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UmengDataApi.getInstance().reportFeedUser(mFeedItem,
                                new UmengDataApi.OnFetchResultListener<Boolean>() {

                                    @Override
                                    public void onResultSuccess(ResponseBean<Boolean> responeData) {
                                        onFeedActionResultListener.onReportUser(responeData.getData());
                                    }

                                    @Override
                                    public void onResultFailed() {
                                        onFeedActionResultListener.onReportUser(false);
                                    }
                                });
                    }
                });

    }

    /**
     * 删除当前mFeed
     */
    protected void deleteFeed() {
        // On success or failure, the listener gets the affected feed item along with the outcome,
        // so the caller can remove it from its list.
        dismiss();
        ConfirmDialog.showDialog(getContext(), WiseTVClientApp.getInstance().getResources().getString(R.string.umeng_comm_delete_tips),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UmengDataApi.getInstance().deleteFeed(mFeedItem,
                                new UmengDataApi.OnFetchResultListener<Boolean>() {

                                    @Override
                                    public void onResultSuccess(ResponseBean<Boolean> responeData) {
                                        onFeedActionResultListener.onDelete(responeData.getData(), mFeedItem);
                                    }

                                    @Override
                                    public void onResultFailed() {
                                        onFeedActionResultListener.onDelete(false, mFeedItem);
                                    }
                                });
                    }
                });
    }

    /**
     * The label offers the opposite of the current state: an uncollected post shows the favourite
     * text, and a collected one shows the cancel-favourite text.
     */
    public void updateFavoriteBtnState() {
        String favoriteText;
        if (!mFeedItem.isCollected) {
            favoriteText = WiseTVClientApp.getInstance().getResources().getString(R.string.umeng_comm_favorites);
        } else {
            favoriteText = WiseTVClientApp.getInstance().getResources().getString(R.string.umeng_comm_cancel_favorites);
        }
        mFavoriteTextView.setText(favoriteText);
    }

    /**
     * Toggles the favourite state based on isCollected at click time. The listener is called only
     * when the request succeeds with a true payload, and it receives the new state: false after
     * cancelling, true after adding. A failure or a false payload produces no callback.
     * isCollected itself is not changed here.
     */
    public void handleFavoriteBtnClick() {
        dismiss();
        if (mFeedItem.isCollected) {
            UmengDataApi.getInstance().cancelFavouriteFeed(mFeedItem, new UmengDataApi.OnFetchResultListener<Boolean>() {

                @Override
                public void onResultFailed() {

                }

                @Override
                public void onResultSuccess(ResponseBean<Boolean> responeData) {
                    if (responeData.getData()) {
                        onFeedActionResultListener.onChangeFavourite(false, mFeedItem);
                    }
                }
            });
        } else {
            UmengDataApi.getInstance().favouriteFeed(mFeedItem, new UmengDataApi.OnFetchResultListener<Boolean>() {

                @Override
                public void onResultFailed() {

                }

                @Override
                public void onResultSuccess(ResponseBean<Boolean> responeData) {
                    if (responeData.getData()) {
                        onFeedActionResultListener.onChangeFavourite(true, mFeedItem);
                    }
                }
            });
        }
    }
}
