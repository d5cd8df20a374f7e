/*
 * Builds a centered, cancelable dialog, fills in the sender's name and avatar through initData,
 * and reports a tap on the open button to the IOpen callback. The button disables itself on tap,
 * and only setStateTxt with STATE_READY, which initData calls, enables it again. The outcome comes
 * back through setStateTxt, which swaps the state text and hides the button once a grab has a
 * result.
 */
package com.bellanor.iptv.plugflow.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;

/**
 * The red packet sent in a live room's chat: who sent it and an "open" button. Opening calls the
 * IOpen callback once; setStateTxt then shows the outcome (state 2: points won, any other state:
 * nothing left). initData readies it for the next packet.
 */
public class OpenRedPacketDialog extends Dialog {

    /**
     * Values for setStateTxt. Only STATE_READY and STATE_WON are tested there, so STATE_EMPTY and
     * any other number show the empty message.
     */
    public static final int STATE_READY = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_WON = 2;

    private final ImageView userIcon;
    private final TextView userName;
    private final TextView stateText;
    private final View openButton;
    private IOpen iOpen;

    public interface IOpen {
        void open();
    }

    public OpenRedPacketDialog(Activity activity) {
        super(activity, R.style.CommonTransDialog);
        // The views below are looked up in this content, so setContentView must come before the
        // findViewById calls.
        setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_open_red_packet, null));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        userIcon = findViewById(R.id.red_packet_user_icon);
        userName = findViewById(R.id.red_packet_user_name);
        stateText = findViewById(R.id.red_packet_state);
        openButton = findViewById(R.id.red_packet_open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One grab per packet.
                openButton.setEnabled(false);
                // The button is already disabled at this point. With no callback set, the tap is
                // spent and the button stays off until the next reset.
                if (iOpen != null) {
                    iOpen.open();
                }
            }
        });
        findViewById(R.id.red_packet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public OpenRedPacketDialog initData(String userUrl, String name) {
        userName.setText(name == null ? "" : name);
        // A missing or empty avatar URL falls back to the default icon; otherwise the shared image
        // loader fetches it with the head-image options.
        if (userUrl != null && !userUrl.isEmpty()) {
            HomeConfig.getInstance().getImageLoader().displayImage(userUrl, userIcon, HomeConfig.getInstance().getmHeadLoadImageOptions());
        } else {
            userIcon.setImageResource(R.drawable.default_user_icon);
        }
        // Resetting to the ready state re-enables and shows the open button that an earlier grab
        // disabled or hid.
        setStateTxt(STATE_READY, "");
        return this;
    }

    public OpenRedPacketDialog setIOpen(IOpen iOpen) {
        this.iOpen = iOpen;
        return this;
    }

    public void setStateTxt(final int state, final String credit) {
        // The grab answer may arrive off the main thread.
        stateText.post(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_READY) {
                    stateText.setText(R.string.red_packet_ready);
                    openButton.setEnabled(true);
                    openButton.setVisibility(View.VISIBLE);
                } else if (state == STATE_WON) {
                    stateText.setText(getContext().getString(R.string.red_packet_won, credit));
                    openButton.setVisibility(View.GONE);
                } else {
                    stateText.setText(R.string.red_packet_empty);
                    openButton.setVisibility(View.GONE);
                }
            }
        });
    }
}
