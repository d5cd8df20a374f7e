/* Stand-in for material-menu (no registry serves it): a button view showing a MaterialMenuDrawable. */
package com.balysv.materialmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** A 48dp square (by default) showing the icon of its state, white unless app:mm_color or setColor says otherwise. */
public class MaterialMenuView extends View {
    private MaterialMenuDrawable mDrawable;

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{getResources().getIdentifier("mm_color", "attr", context.getPackageName())}, defStyleAttr, 0);
        mDrawable = new MaterialMenuDrawable(a.getColor(0, Color.WHITE), 18 * density, 2 * density);
        a.recycle();
        mDrawable.setCallback(this);
        setClickable(true);
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        mDrawable.setIconState(state);
    }

    public MaterialMenuDrawable.IconState getState() {
        return mDrawable.getIconState();
    }

    /** Shows the new state at once (no morphing animation). */
    public void animatePressedState(MaterialMenuDrawable.IconState state) {
        setState(state);
    }

    public void setColor(int color) {
        mDrawable.setColor(color);
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        return who == mDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mDrawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mDrawable.draw(canvas);
    }
}
