/*
 * A popup with backward and forward images and two time labels that passes clicks, long clicks and
 * touch down/up on the images to a MoveTimePopupWindowListener and hides itself after a delay. The
 * child views and the Handler are created in onAttachedToWindow, so the text setters and show(int)
 * need the view to be attached first. show(int) stores the delay and schedules runableDismiss. A
 * touch down on either image cancels that pending hide, and a touch up or cancel schedules it
 * again with the same delay, so the popup stays visible while a button is held.
 */
package com.bellanor.iptv.home.widget.radio;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;

public class MoveTimePopupView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,View.OnTouchListener {
    private ImageView leftImageView;
    private ImageView rightImageView;
    private TextView leftTimeTextView;
    private TextView rightTimeTextView;

    private Handler handler;
    /**
     * Hide delay in milliseconds, set only by show(int) and reused by touch up and cancel; it is 0
     * until show(int) runs, so a touch release before then hides the popup almost at once.
     */
    private int duration;
    /**
     * INVISIBLE rather than GONE, so the popup keeps its layout space while hidden.
     */
    public Runnable runableDismiss = new Runnable() {
		@Override
		public void run() {
			setVisibility(INVISIBLE);
		}
	};

    private MoveTimePopupWindowListener listener;

    public MoveTimePopupView(Context context) {
        super(context, null);
    }

    public MoveTimePopupView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MoveTimePopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler = new Handler();

        leftTimeTextView = (TextView)findViewById(R.id.popupLeftTime);
        rightTimeTextView = (TextView)findViewById(R.id.popupRightTime);
        leftImageView = (ImageView)findViewById(R.id.popupLeftBackward);
        rightImageView = (ImageView)findViewById(R.id.popupRightForward);

        leftImageView.setOnClickListener(this);
        leftImageView.setOnLongClickListener(this);
        leftImageView.setOnTouchListener(this);

        rightImageView.setOnClickListener(this);
        rightImageView.setOnLongClickListener(this);
        rightImageView.setOnTouchListener(this);
    }

    public void setLeftPopupTimeText(String leftText) {
        leftTimeTextView.setText(leftText);
    }

    public void setRightPopupTimeText(String rightText) {
        rightTimeTextView.setText(rightText);
    }

    public void setMoveTimePopupWindowListener(MoveTimePopupWindowListener listener) {
        this.listener = listener;
    }

    /**
     * Schedules no hide and does not cancel one already pending from show(int), so that earlier
     * hide can still fire.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void show(int delay) {
        duration = delay;
        setVisibility(VISIBLE);
        // Removing before reposting restarts the countdown on each call instead of stacking
        // several hides.
        handler.removeCallbacks(runableDismiss);
        handler.postDelayed(runableDismiss, duration);
    }

    /**
     * Only the two image ids are handled; a click from any other view is ignored.
     */
    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.popupLeftBackward:
                listener.leftImageViewClick();
                break;

            case R.id.popupRightForward:
                listener.rightImageViewClick();
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true, even with no listener, consumes the long press, so onClick does not also
        // fire when the press ends.
        if (listener == null) {
            return true;
        }
        switch (view.getId()) {
            case R.id.popupLeftBackward:
                listener.leftImageViewLongClick();
                break;

            case R.id.popupRightForward:
                listener.rightImageViewLongClick();
                break;
        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (listener == null) {
            return false;
        }
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()) {
                    case R.id.popupLeftBackward:
                        listener.leftImageViewTouchActionDown();
                        break;

                    case R.id.popupRightForward:
                        listener.rightImageViewTouchActionDown();
                        break;

                }
                // The pending hide is cancelled on every down, whichever image was touched.
                handler.removeCallbacks(runableDismiss);
                break;

            // A cancelled gesture restarts the hide timer but tells the listener nothing.
            case MotionEvent.ACTION_CANCEL:
                handler.postDelayed(runableDismiss, duration);
                break;

            case MotionEvent.ACTION_UP:
                // The hide is scheduled before the listener is told, using the delay last given to
                // show(int).
                handler.postDelayed(runableDismiss, duration);
                switch (view.getId()) {
                    case R.id.popupLeftBackward:
                        listener.leftImageViewTouchActionUp();
                        break;

                    case R.id.popupRightForward:
                        listener.rightImageViewTouchActionUp();
                        break;
                }
                break;
        }

        return false;
    }

    public interface MoveTimePopupWindowListener {
        void leftImageViewClick();

        void rightImageViewClick();

        void leftImageViewLongClick();

        void rightImageViewLongClick();

        void leftImageViewTouchActionDown();

        void rightImageViewTouchActionDown();

        void leftImageViewTouchActionUp();

        void rightImageViewTouchActionUp();
    }
}
