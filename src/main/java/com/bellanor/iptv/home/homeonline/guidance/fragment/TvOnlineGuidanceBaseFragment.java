package com.bellanor.iptv.home.homeonline.guidance.fragment;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.utils.HomeOnlineChannelInfoBeanUtils;

import java.util.List;

/**
 * Shared base for guidance pages. Action bar setup is empty here, and each page overrides it to
 * set its own title.
 */
public class TvOnlineGuidanceBaseFragment extends AbstractBaseFragment {

    @Override
    public void initActionBar() {
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * The name of the channel group (of those the app keeps) that holds the channel, or null: a
     * guide row names its channel only, playing and booking it go by its group.
     */
    static String groupOf(String channelId) {
        List<OnlineBaseBean> groups = HomeOnlineChannelInfoBeanUtils.getHomeOnlineChanelsBean().getData();
        if (groups != null) {
            for (OnlineBaseBean group : groups) {
                for (OnlineData channel : group.getData()) {
                    if (channel.getId().equals(channelId)) return group.getName();
                }
            }
        }
        return null;
    }
}
