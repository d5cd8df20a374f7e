/*
 * Callback that receives a clicked sub-item's position and its video bean.
 */
package com.bellanor.iptv.home.homerecommend.player.listener;

import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;

public interface OnClickSubVideoItem {
    void onClick(int subPosition, VodMediaVodDetailBean bean);
}
