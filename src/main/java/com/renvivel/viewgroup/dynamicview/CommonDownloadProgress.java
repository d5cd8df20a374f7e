/*
 * Draws a download button as a rounded rectangle: a faint background with grey text at zero
 * progress, otherwise a stopColor track with a loadingColor fill proportional to progress, a
 * flicker bitmap over the filled part, and centered text. Style attributes are read in the
 * constructor. Paints, the content rectangle and an offscreen cache bitmap are built on the first
 * onMeasure because they need the measured size. Each progress draw repaints the cache and uses it
 * as a BitmapShader on the rounded shape, which gives the square fill rounded corners. The label
 * is the integer percentage after setProgress, or the finish text after finishButton.
 */
package com.renvivel.viewgroup.dynamicview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.teltenix.R;

public class CommonDownloadProgress extends View implements DownLoadProgress {

    private Paint strokePaint;
    private Paint fillPaint;
    private Paint textPaint;
    private Rect textBounds;

    private RectF contentRect;


    /**
     * Overlay image drawn at flickerX in the cache. flickerX starts at minus the bitmap's width,
     * which places it entirely left of the view.
     */
    private Bitmap flickerBitmap;
    private Canvas cacheCanvas;
    /**
     * Offscreen buffer, borderWidth smaller than the measured size, that holds the fill and
     * flicker before they are shaded into the rounded shape.
     */
    private Bitmap cacheBitmap;


    /**
     * SRC_ATOP draws the flicker only where the cache already has pixels, that is, over the filled
     * part.
     */
    private PorterDuffXfermode collectXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    /**
     * With maxProgress 100, progress is read as a percentage.
     */
    private float flickerX,progress,maxProgress = 100;
    private int loadingColor, stopColor, progressColor, borderWidth, radius, textSize, textColor;
    private int  disabledTextColor;
    private int backgroundColor;
    private boolean showPercent = false;
    private String finishText;

    /**
     * Height in dp used for wrap_content; half of it is also the default corner radius.
     */
    private int defaultSize = 28;

    BitmapShader shader;

    public CommonDownloadProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public CommonDownloadProgress(Context context) {
        this(context, null);
    }

    public CommonDownloadProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(AttributeSet attrs) {
        // Attributes that are missing fall back to the defaults below. The TypedArray is recycled
        // in finally even if a read throws.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DownloadProgressViewStyle);
        try {
            textSize = (int) a.getDimension(R.styleable.DownloadProgressViewStyle_dP_textSize, dpToPx(13));
            loadingColor = a.getColor(R.styleable.DownloadProgressViewStyle_dP_loadingColor, Color.parseColor("#F06000"));
            stopColor = a.getColor(R.styleable.DownloadProgressViewStyle_dP_stopColor, Color.parseColor("#ffEEEFEF"));
            // The default radius is half the 28 dp default height, for example 14 dp, which makes
            // the ends semicircular.
            radius = (int) a.getDimension(R.styleable.DownloadProgressViewStyle_dP_radius,dpToPx(defaultSize) / 2);
            // The default border width is 2 px, not dp.
            borderWidth = (int)a.getDimension(R.styleable.DownloadProgressViewStyle_dP_borderWidth,2);
            textColor = a.getColor(R.styleable.DownloadProgressViewStyle_dP_textColor, Color.parseColor("#ff888888"));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            a.recycle();
        }
    }

    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG| Paint.DITHER_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(borderWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textBounds = new Rect();

        // Insets by borderWidth on every side. It reads the measured size, so it must run after
        // setMeasuredDimension.
        contentRect = new RectF(borderWidth, borderWidth, getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth);

        progressColor = loadingColor;
        disabledTextColor = Color.parseColor("#ff888888");
        backgroundColor = Color.parseColor("#0F000000");


        flickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flicker);
        flickerX = - flickerBitmap.getWidth();

