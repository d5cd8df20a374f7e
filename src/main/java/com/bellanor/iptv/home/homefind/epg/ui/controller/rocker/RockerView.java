/*
 * Touch events move the knob kept in knobX/knobY, onDraw paints from that position, and report
 * passes each change of direction to the listener. Both radii are recomputed from the current size
 * on every call, so the view needs no size callback.
 */
package com.bellanor.iptv.home.homefind.epg.ui.controller.rocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Joystick of the remote's rocker mode: a round base with a knob that follows the finger inside
 * it and springs back on release. The direction the knob points to, once it leaves the dead
 * centre, goes to the {@link OnDirectionListener}.
 */
public class RockerView extends View {

    public enum Direction {
        LEFT, RIGHT, UP, DOWN, CENTER
    }

    public interface OnDirectionListener {
        void onDirection(Direction direction);
    }

    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 marks a knob not yet placed; the first onDraw moves it to the centre.
     */
    private float knobX = -1;
    private float knobY = -1;
    private Direction direction = Direction.CENTER;
    private OnDirectionListener listener;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        knobPaint.setColor(Color.rgb(0x3D, 0x9B, 0xF0));
    }

    public void setOnDirectionListener(OnDirectionListener listener) {
        this.listener = listener;
    }

    public Direction getDirection() {
        return direction;
    }

    /**
     * Half the shorter side: a 200 x 300 px view gives 100.
     */
    private float baseRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /**
     * At least 20 dp: with density 2 and a 150 px base, max(40, 50) gives 50.
     */
    private float knobRadius() {
        return Math.max(DensityUtils.dip2px(getContext(), 20), baseRadius() / 3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (knobX < 0) {
            knobX = cx;
            knobY = cy;
        }
        canvas.drawCircle(cx, cy, baseRadius(), basePaint);
        canvas.drawCircle(knobX, knobY, knobRadius(), knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - cx;
                float dy = event.getY() - cy;
                float distance = (float) Math.sqrt(dx * dx + dy * dy);
                // Keeps the knob inside the base: 150 - 50 = 100, so a touch at dx 120, dy 160
                // (distance 200) is scaled to 60, 80; the distance > 0 test keeps the division off
                // zero.
                float max = baseRadius() - knobRadius();
                if (distance > max && distance > 0) {
                    dx = dx * max / distance;
                    dy = dy * max / distance;
                }
                knobX = cx + dx;
                knobY = cy + dy;
                // The unclamped distance picks the direction: under the knob radius is dead
                // centre, else the larger axis wins and a tie goes vertical; the example above
                // gives DOWN.
                report(distance < knobRadius() ? Direction.CENTER
                        : Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? Direction.LEFT : Direction.RIGHT)
                        : (dy < 0 ? Direction.UP : Direction.DOWN));
                invalidate();
                // Consuming DOWN makes the view receive the MOVE and UP events that follow.
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture springs back too, so the listener ends on CENTER.
            case MotionEvent.ACTION_CANCEL:
                knobX = cx;
                knobY = cy;
                report(Direction.CENTER);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Fires only when the direction differs from the stored one, so a held direction gives one
     * callback.
     */
    private void report(Direction next) {
        if (next != direction) {
            direction = next;
            if (listener != null) {
                listener.onDirection(next);
            }
        }
    }
}
