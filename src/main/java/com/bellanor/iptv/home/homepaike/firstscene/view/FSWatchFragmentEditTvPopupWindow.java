/*
 * Full-width popup that viewers use to type chat messages. The keyboard is requested shortly after
 * the field gains focus and hidden whenever the popup dismisses. The send icon or the IME Done
 * action sends: if an @-mention prefix set by setAttentionUserDataBean is still intact, the text
 * goes out as an at-user message with that user's id, otherwise as a plain message. showAtLocation
 * clears the text and the mention, so setAttentionUserDataBean must be called after showing.
 */
package com.bellanor.iptv.home.homepaike.firstscene.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.StringUtils;

public class FSWatchFragmentEditTvPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    ImageView sendImage;
    EditText editText;

    private FSWatchFragmentEditTvCallback mFSWatchFragmentEditTvCallback;

    /**
     * Holds the current mention prefix; an empty value means no mention is active.
     */
    private String nickName = "";

    View rootView;

    private UserInfo attentionUserDataBean;
    /**
     * A Handler with no looper argument binds to the looper of the constructing thread.
     */
    private Handler mHandler = new Handler();

    public FSWatchFragmentEditTvPopupWindow(Context context, FSWatchFragmentEditTvCallback callback) {
        super(context);
        this.mFSWatchFragmentEditTvCallback = callback;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.fragment_first_scene_watch_edit_portrait_popup_view, null);
        setContentView(rootView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the EditText can take keyboard input; outside touches dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(this);
        // A colour of 0 is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        // Resize mode lets the popup move above the keyboard instead of being covered by it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NEEDED);

        initView();
    }

    private void initView() {
        editText = (EditText) rootView.findViewById(R.id.edit_text);
        sendImage = (ImageView) rootView.findViewById(R.id.send_msg_image);

        // A click on the root view dismisses the popup only if its id is popup_layout, which is
        // the case that onClick matches.
        rootView.setOnClickListener(this);
        sendImage.setOnClickListener(this);
        //输入框获取焦点时弹出软键盘
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // The keyboard request is delayed by 50 ms after focus rather than made
                    // immediately.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSoftInput();
                        }
                    }, 50);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the Done action sends; returning false for other actions leaves them to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendMessage();
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the text no longer starts with the mention prefix, the whole field is wiped
                // and the mention is dropped. Example: with nickName "@Bob ", deleting the space
                // leaves "@Bob", which is cleared, and a plain message follows.
                if (!StringUtils.isEmpty(nickName)) {
                    if (!s.toString().startsWith(nickName)) {
                        editText.getText().clear();
                        nickName = "";
                    }
                }
            }
        });
    }


    @Override
    public void onDismiss() {
        // Runs for every dismissal, including outside touches, so the keyboard never stays open
        // behind a closed popup.
        hideSoftInput();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.send_msg_image:
                sendMessage();
                break;
            case R.id.popup_layout:
                hideSoftInput();
                dismiss();
                break;
        }
    }

    private void sendMessage() {
        String text = editText.getText().toString();
        // A mention needs both the user and an intact prefix; the full text, prefix included, is
        // passed to the callback.
        if (attentionUserDataBean != null && !StringUtils.isEmpty(nickName)) {
            mFSWatchFragmentEditTvCallback.sendAtUserMessage(text, attentionUserDataBean.getId());
        } else {
            mFSWatchFragmentEditTvCallback.sendMessage(text);
        }
        hideSoftInput();
        // Clearing the text with a mention still set trips the watcher, which also resets
        // nickName.
        editText.setText("");
        dismiss();
    }

    /**
     * 显示软键盘
     */
    private void showSoftInput(){
        InputMethodManager imm = (InputMethodManager) WiseTVClientApp.getInstance().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText,0);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(){
        InputMethodManager imm = (InputMethodManager) WiseTVClientApp.getInstance().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the field must be attached for the hide request to
        // reach the right window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Runs after showing; the clear also passes through the watcher before nickName is reset
        // explicitly.
        editText.getText().clear();
        attentionUserDataBean=null;
        nickName ="";
    }
    public void setAttentionUserDataBean(UserInfo attentionUserDataBean) {
        this.attentionUserDataBean = attentionUserDataBean;
        // The user must be non-null. Example: nick "Bob" gives the prefix "@Bob ", which the
        // watcher accepts because the new text starts with it; the cursor is then placed after the
        // prefix.
        nickName = "@" + attentionUserDataBean.getNick() + " ";
        if (editText != null) {
            editText.setText(nickName);
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * 观看的输入框回调
     */
    public interface FSWatchFragmentEditTvCallback {
        void sendMessage(String msg);
        void sendAtUserMessage(String msg, String userId);
    }
}
