/*
 * Generic callback for a result at a position: either a value of type T, or an error code with an
 * exception.
 */
package com.bellanor.iptv.home.homeonline.radio.listener;

public interface RadioResultListener<T> {
    public void onResultSuccess(int position, T t);

    public void onResultFailed(int position, int errCode, Exception e);
}
