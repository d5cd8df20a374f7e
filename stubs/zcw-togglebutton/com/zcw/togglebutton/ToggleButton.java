/* Stand-in for zcw ToggleButton (com.zcw.togglebutton; no registry serves it): an on/off switch view. */
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded track with a round knob: green with the knob right when on, light grey with the knob
 * left when off. A tap (toggle) and toggleOn/toggleOff tell the listener; setToggleOn/setToggleOff
 * only change what it shows.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int ON_COLOR = 0xFF4EBB7F;
    private static final int OFF_COLOR = 0xFFDADBDA;
    private static final int SPOT_COLOR = 0xFFFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOn;
    private OnToggleChanged mListener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the standard View attributes take effect here; the library's ToggleButton also reads
     * its own XML attributes, such as colors and border width, from attrs.
     */
    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    public boolean getToggle() {
        return mOn;
    }

    public void toggle() {
        if (mOn) {
            toggleOff();
        } else {
            toggleOn();
        }
    }

    public void toggleOn() {
        setToggleOn();
        notifyListener();
    }

    public void toggleOff() {
        setToggleOff();
        notifyListener();
    }

    /**
     * The new state is drawn at once, with no sliding; the library's ToggleButton animates the
     * knob between the two ends with a spring.
     */
    public void setToggleOn() {
        mOn = true;
        invalidate();
    }

    public void setToggleOff() {
        mOn = false;
        invalidate();
    }

    private void notifyListener() {
        if (mListener != null) {
            mListener.onToggle(mOn);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2;
        mRect.set(left, top, left + w, top + h);
        mPaint.setColor(mOn ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float inset = Math.max(2, h / 15);
        float cx = mOn ? left + w - radius : left + radius;
        mPaint.setColor(SPOT_COLOR);
        canvas.drawCircle(cx, top + radius, radius - inset, mPaint);
    }
}
