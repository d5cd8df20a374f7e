package com.bellanor.iptv.social.listener;

/**
 * 做了不同操作后的回调
 * @param <E> 泛型,用于兼容多种数据
 */
public interface PickItemListener<E> {

    /**
     * @param item 泛型数据,如用户、话题等
     *
     */
    void onPickComplete(E item);
}
