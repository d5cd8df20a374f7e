/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): unread counts of the logged-in user: total, at, comment, like, notice and private_msg (Integers), in mJsonObject (also result).
 */
package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

public class MsgCountResponse extends AbsResponse<JSONObject> {
    public JSONObject mJsonObject;
}
