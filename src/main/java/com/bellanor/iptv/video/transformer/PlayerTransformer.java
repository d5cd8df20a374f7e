/*
 * Base for hosting the shared video view and wiring its player listener. init runs initUI and then
 * setListener, while release only calls removeUI; detaching the listener needs a separate
 * removeListener call.
 */
package com.bellanor.iptv.video.transformer;

import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.video.widget.VideoPlayerBaseListener;
import com.bellanor.iptv.video.widget.VideoView;

public abstract class PlayerTransformer {
    public VideoPlayerBaseListener listener;
    public boolean isNeedInit = false;
    /**
     * This initializer runs before any subclass constructor, so a subclass can replace the view
     * afterward, as RadioTransformer does.
     */
    public VideoView videoView = HomeConfig.getInstance().getmVideoView();
    public abstract void initUI();
    public abstract void setListener();
    public abstract void removeListener();
    public abstract void removeUI();
    public abstract boolean isNeedInit();

    public void init() {
        initUI();
        setListener();
    }

    public void release() {
        removeUI();
    }
}
