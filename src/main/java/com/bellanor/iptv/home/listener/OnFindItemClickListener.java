/*
 * Single-method callback interface with no arguments and no return value.
 */
package com.bellanor.iptv.home.listener;

public interface OnFindItemClickListener {
    void onBusSearchItemClick();
}
