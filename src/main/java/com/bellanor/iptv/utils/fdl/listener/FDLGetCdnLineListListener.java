/*
 * Receives the CDN line request result: the reply's data list on success, or a bare failure
 * signal.
 */
package com.bellanor.iptv.utils.fdl.listener;

import com.bellanor.iptv.utils.fdl.bean.CdnLineBean;

import java.util.ArrayList;

/**
 * 拉取CDN线路列表的回调
 */

public interface FDLGetCdnLineListListener {
    void onRequestCdnListSuccess(ArrayList<CdnLineBean> cdnLineList);

    void onRequestCdnListFail();
}
