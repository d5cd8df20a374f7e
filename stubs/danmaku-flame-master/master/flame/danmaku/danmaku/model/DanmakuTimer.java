/* Stand-in for DanmakuFlameMaster (no registry serves it): the danmaku clock. */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    /** Current position of the danmaku clock in ms. */
    public long currMillisecond;

    public DanmakuTimer() {
    }

    public DanmakuTimer(long currMillisecond) {
        this.currMillisecond = currMillisecond;
    }

    /** Moves the clock to the given position and returns how far it moved. */
    public long update(long curr) {
        long delta = curr - currMillisecond;
        currMillisecond = curr;
        return delta;
    }
}
