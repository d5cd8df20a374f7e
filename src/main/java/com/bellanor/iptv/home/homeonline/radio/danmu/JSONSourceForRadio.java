/*
 * Adapts a JSONArray to the danmaku library's IDataSource so a parser can read it.
 */
package com.bellanor.iptv.home.homeonline.radio.danmu;

import master.flame.danmaku.danmaku.parser.IDataSource;

import org.json.JSONArray;

public class JSONSourceForRadio implements IDataSource<JSONArray> {
    private JSONArray mJSONArray;

    public JSONSourceForRadio(JSONArray array) {
        mJSONArray = array;
    }

    @Override
    public JSONArray data() {
        return mJSONArray;
    }

    @Override
    public void release() {
        mJSONArray = null;
    }
}
