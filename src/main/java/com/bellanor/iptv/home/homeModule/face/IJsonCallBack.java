/*
 * Callback delivering an org.json JSONObject through success, or fail with no detail.
 */
package com.bellanor.iptv.home.homeModule.face;

import org.json.JSONObject;

public interface IJsonCallBack {
    void success(JSONObject result);
    void fail();
}
