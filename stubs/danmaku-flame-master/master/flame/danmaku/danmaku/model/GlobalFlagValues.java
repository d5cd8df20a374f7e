/* Stand-in for DanmakuFlameMaster (no registry serves it): flags shared by all items of one DanmakuContext. */
package master.flame.danmaku.danmaku.model;

public class GlobalFlagValues {
}
