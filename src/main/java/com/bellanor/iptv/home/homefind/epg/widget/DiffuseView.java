/*
 * start seeds a ring and sets the flag; each onDraw grows, adds and drops rings and schedules
 * itself 40 ms later, until stop clears the flag and the lists.
 */
package com.bellanor.iptv.home.homefind.epg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Rings that spread out from the centre and fade while the app connects to the TV box:
 * {@link #start()} sets them going, {@link #stop()} clears them.
 */
public class DiffuseView extends View {

    private static final int MAX_ALPHA = 255;
    private static final int STEP = 4;
    private static final int GAP = 60;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Parallel lists, one entry per ring, oldest and widest first.
     */
    private final List<Integer> radii = new ArrayList<>();
    private final List<Integer> alphas = new ArrayList<>();
    private boolean diffusing;

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x3D, 0x9B, 0xF0));
    }

    public boolean isDiffusing() {
        return diffusing;
    }

    public void start() {
        // Seeds only when empty, so calling start again adds no second ring.
        if (radii.isEmpty()) {
            radii.add(0);
            alphas.add(MAX_ALPHA);
        }
        diffusing = true;
        invalidate();
    }

    public void stop() {
        diffusing = false;
        radii.clear();
        alphas.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!diffusing) {
            return;
        }
        // At least 1 so the alpha division survives a zero-size view.
        int maxRadius = Math.max(1, Math.min(getWidth(), getHeight()) / 2);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < radii.size(); i++) {
            int radius = radii.get(i);
            paint.setAlpha(alphas.get(i));
            canvas.drawCircle(cx, cy, radius, paint);
            radii.set(i, radius + STEP);
            // Alpha for the next radius fades to 0 at the edge: with maxRadius 100 and radius 46,
            // 255 - 255 * 50 / 100 = 128.
            alphas.set(i, Math.max(0, MAX_ALPHA - MAX_ALPHA * (radius + STEP) / maxRadius));
        }
        // A new ring starts once the newest has spread GAP px, or the edge on a small view; this
        // runs before the removal, so the list never empties.
        if (radii.get(radii.size() - 1) >= Math.min(GAP, maxRadius)) {
            radii.add(0);
            alphas.add(MAX_ALPHA);
        }
        // The oldest ring is the widest; it is dropped once it reaches the edge.
        if (radii.get(0) >= maxRadius) {
            radii.remove(0);
            alphas.remove(0);
        }
        postInvalidateDelayed(40);
    }
}
