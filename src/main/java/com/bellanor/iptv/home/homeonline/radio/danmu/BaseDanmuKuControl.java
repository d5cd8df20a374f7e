/*
 * Generic base that keeps the data passed at construction in mData for subclasses, which supply
 * createParser.
 */
package com.bellanor.iptv.home.homeonline.radio.danmu;

import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public abstract class BaseDanmuKuControl<T> {
    protected T mData;

    public BaseDanmuKuControl(T data) {
        mData = data;
    }

    protected abstract BaseDanmakuParser createParser();
}
