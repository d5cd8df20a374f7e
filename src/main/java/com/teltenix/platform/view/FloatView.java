package com.teltenix.platform.view;

/**
 * The placement of a corner (float) ad during the content: its type and time mode, where in the
 * content it starts (seconds, or milliseconds in mode 9), the offset added for every roll, and
 * whether it is visible, closed or may be closed now.
 */
public class FloatView {
    /** Float type; 9 is the corner type that always rolls. */
    public int type;
    /** Seconds added to the start for every roll period that passed. */
    public int offset;
    private int mode;
    private long positionMillis;
    private boolean visible;
    private boolean closed;
    private boolean closable = true;

    public FloatView(int type, int mode, long positionMillis) {
        this.type = type;
        this.mode = mode;
        this.positionMillis = positionMillis;
    }

    public int getMode() {
        return mode;
    }

    public long getPositionMillis() {
        return positionMillis + offset * 1000L;
    }

    public float getPositionSeconds() {
        return positionMillis / 1000f + offset;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean canClose() {
        return closable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }
}
