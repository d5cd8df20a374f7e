package com.bellanor.iptv.social.listener;

/**
 * 添加删除用户的通知回调
 * @param <T> 泛型，用于兼容多种数据
 */
public interface AddResultListener<T> {

    /**
     * 添加回调
     *
     * @param item 泛型数据,如用户、话题等
     */
    public void onAdd(T item);

    /**
     * 删除一个一个条目
     *
     * @param item 泛型数据,如用户、话题等
     */
    public void onRemove(T item);

}
