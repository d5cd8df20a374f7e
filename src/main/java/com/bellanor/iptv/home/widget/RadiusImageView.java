/*
 * An image view that clips its drawing to a rounded rectangle, with the rounded corners chosen by
 * a mode and the curve by a radius, both set from layout attributes or the setters. On each draw,
 * checkPathChanged rebuilds the clip path only if the view size or radius has changed since the
 * last build, and the view then draws inside that clip. For the FIT_START and FIT_END scale types,
 * the bitmap is drawn again on top at its own pixel size. MODE_NONE skips clipping altogether.
 */
package com.bellanor.iptv.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.gc.materialdesign.utils.Utils;
import com.bellanor.iptv.activity.R;

/**
 * 支持四角圆角图片
 */
public class RadiusImageView extends AppCompatImageView {

    /**
     * No Path
     **/
    public final static int MODE_NONE = 0;

    /**
     * All Path
     **/
    public final static int MODE_ALL = 1;

    /**
     * Left Path
     **/
    public final static int MODE_LEFT = 2;

    /**
     * Top Path
     **/
    public final static int MODE_TOP = 3;

    /**
     * Right Path
     **/
    public final static int MODE_RIGHT = 4;
    public final static int MODE_BOTTOM = 5;
    /**
     * 圆角半径
     **/
    private int mRadius = 0;
    /**
     * 裁切区域
     **/
    private Path mPath;
    /**
     * Mode, default MODE_ALL
     **/
    private int mRoundMode = 1;
    /**
     * Size and radius that the path was last built for; because they start at 0, the first draw of
     * a non-empty view builds the path.
     */
    private int mWidth;
    private int mHeight;
    private int mLastRadius;
    private Paint paint;
    private Bitmap bitmapPre;

    public RadiusImageView(Context context) {
        super(context);
        init();
    }

    /**
     * When the view is inflated from XML, the mode defaults to 0 (MODE_NONE) rather than the
     * MODE_ALL field default used by the code-only constructor. The radius attribute is read as an
     * integer and passed through Utils.dp2px.
     */
    public RadiusImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.RadiusImageView);
        int mode = array.getInt(R.styleable.RadiusImageView_mode, 0);
        int radius = array.getInt(R.styleable.RadiusImageView_radius, 0);
        int mRadius = Utils.dp2px(context, radius);
        array.recycle();
        setRoundMode(mode);
        setCornerRadius(mRadius);
        init();
    }

    private void init() {
        mPath = new Path();
        mPath.setFillType(Path.FillType.EVEN_ODD);
    }

    public void setRoundMode(int mode) {
        mRoundMode = mode;
    }

    public void setCornerRadius(int radius) {
        mRadius = radius;
    }

    /**
     * Only size and radius are compared, so calling setRoundMode alone does not rebuild a path
     * that was already built. A mode outside 0 to 5 matches no case and leaves the path empty.
     */
    private void checkPathChanged() {
        if (getWidth() != mWidth || getHeight() != mHeight
                ||
                mLastRadius != mRadius) {
            mWidth = getWidth();
            mHeight = getHeight();
            mLastRadius = mRadius;
        } else return;

        mPath.reset();

        switch (mRoundMode) {
            case MODE_ALL:
                mPath.addRoundRect(new RectF(0, 0, mWidth, mHeight), mRadius, mRadius, Path.Direction.CW);
                break;

            case MODE_NONE:
                break;

            // Radii are given as x,y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners; this mode rounds only the two left corners.
            case MODE_LEFT:
                mPath.addRoundRect(new RectF(0, 0, mWidth, mHeight),
                        new float[]{mRadius, mRadius, 0, 0, 0, 0, mRadius, mRadius},
                        Path.Direction.CW);
                break;

            case MODE_TOP:
                mPath.addRoundRect(new RectF(0, 0, mWidth, mHeight),
                        new float[]{mRadius, mRadius, mRadius, mRadius, 0, 0, 0, 0},
                        Path.Direction.CW);
                break;
            case MODE_RIGHT:
                mPath.addRoundRect(new RectF(0, 0, mWidth, mHeight),
                        new float[]{0, 0, mRadius, mRadius, mRadius, mRadius, 0, 0},
                        Path.Direction.CW);
                break;
            case MODE_BOTTOM:
                mPath.addRoundRect(new RectF(0, 0, mWidth, mHeight),
                        new float[]{0, 0, 0, 0, mRadius, mRadius, mRadius, mRadius},
                        Path.Direction.CW);
        }
    }

    public void setBitmapPre(Bitmap bitmap) {
        bitmapPre = bitmap;
    }

    /**
     * Copies the view-sized top-left region of the bitmap 1:1 with no scaling. The drawable must
     * be a BitmapDrawable, or the cast throws.
     */
    private void drawBit(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (paint == null) {
                paint = new Paint();
            }
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            Rect rect = new Rect(0, 0, getWidth(), getHeight());
            paint.reset();
            canvas.drawBitmap(bitmap, rect, rect, paint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mRoundMode != MODE_NONE) {
            int saveCount;
            // Saving before clipping and restoring to that count afterwards keeps the clip from
            // carrying over to whatever is drawn on this canvas next.
            saveCount = canvas.save();
            checkPathChanged();
            canvas.clipPath(mPath);
            super.draw(canvas);
            if (getScaleType() == ScaleType.FIT_START || ScaleType.FIT_END == getScaleType()) {
                drawBit(canvas);
            }
            canvas.restoreToCount(saveCount);
        } else {
            super.draw(canvas);
        }
    }
}
