/*
 * Lets the user write a comment on a feed, or a reply to a user or comment, with at most one image
 * and an emoji board. onViewCreated reads the reply user, reply comment id and feed from the
 * arguments, and closes the screen if there are none. Typing, picking an image and deleting it all
 * re-evaluate the send button: it is enabled only when there is text or an image and the text fits
 * the configured length. Send validates the content, shows a loading dialog and hands the comment
 * to CommentSendUtil with this fragment as callback. Success returns the new comment to the host
 * activity with RESULT_OK, and a Handler queues the keyboard show and hide requests.
 */
package com.bellanor.iptv.social.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.emoji.EmojiBean;
import com.bellanor.iptv.social.emoji.EmojiBorad;
import com.bellanor.iptv.social.imagetools.activity.PhotoSelectorActivity;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.social.utils.CommentSendUtil;
import com.bellanor.iptv.social.view.CommentEditText;
import com.bellanor.iptv.social.view.SquareImageView;
import com.bellanor.iptv.utils.LoadingDialogManager;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.imagepicker.ImagePicker;
import com.umeng.comm.core.sdkmanager.ImagePickerManager;
import com.umeng.comm.core.utils.ToastMsg;

import java.util.List;

/**
 * 评论发送界面
 * 
 **/
public class CommentEditFragment extends Fragment implements
        UmengDataApi.OnFetchResultListener<Comment> {

    // 评论编辑框
    protected CommentEditText mCommentEditText;

    // 评论字数限制提示
    protected TextView mCharLimit;

    // 评论发送按钮
    protected TextView mCommentSendView;

    // 键盘/表情切换按钮
    protected ImageView mEmojiImageView;

    // 表情视图
    protected EmojiBorad mEmojiBoard;

    // 键盘图标
    protected int mKeyboardIconRes;

    // 表情图标
    protected int mEmojiIconRes;

    // 图片选择按钮
    protected View mPickImgBtn;

    // 评论要回复的user，不设置可以为null
    protected CommUser mReplyUser;

    // 评论要回复的评论id，不设置可以为""
    protected String mReplyCommentId = "";

    // 所回复的feed
    private FeedItem mReplyFeed;

    // 已选图片显示区域
    protected SquareImageView mSelectedImgView;

    // 删除图片按钮
    protected View mDeleteBtn;

    // 评论输入法管理
    protected InputMethodManager mInputMgr;

    // 图片原始路径
    protected String mImagePath;

    // 评论加载视图
    protected View mCommentLayout;

    // 检查输入法加载完成
    protected int totalTime = 0;

    /**
     * Only ever set to true here, once the retry loop has focused the edit text. After that, later
     * show requests still call showSoftInput but never reset the counter or request focus again.
     */
    protected boolean isFinish = false;

    /**
     * Bound to the comment box in onCreateView; the emoji board's delete key sends KEYCODE_DEL
     * through it as a keyboard would.
     */
    protected BaseInputConnection mInputConnection = null;

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the fragment. what 0 shows the keyboard with retries, what 1 hides it.
     */
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // obj is always the target view, set by sendInputMethodMessage or copied from the
            // previous retry.
            View view = (View)msg.obj;

            if (msg.what == 0) {

                // The request is retried every 50 ms while showSoftInput returns false. After 60
                // failed tries totalTime reaches 3000, and the next pass stops and focuses the
                // view anyway.
                if (mInputMgr.showSoftInput(view, 0) || totalTime >= 3000) {
                    if (!isFinish) {
                        // The counter is reset so that a later show request starts its retries
                        // from zero.
                        totalTime = 0;
                        view.requestFocus();
                        isFinish = true;
                    }
                } else {
                    // 输入法尚未弹出，50ms后重试，最多3秒
                    totalTime += 50;
                    // The retry sends a copy made with Message.obtain(msg), which keeps what and
                    // obj. The looper recycles the original once handleMessage returns, so it
                    // cannot be sent again.
                    Message rMessage = Message.obtain(msg);
                    mHandler.sendMessageDelayed(rMessage, 50);
                }

            }

            else if (msg.what == 1) {
                // 关闭输入法

                mInputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mCommentLayout = inflater.inflate(R.layout.umeng_comm_comment_layout,
                container, false);
        mCharLimit = (TextView)mCommentLayout.findViewById(R.id.charlimit);
        mCommentEditText = (CommentEditText)mCommentLayout
                .findViewById(R.id.umeng_comm_comment_edittext);
        mCommentEditText.setCharDisplay(mCharLimit);
        mCommentEditText.setGravity(Gravity.NO_GRAVITY);

        // 需要添加否则 输入框会出现重复回车时以单行模式显示
        mCommentEditText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Turning off single-line mode and horizontal scrolling makes long text wrap onto new
        // lines instead of scrolling sideways.
        mCommentEditText.setSingleLine(false);
        mCommentEditText.setHorizontallyScrolling(false);

        // Back in the editor closes the whole screen: the emoji board is hidden and the activity
        // gets RESULT_CANCELED before back is forwarded.
        mCommentEditText.setEditTextBackListener(new CommentEditText.EditTextBackEventListener() {
            @Override
            public boolean onClickBack() {
                mEmojiBoard.setVisibility(View.GONE);
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().onBackPressed();
                return true;
            }
        });
        mCommentEditText.setTextChangeListener(new CommentEditText.OnTextChangeListener() {

            @Override
            public void onTextChange(String content) {
                // Send is enabled when there is text or an image and the text is no longer than
                // CommConfig's mCommentLen. An empty box with a picked image enables it, while
                // text over the limit disables it even with an image.
                if ((TextUtils.isEmpty(content) && TextUtils.isEmpty(mImagePath))
                        || content.length() > CommConfig.getConfig().mCommentLen) {
                    mCommentSendView.setEnabled(false);
                } else {
                    mCommentSendView.setEnabled(true);
                }
            }
        });

        mCommentEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEmojiBoard.setVisibility(View.GONE);
            }
        });
        mSelectedImgView = (SquareImageView)mCommentLayout
                .findViewById(R.id.umeng_comm_image_selected);
        // The thumbnail doubles as the add-image button. showSelectedImg makes it unclickable and
        // deleteSelectedImg makes it clickable again, so only one image can be chosen at a time.
        mSelectedImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPickImagesPage();
            }
        });
        Drawable selectedDrawable = WiseTVClientApp.getInstance().getResources().getDrawable(
                R.drawable.umeng_comm_add_image);
        mSelectedImgView.setImageDrawable(selectedDrawable);
        // The delete button stays hidden until showSelectedImg displays an image.
        mDeleteBtn = mCommentLayout.findViewById(R.id.umeng_comm_image_delete);
        mDeleteBtn.setVisibility(View.GONE);
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteSelectedImg();
            }
        });

        // Created after the edit text is found, with fullEditor true, so key events sent through
        // it edit the box's own text.
        mInputConnection = new BaseInputConnection(mCommentEditText, true);

        mCommentSendView = (TextView)mCommentLayout
                .findViewById(R.id.umeng_comm_comment_send_button);
        mCommentSendView.setClickable(true);
        mCommentSendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mCommentEditText.getText().toString();
                // Send checks the content again using Constants.COMMENT_CHARS as its length limit,
                // while the button state uses CommConfig's mCommentLen.
                if (!checkCommentData(content)) {
                    return;
                }
                postComment(content);
            }
        });
        mCommentLayout.findViewById(R.id.umeng_comm_comment_cancel_btn)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel clears the text and any picked image before closing with
                        // RESULT_CANCELED.
                        clearCommentData();
                        getActivity().setResult(Activity.RESULT_CANCELED);
                        getActivity().onBackPressed();
                    }
                });

        mEmojiImageView = (ImageView)mCommentLayout
                .findViewById(R.id.umeng_comm_emoji);
        mEmojiBoard = (EmojiBorad)mCommentLayout
                .findViewById(R.id.umeng_comm_emojiview);
        mEmojiImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the board is visible, the tap hides it and queues a keyboard show.
                // Otherwise it queues a keyboard hide and shows the board afterwards.
                if (mEmojiBoard.getVisibility() == View.VISIBLE) {

                    mEmojiBoard.setVisibility(View.GONE);
                    mEmojiImageView.setImageResource(mEmojiIconRes);

                    // 软键盘调整压缩模式
                    getActivity().getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                    // A what-0 message starts the retry loop in mHandler until the keyboard
                    // appears or 3 seconds pass.
                    sendInputMethodMessage(0, mCommentEditText);

                } else {
                    mEmojiImageView.setImageResource(mKeyboardIconRes);

                    sendInputMethodMessage(1, mCommentEditText);
                    // The hide message was queued first with no delay, so it is handled before
                    // this 80 ms runnable shows the board.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mEmojiBoard.setVisibility(View.VISIBLE);
                        }
                    }, 80);

                }
            }
        });
        mEmojiBoard.setOnEmojiItemClickListener(new EmojiBorad.OnEmojiItemClickListener() {

            @Override
            public void onItemClick(EmojiBean emoji) {
                // The delete entry sends only an ACTION_DOWN of KEYCODE_DEL, which removes the
                // character before the cursor.
                if ("delete".equals(emoji.getEmoji())) {

                    mInputConnection.sendKeyEvent(new KeyEvent(
                            KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));

                } else {
                    // A double emoji counts as 2 characters. With COMMENT_CHARS - 1 characters
                    // already typed, a single emoji still fits, but a double one is refused with a
                    // toast.
                    int ems = 1;
                    if (emoji.isDouble) {
                        ems = 2;
                    }
                    if (mCommentEditText.getText().length() + ems > Constants.COMMENT_CHARS) {
                        ToastMsg.showShortMsgByResName("umeng_comm_comment_text_max");
                        return;
                    }

                    // A selection start below zero means there is no cursor, so the emoji is
                    // appended. Otherwise it replaces the selected range, using min and max
                    // because a backward selection such as 5 to 2 must become 2 to 5.
                    int index = mCommentEditText.getSelectionStart();
                    int endIndex = mCommentEditText.getSelectionEnd();
                    if (index < 0) {
                        mCommentEditText.append(emoji.getEmoji());
                    } else {
                        Editable edit = mCommentEditText.getText();
                        edit.replace(Math.min(index, endIndex),
                                Math.max(index, endIndex), emoji.getEmoji(), 0,
                                emoji.getEmoji().length());
                    }

                }

            }
        });

        // When the box loses focus, the emoji board is hidden as well.
        mCommentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mEmojiBoard.setVisibility(View.GONE);
                }
            }
        });

        // The handler's messages dereference mInputMgr, and it is obtained here, before any click
        // can queue one.
        mInputMgr = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        return mCommentLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing argument key leaves its field null. The hint is built from the reply user and
        // is empty when there is none.
        if (getArguments() != null) {
            mReplyUser = getArguments()
                    .getParcelable("key-comment-reply-user");
            mReplyCommentId = getArguments().getString(
                    "key-comment-reply-id");
            mReplyFeed = getArguments()
                    .getParcelable("key-comment-reply-feed");

            String hint = getReplyPrefix(mReplyUser);
            mCommentEditText.setHint(hint);
        } else {
            // With no arguments there is nothing to comment on, so the screen closes at once as
            // cancelled.
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().onBackPressed();
        }

    }

    /**
     * 向Handler发送打开或关闭键盘的操作指令，Handler中会做相应的消息处理。
     * 
     * @param message
     * @param view
     */
    protected void sendInputMethodMessage(int message, View view) {

        // obtainMessage sets what and targets mHandler; the view rides in obj and the message is
        // sent with no delay.
        Message hMessage = mHandler.obtainMessage(message);
        hMessage.obj = view;
        mHandler.sendMessage(hMessage);

    }

    /**
     * Clears the text, then deleteSelectedImg resets the image and re-evaluates the send button.
     */
    protected void clearCommentData() {
        mCommentEditText.setText("");
        deleteSelectedImg();
    }

    /**
     * Restores the add-image placeholder and recomputes send without the image. For example, text
     * "hi" within the limit keeps send enabled, while an empty box now disables it.
     */
    protected void deleteSelectedImg() {
        mSelectedImgView.setClickable(true);
        Drawable selectedDrawable = WiseTVClientApp.getInstance().getResources().getDrawable(
                R.drawable.umeng_comm_add_image);
        mSelectedImgView.setImageDrawable(selectedDrawable);
        mDeleteBtn.setVisibility(View.GONE);
        String content = mCommentEditText.getText().toString();

        mImagePath = "";
        if (TextUtils.isEmpty(content)
                || content.length() > CommConfig.getConfig().mCommentLen) {
            mCommentSendView.setEnabled(false);
        } else {
            mCommentSendView.setEnabled(true);
        }
    }

    /**
     * key_max 1 limits the picker to one image. The result is delivered to the host activity, so
     * it reaches onActivityResult here only if the activity passes it on.
     */
    protected void jumpToPickImagesPage() {
        Intent intent = new Intent(getActivity(), PhotoSelectorActivity.class);
        intent.putExtra("key_max", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().startActivityForResult(intent, Constants.PICK_IMAGE_REQ_CODE);
    }

    /**
     * 显示选择的图片
     * 
     * @param imgPath
     */
    protected void showSelectedImg(String imgPath) {
        // An empty or null path is ignored, leaving the current image and button state unchanged.
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        mSelectedImgView.setImageUrl(imgPath);
        mSelectedImgView.setClickable(false);
        mDeleteBtn.setVisibility(View.VISIBLE);
        mImagePath = imgPath;
        // 只有图片但无文字时
        mCommentSendView.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Needs the pick request code and non-null extras. The current picker SDK parses the list,
        // and only the first path is shown.
        if (requestCode == Constants.PICK_IMAGE_REQ_CODE && data != null
                && data.getExtras() != null) {
            ImagePicker imageSdk = ImagePickerManager.getInstance().getCurrentSDK();
            List<String> imageList = imageSdk.parsePickedImageList(data);
            // 多张图片话显示第一张
            if (imageList != null && imageList.size() > 0) {
                showSelectedImg(imageList.get(0));
            }
        }

    }

    /**
     * The loading dialog is dismissed in onResultSuccess or onResultFailed. An empty or null
     * mImagePath selects the text-only overload of CommentSendUtil.postComment.
     */
    protected void postComment(String content) {

        LoadingDialogManager.getInstance().showDialog(getActivity());

        if (TextUtils.isEmpty(mImagePath)) {
            new CommentSendUtil(getActivity()).postComment(content, mReplyUser,
                    mReplyCommentId, mReplyFeed, this);
        } else {
            new CommentSendUtil(getActivity()).postComment(content, mImagePath,
                    mReplyUser, mReplyCommentId, mReplyFeed, this);
        }

    }

    /**
     * Rejects a comment with neither text nor image, and text longer than Constants.COMMENT_CHARS.
     * An image with empty text passes both checks.
     */
    protected boolean checkCommentData(String content) {
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(mImagePath)) {
            ToastMsg.showShortMsgByResName("umeng_comm_content_invalid");
            return false;
        }
        if (content.length() > Constants.COMMENT_CHARS) {
            ToastMsg.showShortMsgByResName("umeng_comm_comment_text_overflow");
            return false;
        }
        return true;
    }

    /**
     * Clears the input, then returns the new comment as Parcelable "comment" inside a Bundle
     * stored under "bundle", with RESULT_OK, and closes the screen.
     */
    @Override
    public void onResultSuccess(ResponseBean<Comment> response) {
        LoadingDialogManager.getInstance().dissmissDialog();

        clearCommentData();
        Bundle bundle = new Bundle();
        bundle.putParcelable("comment", response.getData());
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().onBackPressed();

    }

    /**
     * Builds the hint from the umeng_comm_reply string, then user.name, then the umeng_comm_colon
     * string. A null user gives an empty hint.
     */
    private String getReplyPrefix(CommUser user) {

        if (null == user) {
            return "";
        }
        String replyPrefix = "";

        replyPrefix = WiseTVClientApp.getInstance().getResources().getString(R.string.umeng_comm_reply)
                + user.name
                + WiseTVClientApp.getInstance().getResources()
                        .getString(R.string.umeng_comm_colon);

        return replyPrefix;
    }

    /**
     * Failure only dismisses the loading dialog; the text and image stay, so send can be tapped
     * again.
     */
    @Override
    public void onResultFailed() {
        LoadingDialogManager.getInstance().dissmissDialog();
    }
}
