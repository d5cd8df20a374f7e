/*
 * Draws a vertical index of 27 labels in equal slices of the view's height. dispatchTouchEvent
 * maps the touch Y to a slice index, stores it in choose and redraws. Only when the index changes
 * does it call the listener and update the optional bubble TextView. On release or cancel it
 * clears choose, hides the bubble and removes the tint. All touch events are consumed in
 * dispatchTouchEvent without calling super, so this view's onTouchEvent and click listeners are
 * never reached.
 */
package com.bellanor.iptv.home.homeuser.friendships.friends.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条（A-Z、#）：手指按住或滑动时高亮当前字母，在 setTextView 给出的提示框中
 * 显示它，并回调 OnTouchingLetterChangedListener。
 */
public class SideBar extends View {

    /**
     * The array order is both the drawing order from top to bottom and the index that touches map
     * to, with "#" last.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * -1 means no label is highlighted, so every label is drawn in the normal color.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Example: a height of 540 gives 540 / 27 = 20 px per label.
        float singleHeight = (float) height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.reset();
            paint.setAntiAlias(true);
            // The text size is 80% of the smaller of slice height and width, never below 10 px.
            // For a 20 px slice and a 40 px width it is min(16, 32) = 16.
            paint.setTextSize(Math.max(10f, Math.min(singleHeight * 0.8f, width * 0.8f)));
            if (i == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            } else {
                paint.setColor(Color.parseColor("#666666"));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Centers each label horizontally by subtracting half its measured width.
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits at the bottom of slice i. With 20 px slices, "A" is drawn at y =
            // 20 and "#" at y = 540.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int oldChoose = choose;
        // Example: height 540 and y 115 give 115 / 540 * 27 = 5.75, cast to 5, which is "F". The
        // cast truncates toward zero, so a touch slightly above the top still gives 0. Touches
        // past the bottom give 27 or more and are dropped by the range check below.
        final int c = (int) (event.getY() / getHeight() * LETTERS.length);
        // Release or cancel always resets the highlight and bubble, whatever the last index was.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        // The tint is reapplied on each down and move event, even when the letter does not change.
        setBackgroundColor(Color.parseColor("#22000000"));
        // Comparing with oldChoose fires the callback only when the finger enters a new letter,
        // not on every move within one.
        if (oldChoose != c && c >= 0 && c < LETTERS.length) {
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
            invalidate();
        }
        // Returning true for the down event is what keeps the move and up events coming to this
        // view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
