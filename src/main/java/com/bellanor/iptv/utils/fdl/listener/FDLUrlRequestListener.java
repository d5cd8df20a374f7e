/*
 * Receives the play address result from FDLRequest.requestUrl: the full parsed bean, or a bare
 * failure.
 */
package com.bellanor.iptv.utils.fdl.listener;

import com.bellanor.iptv.utils.fdl.bean.UrlResponseBean;

/**
 *  请求播放地址的回调
 */

public interface FDLUrlRequestListener {

    void onRequestUrlSuccess(UrlResponseBean responseBean);

    void onRequestUrlFail();
}
