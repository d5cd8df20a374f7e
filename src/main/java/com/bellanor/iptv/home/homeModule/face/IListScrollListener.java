/*
 * Listener with two no-argument notifications, scroll and pause.
 */
package com.bellanor.iptv.home.homeModule.face;

public interface IListScrollListener {
    void scroll();
    void pause();

}
