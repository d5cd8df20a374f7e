/*
 * Parses comments whose metadata is a comma-separated string "c" (time in seconds, decimal color,
 * type, size) with the text in "m". It builds the same kind of items as RadioDanmukuParser, but
 * sets no background color. An entry missing "c" or "m" is skipped.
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

public class RadioDanmukuParser2 extends BaseDanmakuParser {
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
                String c = jsonobject.getString("c"); // 弹幕元信息
                String m = jsonobject.getString("m"); // 弹幕内容
                // Fields by position: [0] time, [1] color, [2] type, [3] size; e.g.
                // "3.2,16777215,1,25" gives 3200 ms, type 1, size 25.
                String[] strs = c.split(",");
                if (strs.length <= 0) continue;
                long time = (long) (Float.parseFloat(strs[0])*1000);
                int type = Integer.parseInt(strs[2]);
                float size = Float.parseFloat(strs[3]);
                // The decimal color has no alpha, so OR-ing in 0xFF000000 makes it opaque:
                // 16777215 becomes 0xFFFFFFFF, white.
                int textColor = (int) (Long.parseLong(strs[1])|0xFF000000);
                BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(type, mContext);
                if (item != null) {
                    item.setTime(time);
                    // 将文字大小换算成自己设定的文字大小
                    item.textSize = size * (mDispDensity - 0.6f);
                    item.textColor = textColor;
                    // Since the color is forced opaque, only a value of 0 (black) gets a white
                    // shadow; all other colors get a black one.
                    item.textShadowColor = textColor <= Color.BLACK ? Color.WHITE : Color.BLACK;
                    DanmakuUtils.fillText(item, m);
                    item.index = index++;
                    item.setTimer(mTimer);
                    item.flags = mContext.mGlobalFlagValues;
                    result.addItem(item);
                }
            } catch (JSONException e) {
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
