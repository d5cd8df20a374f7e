/*
 * Supplies one live-channel page fragment built from a channel bean and a position, which are
 * fixed when the handler is made and passed on only when the fragment is first built.
 */
package com.bellanor.iptv.uiframework.baseonline;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeonline.onllinechannels.channelsbean.request.HomeOnLineChannelsBean;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineMainFragment;
import com.bellanor.iptv.uiframework.handler.BaseFragmentHandler;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class BaseEachOnlineHandler extends BaseFragmentHandler {
    /**
     * The channel data is kept unchanged for the handler's life and used once, at fragment
     * creation.
     */
    private final HomeOnLineChannelsBean mChannelLivesBeanList;
    private final int mChannelLivePostion;
    private TVOnlineMainFragment instance;

    public BaseEachOnlineHandler(HomeOnLineChannelsBean channelLivesBeenList, int channelPostion) {
        this.mChannelLivesBeanList = channelLivesBeenList;
        this.mChannelLivePostion = channelPostion;
    }
    public static BaseEachOnlineHandler newInstance( HomeOnLineChannelsBean channelLivesBeanList, int channelPostion) {
        return new BaseEachOnlineHandler(channelLivesBeanList,channelPostion);
    }

    @Override
    public AbstractBaseFragment getFragment() {
        // The fragment is created lazily on the first call, and every later call returns that same
        // instance.
        if (instance==null){
            instance= TVOnlineMainFragment.newInstance(mChannelLivesBeanList,mChannelLivePostion);
        }
        return instance;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        // This page has no UI manager, so callers must cope with null here.
        return null;
    }
}
