/* Stand-in for DanmakuFlameMaster (no registry serves it): the surface danmakus are laid out on. */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int DANMAKU_STYLE_NONE = 0;
    int DANMAKU_STYLE_SHADOW = 1;
    int DANMAKU_STYLE_STROKEN = 2;

    int getWidth();

    int getHeight();

    float getDensity();
}
