/*
 * Turns a JSON array of comment objects into a Danmakus list. Each object's string fields give
 * time in seconds, type, size, text color and background color; an entry with a missing field, a
 * bad number or an unreadable color is skipped and parsing goes on with the next.
 */
package com.bellanor.iptv.home.homeonline.radio.danmu;

import android.graphics.Color;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹幕数据解析器
 * 解析JSON格式的弹幕数据
 */
public class RadioDanmukuParser extends BaseDanmakuParser {
    protected float mDispScaleX; // 显示缩放X轴比例
    protected float mDispScaleY; // 显示缩放Y轴比例
    protected int index = 0;
    @Override
    protected Danmakus parse() {
        Danmakus result = new Danmakus();
        JSONArray jsonarray = (JSONArray) mDataSource.data();
        for (int i=0; i<jsonarray.length(); i++) {
            try {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                String _timePoint = jsonobject.getString("_timePoint"); // 时间戳
                String bc = jsonobject.getString("bc"); // 弹幕背景颜色
                String c = jsonobject.getString("c"); // 弹幕文字颜色
                String m = jsonobject.getString("m"); // 弹幕内容
                String st = jsonobject.getString("st"); // 弹幕类型
                String sz = jsonobject.getString("sz"); // 弹幕大小

                // Seconds to milliseconds: "12.5" becomes 12500.
                long time = (long) (Float.parseFloat(_timePoint)*1000);
                int type = Integer.parseInt(st);
                float size = Float.parseFloat(sz);
                // Colors arrive without '#'. A bad color or number throws an
                // IllegalArgumentException (NumberFormatException is one), which the catch turns
                // into a skipped entry.
                int textColor = Color.parseColor("#"+c);
                int strokeColor = Color.parseColor("#"+bc);
                // If the factory returns null for this type, the entry is dropped.
                BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(type, mContext);
                if (item != null) {
                    item.setTime(time);
                    // 将文字大小换算成自己设定的文字大小
                    item.textSize = size * (mDispDensity - 0.6f);
                    item.textColor = textColor;
                    // For an opaque color this holds only for pure black, which gets a white
                    // shadow; every other opaque color gets a black one.
                    item.textShadowColor = textColor <= Color.BLACK ? Color.WHITE : Color.BLACK;
                    item.borderColor = strokeColor;
                    DanmakuUtils.fillText(item, m);
                    // The counter is a field, so it keeps counting across parse() calls.
                    item.index = index++;
                    item.setTimer(mTimer);
                    item.flags = mContext.mGlobalFlagValues;
                    result.addItem(item);
                }
            } catch (JSONException | IllegalArgumentException e) {
            }
        }
        return result;
    }
    @Override
    public BaseDanmakuParser setDisplayer(IDisplayer disp) {
        super.setDisplayer(disp);
        mDispScaleX = mDispWidth / 682.0f;
        mDispScaleY = mDispHeight / 438.0f;
        return this;
    }
}
