/* Stand-in for DanmakuFlameMaster (no registry serves it): how long a danmaku stays on screen. */
package master.flame.danmaku.danmaku.model;

public class Duration {
    /** Milliseconds. */
    public long value;

    public Duration(long value) {
        this.value = value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
