/*
 * Generic callback that receives a request's task id together with either its parsed result or the
 * failure.
 */
package com.bellanor.iptv.home.homeonline.tvonline.listener;

public interface TVOnlineResultListener<T>{
    void onResultSuccess(int taskId, T resultBean);

    void onResultFailed(int taskId, Exception ex);
}
