/* Stand-in for SpeechRecognitionView (com.github.zagum.speechrecognitionview; no registry serves it): animated bars for voice input. */
package com.github.zagum.speechrecognitionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of rounded bars (one per colour). Stopped, they are dots; playing, they breathe gently;
 * while speech is heard, their heights follow the volume (0-100) up to each bar's max height.
 */
public class RecognitionProgressView extends View {
    private static final int[] DEFAULT_COLORS = {0xFF3164CE, 0xFFEB483E, 0xFFFDCA2F, 0xFF3164CE, 0xFF1BA261};
    private static final int[] DEFAULT_HEIGHTS_DP = {60, 46, 70, 54, 64};
    private static final float BAR_WIDTH_DP = 10;
    private static final float SPACING_DP = 8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int[] mColors = DEFAULT_COLORS;
    private int[] mMaxHeightsDp = DEFAULT_HEIGHTS_DP;
    private boolean mPlaying;
    private boolean mSpeaking;
    private float mVolume;

    public RecognitionProgressView(Context context) {
        super(context);
    }

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecognitionProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            mColors = colors.clone();
            invalidate();
        }
    }

    public void setBarMaxHeightsInDp(int[] heights) {
        if (heights != null && heights.length > 0) {
            mMaxHeightsDp = heights.clone();
            invalidate();
        }
    }

    public void play() {
        mPlaying = true;
        invalidate();
    }

    public void stop() {
        mPlaying = false;
        mSpeaking = false;
        mVolume = 0;
        invalidate();
    }

    public void onSpeechStart() {
        mSpeaking = true;
        invalidate();
    }

    public void onSpeechEnd() {
        mSpeaking = false;
        mVolume = 0;
        invalidate();
    }

    /** Volume in percent (0-100). */
    public void onVolumeChange(int volumePercent) {
        mVolume = Math.max(0, Math.min(100, volumePercent)) / 100f;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int maxDp = 0;
        for (int h : mMaxHeightsDp) {
            maxDp = Math.max(maxDp, h);
        }
        int bars = mColors.length;
        int width = (int) ((bars * BAR_WIDTH_DP + (bars - 1) * SPACING_DP) * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (maxDp * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float barWidth = BAR_WIDTH_DP * density;
        float spacing = SPACING_DP * density;
        int bars = mColors.length;
        float total = bars * barWidth + (bars - 1) * spacing;
        float left = (getWidth() - total) / 2f;
        float centerY = getHeight() / 2f;
        double phase = SystemClock.uptimeMillis() / 150.0;
        for (int i = 0; i < bars; i++) {
            float max = mMaxHeightsDp[i % mMaxHeightsDp.length] * density;
            float height = barWidth;
            if (mPlaying && mSpeaking) {
                height = barWidth + (max - barWidth) * mVolume * (0.6f + 0.4f * (float) Math.abs(Math.sin(phase + i)));
            } else if (mPlaying) {
                height = barWidth + barWidth * 0.5f * (float) Math.abs(Math.sin(phase + i));
            }
            float x = left + i * (barWidth + spacing);
            mRect.set(x, centerY - height / 2, x + barWidth, centerY + height / 2);
            mPaint.setColor(mColors[i]);
            canvas.drawRoundRect(mRect, barWidth / 2, barWidth / 2, mPaint);
        }
        if (mPlaying) {
            postInvalidateOnAnimation();
        }
    }
}
