/*
 * Callbacks that the offline action bar fires for its back, head and edit-toggle clicks.
 */
package com.bellanor.iptv.home.homeuser.offline.listener;

public interface OfflineActionBarListener {
    void onClickBack();
    void onClickHead();
    void onClickEditTv(int i);
}
