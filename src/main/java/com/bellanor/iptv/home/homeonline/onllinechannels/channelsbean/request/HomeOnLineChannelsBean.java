package com.bellanor.iptv.home.homeonline.onllinechannels.channelsbean.request;

import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the online channel groups request ({code, data[]}), one OnlineBaseBean per group
 * ({name, channelLives[]}). It is kept on disk by HomeOnlineChannelInfoBeanUtils and passed in
 * fragment arguments, hence Serializable. data stays null until the answer fills it.
 */
public class HomeOnLineChannelsBean implements Serializable {

    private List<OnlineBaseBean> data;

    public List<OnlineBaseBean> getData() {
        return data;
    }
}