        initCache();

    }

    private void initCache() {
        // Math.max(1, …) keeps Bitmap.createBitmap from getting a zero or negative size when a
        // measured side is not larger than borderWidth.
        cacheBitmap = Bitmap.createBitmap(Math.max(1, getMeasuredWidth() - borderWidth), Math.max(1, getMeasuredHeight() - borderWidth), Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY and UNSPECIFIED keep the given height. AT_MOST (wrap_content) uses defaultSize;
        // for example, 28 dp at density 2 gives 56 px.
        switch (heightSpecMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:

                heightSpecSize = dpToPx(defaultSize);
                break;
            default:

                heightSpecSize = 0;
                break;
        }

        setMeasuredDimension(widthSize, heightSpecSize);

        // cacheBitmap is null only before the first pass, so initPaints runs once; later passes
        // reuse the same rectangle and bitmap.
        if (cacheBitmap == null)
            initPaints();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        // At zero progress, only the background and the text are drawn.
        if (progress != 0) {
            drawProgress(canvas);

        }
        drawText(canvas);
    }

    private void drawBackground(Canvas canvas) {
        // Both branches switch strokePaint to FILL, so the border width set in initPaints does not
        // show here.
        if (progress != 0) {

            strokePaint.setColor(stopColor);
            strokePaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(contentRect, radius, radius, strokePaint);
        } else {

            strokePaint.setColor(backgroundColor);
            strokePaint.setStyle(Paint.Style.FILL);

            canvas.drawRoundRect(contentRect, radius, radius, strokePaint);
        }
    }

    private void drawProgress(Canvas canvas) {
        fillPaint.setColor(progressColor);

        // Width of the filled part; for example, progress 40 on a 200 px view gives 80 px.
        float progressX = (progress / maxProgress) * getMeasuredWidth();

        // Fill the finished part of the cache bitmap
        cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // save and restore limit the clip to the fill, so the flicker draw after it is not
        // clipped.
        cacheCanvas.save();
        cacheCanvas.clipRect(0, 0, progressX, getMeasuredHeight());
        cacheCanvas.drawColor(progressColor);
        cacheCanvas.restore();

        // Draw the flicker only over what is already drawn
        fillPaint.setXfermode(collectXfermode);
        cacheCanvas.drawBitmap(flickerBitmap, flickerX, 0, fillPaint);
        fillPaint.setXfermode(null);

        // Draw the cache bitmap inside the rounded rectangle
        shader = new BitmapShader(cacheBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);

        canvas.drawRoundRect(contentRect, radius, radius, fillPaint);
    }

    private void drawText(Canvas canvas) {
        if (progress != 0) {
            textPaint.setColor(textColor);
        } else {
            textPaint.setColor(disabledTextColor);
        }

        String text = getProgressText();
        // Null before any setProgress, or before finishButton has been given a non-null text.
        if (text == null) {
            return;
        }
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        int textWidth = textBounds.width();
        int textHeight = textBounds.height();

        // Centers horizontally by the text bounds. The baseline is (height − (descent − ascent)) /
        // 2 − ascent; for example, height 56, ascent −30 and descent 8 give 9 + 30 = 39.
        canvas.drawText(text, (getMeasuredWidth() - textWidth) / 2, (getMeasuredHeight() - (textPaint.descent() - textPaint.ascent())) / 2 - textPaint.ascent(), textPaint);
    }

    /**
     * Sets the progress, capped at the maximum.
     * */
    @Override
    public void setProgress(float progress) {
        showPercent = true;
        // Values at or above 100 are stored as 100.
        if (progress < maxProgress) {
            this.progress = progress;
        } else {
            this.progress = maxProgress;
        }
        invalidate();
    }

    public float getProgress(){
        return progress;
    }

    private String getProgressText(){
        // The cast truncates, so 42.9 shows as "42%".
        return showPercent? ((int)progress) + "%" :finishText;
    }


    @Override
    public void finishButton(float progress,CharSequence text) {
        // Unlike setProgress, this value is not capped at maxProgress.
        this.progress = progress;
        this.showPercent = false;
        // A null text keeps the previous finishText.
        if (text != null){
            finishText = text.toString();
        }
        invalidate();
    }

    @Override
    public void finishButton(CharSequence text) {
        // Keeps the current progress and only switches the label to finishText.
        this.showPercent = false;
        if (text != null){
            finishText = text.toString();
        }
        invalidate();
    }


    @Override
    public void isFileDownload(boolean isFileDownload) {

    }

    private int dpToPx(int dp) {
        // Truncates; for example, 13 dp at density 1.5 gives 19 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public View getView() {
        return this;
    }
}
