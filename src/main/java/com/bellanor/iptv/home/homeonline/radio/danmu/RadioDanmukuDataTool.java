/*
 * Builds request parameters for one programme's comments, keyed by the id given at construction;
 * onDataCallBack carries either a typed result or a failure message.
 */
package com.bellanor.iptv.home.homeonline.radio.danmu;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class RadioDanmukuDataTool {
    private String mDanmukuId;

    public RadioDanmukuDataTool(String danmukuId) {
        mDanmukuId = danmukuId;
    }

    public void getDataFromServerById(final onDataCallBack<JSONArray> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", mDanmukuId);
    }

    /**
     * videoTime goes out as timePoint (the player passes seconds), the border colour as bgColor in
     * hex, and the size as a float string such as 25.0.
     */
    public void sendDanmuToServerById(final RadioDanmu danmu, final long videoTime, final onDataCallBack<Boolean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", mDanmukuId);
        params.put("timePoint", videoTime + "");
        params.put("showType", danmu.getType() + "");
        params.put("textColor", danmu.getStringFormatTextColor());
        params.put("bgColor", danmu.getStringFormatBorderColor());
        params.put("size", danmu.getTextSize() + "");
        params.put("content", danmu.getContent());
    }

    interface onDataCallBack<T> {
        void onResponse(T response);

        void onFailure(String message);
    }
}
