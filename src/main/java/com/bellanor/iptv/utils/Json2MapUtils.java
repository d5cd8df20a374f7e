package com.bellanor.iptv.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class Json2MapUtils {

    /**
     * Top-level members of a JSON object as text (nested values as their JSON text); empty for
     * text that is not a JSON object.
     */
    public static HashMap<String, String> json2StrMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        if (StringUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                map.put(key, value == null || value == JSONObject.NULL ? "" : String.valueOf(value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
