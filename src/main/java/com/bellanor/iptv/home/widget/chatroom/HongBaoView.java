/*
 * Shows a clickable red-envelope image with a countdown, and reports either the tap or the end of
 * the countdown to a HongBaoViewListener. show() loads the image and starts a once-per-second
 * Timer. The timer thread posts each tick to the main-thread handler, which updates the label. A
 * tap, close() or a new startTime() cancels the timer. The image bitmap is static, so all
 * instances share it.
 */
package com.bellanor.iptv.home.widget.chatroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.BitmapUtil;

import java.util.Timer;
import java.util.TimerTask;

public class HongBaoView extends FrameLayout {
    Handler mHandler;
    Context mContext;
    ImageView mHongBaoImage;
    /**
     * Shared by every HongBaoView, so recycling it in one instance affects all of them.
     */
    static Bitmap hongBaoBitmap;
    View mView;
    /**
     * Posted runnables compare themselves against this reference, so ticks from a cancelled or
     * replaced timer do nothing.
     */
    Timer mTimer;
    int mCount = 5;

    TextView mTimeText;
    HongBaoViewListener mListener;

    public HongBaoView(Context context) {
        super(context);
        mContext = context;

        initView();
    }

    public HongBaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initView();
    }

    public HongBaoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        initView();
    }

    private void initView() {
        mHandler = new Handler(mContext.getMainLooper());

        mView = LayoutInflater.from(mContext).inflate(R.layout.hong_bao_layout, null);

        mHongBaoImage = mView.findViewById(R.id.hong_bao);
        // A tap stops the countdown before notifying, so onTimerEnd cannot follow onHongBaoClick
        // for the same run.
        mHongBaoImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelTimer();

                mTimeText.setVisibility(View.INVISIBLE);
                if (mListener != null) {
                    mListener.onHongBaoClick();
                }
            }
        });

        mTimeText = mView.findViewById(com.teltenix.R.id.time);


        addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Any existing bitmap is recycled first, so the following check always decodes a fresh copy.
     * It is called on every tick.
     */
    private void loadBitmap(){
        if (hongBaoBitmap != null) {
            hongBaoBitmap.recycle();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        if (hongBaoBitmap == null || hongBaoBitmap != null && hongBaoBitmap.isRecycled()) {
            hongBaoBitmap = BitmapUtil.decodeRaw(R.raw.hong_bao, options);
        }

        mHongBaoImage.setImageBitmap(hongBaoBitmap);
    }

    public void show() {
        loadBitmap();
        setVisibility(View.VISIBLE);

        startTime();
    }

    public void close() {
        cancelTimer();
        recycleBitmap();
        setVisibility(View.GONE);
    }

    /**
     * mCount starts at 6 and the first tick runs at once, so the label shows 5, 4, 3, 2, 1, 0 a
     * second apart. The seventh tick, at 6 s, drops it below zero and ends the run.
     */
    public void startTime() {
        cancelTimer();

        mCount = 6;
        final Timer timer = new Timer();
        mTimer = timer;
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                // Decremented on the Timer thread. The posted runnable reads the value later on
                // the main thread.
                mCount--;

                if (mCount < 0) {
                    // The timer cancels itself at once so no further ticks run. The mTimer check
                    // on the main thread then decides whether onTimerEnd is reported.
                    timer.cancel();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mTimer != timer) {
                                return;
                            }
                            cancelTimer();
                            mTimeText.setVisibility(View.INVISIBLE);
                            if (mListener != null) {
                                mListener.onTimerEnd();
                            }
                        }
                    });

                    return;
                } else {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mTimer != timer) {
                                return;
                            }
                            loadBitmap();

                            mTimeText.setVisibility(View.VISIBLE);

                            mTimeText.setText(mCount + "");
                        }
                    });
                }

            }
        }, 0, 1000);
    }

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Does not clear the static reference, so the next loadBitmap sees a recycled bitmap and
     * decodes again.
     */
    public void recycleBitmap() {
        if (hongBaoBitmap != null) {
            hongBaoBitmap.recycle();
        }
    }

    public void setHongBaoViewListener(HongBaoViewListener listener) {
        mListener = listener;
    }


    public interface HongBaoViewListener {
        void onHongBaoClick();
        void onTimerEnd();
    }
}
