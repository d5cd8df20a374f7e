/*
 * Covers a video with an overlay whose message and buttons depend on the player's error code. The
 * constructor builds the message, an empty button row, back and close. rendUi then clears and
 * refills the row for a code, reading login status at that moment. Every action goes to the
 * callback set through setViewClick, and clicks before it is set do nothing. Back shows in
 * landscape or when the callback reports full screen, and is recomputed whenever either of these
 * changes.
 */
package com.cyvenor.ssp.play;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallerel.imgo.net.ApiHost;
import com.rallerel.imgo.util.DeviceUtil;
import com.cyvenor.ssp.R;

/**
 * The overlay over a video that cannot play, by the player's code: 110103 and 110104 (VIP or
 * payment needed) and 110108 (the preview is over) offer the VIP page and, to a guest, the login;
 * 110110 asks for the login; anything else offers a retry. Back (in full screen) and close are
 * always there.
 */
public class PlayErrorView extends FrameLayout {

    public interface OnErrorViewCallback {
        void onBack();

        /** Opens the VIP page (its URL). */
        void toVip(String vipParams);

        void toLogin();

        boolean isFull();

        void retry();

        void onDismiss();
    }

    private final TextView msgView;
    private final LinearLayout buttons;
    private final TextView backButton;
    private OnErrorViewCallback callback;
    private Object authData;
    private String code;
    private boolean landScreen;

    public PlayErrorView(Context context, String code, String msg) {
        super(context);
        this.code = code;
        setBackgroundColor(0xE0000000);
        // A clickable overlay consumes taps, so they do not reach the player beneath.
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        msgView = new TextView(context);
        msgView.setTextColor(Color.WHITE);
        msgView.setGravity(Gravity.CENTER);
        box.addView(msgView);
        buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        box.addView(buttons);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        backButton = button(R.string.ssp_back);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBack();
                }
            }
        });
        TextView close = button(R.string.ssp_close);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        setMsg(msg);
        // No callback is set yet and landScreen is false, so back starts hidden.
        updateBack();
    }

    private TextView button(int text) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setTextColor(Color.WHITE);
        // 10 dp in pixels: at density 3 the padding is 30 px.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }

    public View getView() {
        return this;
    }

    public void setViewClick(OnErrorViewCallback callback) {
        this.callback = callback;
        // The new callback's isFull may change whether back shows.
        updateBack();
    }

    public void setAuthData(Object authData) {
        this.authData = authData;
    }

    public Object getAuthData() {
        return authData;
    }

    public String getCode() {
        return code;
    }

    public void setMsg(String msg) {
        msgView.setText(msg);
        // A null or empty message hides the text.
        msgView.setVisibility(TextUtils.isEmpty(msg) ? GONE : VISIBLE);
    }

    public void setLandScreen(boolean landScreen) {
        this.landScreen = landScreen;
        updateBack();
    }

    public void screenChange(boolean fullScreen) {
        setLandScreen(fullScreen);
    }

    private void updateBack() {
        boolean full = landScreen || (callback != null && callback.isFull());
        backButton.setVisibility(full ? VISIBLE : GONE);
    }

    public void rendUi(String code) {
        // Passes the marker that vipUrl skips, so the VIP page opens without a vcode.
        rendUi(code, "-1");
    }

    /** Builds the buttons for the code; vcode names the video the VIP page is opened for. */
    public void rendUi(String code, final String vcode) {
        this.code = code;
        // Cleared first so that calling rendUi again replaces the buttons instead of adding more.
        buttons.removeAllViews();
        if ("110103".equals(code) || "110104".equals(code) || "110108".equals(code)) {
            // A message given to the constructor or setMsg is kept; the default text fills in only
            // when none was set.
            if (TextUtils.isEmpty(msgView.getText())) {
                setMsg(getResources().getString("110108".equals(code) ? R.string.ssp_preview_end : R.string.ssp_need_vip));
            }
            addButton(R.string.ssp_vip, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // The URL is built when tapped, from the vcode captured at render time.
                        callback.toVip(vipUrl(vcode));
                    }
                }
            });
            // Login status is read once here, so a user who logs in later keeps the button until
            // the next rendUi.
            if (!DeviceUtil.isLoggedIn()) {
                addLoginButton();
            }
        } else if ("110110".equals(code)) {
            // Only the login button is offered here, with no retry.
            addLoginButton();
        } else {
            addButton(R.string.ssp_retry, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.retry();
                    }
                }
            });
        }
        // Back is recomputed since isFull may have changed since the last update.
        updateBack();
    }

    private void addLoginButton() {
        addButton(R.string.ssp_login, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.toLogin();
                }
            }
        });
    }

    private void addButton(int text, OnClickListener click) {
        TextView b = button(text);
        b.setOnClickListener(click);
        buttons.addView(b);
    }

    /** The SDK's VIP page for the video (none named: "-1"). */
    private static String vipUrl(String vcode) {
        Uri.Builder b = Uri.parse(ApiHost.getBaseUrl() + "/h5/vip").buildUpon();
        // An empty or "-1" vcode gives the bare VIP page; any other, say "abc", is appended as
        // ?vcode=abc.
        if (!TextUtils.isEmpty(vcode) && !"-1".equals(vcode)) {
            b.appendQueryParameter("vcode", vcode);
        }
        return b.build().toString();
    }
}
