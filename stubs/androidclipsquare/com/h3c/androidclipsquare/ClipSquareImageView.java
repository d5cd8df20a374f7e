/* Stand-in for AndroidClipSquare (com.h3c.androidclipsquare; no registry serves it): an image view to clip a square from. */
package com.h3c.androidclipsquare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows the image under a square frame (the area outside it dimmed). The image first covers the
 * frame; one finger moves it, two fingers zoom it (never smaller than the frame). clip() returns
 * the part of the image inside the frame, at the frame's size on screen.
 */
public class ClipSquareImageView extends ImageView {
    private static final int DIM_COLOR = 0xAA000000;

    private final Matrix mMatrix = new Matrix();
    private final RectF mFrame = new RectF();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDimPaint = new Paint();
    private final Path mDimPath = new Path();
    private final ScaleGestureDetector mScaleDetector;
    private boolean mFitted;
    private float mLastX;
    private float mLastY;

    public ClipSquareImageView(Context context) {
        this(context, null);
    }

    public ClipSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(0xFFFFFFFF);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mDimPaint.setColor(DIM_COLOR);
        mDimPath.setFillType(Path.FillType.EVEN_ODD);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mFitted = false;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mFitted = false;
    }

    private void updateFrame() {
        float w = getWidth();
        float h = getHeight();
        float side = Math.min(w, h) * 0.9f;
        mFrame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
    }

    /** Scales the image to cover the frame and centers it there. */
    private void fit() {
        Drawable d = getDrawable();
        updateFrame();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || mFrame.isEmpty()) {
            return;
        }
        float scale = Math.max(mFrame.width() / d.getIntrinsicWidth(), mFrame.height() / d.getIntrinsicHeight());
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(mFrame.centerX() - d.getIntrinsicWidth() * scale / 2,
                mFrame.centerY() - d.getIntrinsicHeight() * scale / 2);
        setImageMatrix(mMatrix);
        mFitted = true;
    }

    private RectF imageBounds() {
        Drawable d = getDrawable();
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(r);
        return r;
    }

    /** Grows and moves the image back so that it covers the frame. */
    private void keepFrameCovered() {
        if (getDrawable() == null) {
            return;
        }
        RectF r = imageBounds();
        if (r.width() < mFrame.width() || r.height() < mFrame.height()) {
            float grow = Math.max(mFrame.width() / r.width(), mFrame.height() / r.height());
            mMatrix.postScale(grow, grow, mFrame.centerX(), mFrame.centerY());
            r = imageBounds();
        }
        float dx = 0;
        float dy = 0;
        if (r.left > mFrame.left) {
            dx = mFrame.left - r.left;
        } else if (r.right < mFrame.right) {
            dx = mFrame.right - r.right;
        }
        if (r.top > mFrame.top) {
            dy = mFrame.top - r.top;
        } else if (r.bottom < mFrame.bottom) {
            dy = mFrame.bottom - r.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mFitted) {
            fit();
        }
        super.onDraw(canvas);
        mDimPath.reset();
        mDimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mDimPath.addRect(mFrame, Path.Direction.CW);
        canvas.drawPath(mDimPath, mDimPaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepFrameCovered();
                    setImageMatrix(mMatrix);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    /** The image inside the frame; before the view has a size, the image's centered square. Null without an image. */
    public Bitmap clip() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        if (!mFitted) {
            fit();
        }
        if (!mFitted) {
            int side = Math.max(1, Math.min(d.getIntrinsicWidth(), d.getIntrinsicHeight()));
            Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(out);
            c.translate((side - d.getIntrinsicWidth()) / 2f, (side - d.getIntrinsicHeight()) / 2f);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            d.draw(c);
            return out;
        }
        Bitmap out = Bitmap.createBitmap(Math.max(1, (int) mFrame.width()), Math.max(1, (int) mFrame.height()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.translate(-mFrame.left, -mFrame.top);
        c.concat(mMatrix);
        d.draw(c);
        return out;
    }
}
