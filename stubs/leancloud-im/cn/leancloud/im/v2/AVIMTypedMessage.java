/*
 * Stand-in for LeanCloud IM (cn.leancloud.im.v2; its realtime client needs LeanCloud's cloud, which
 * cannot be had here): chat-room messages travel through the backend stand-in over HTTP
 * (http://leancloud-im/im/..., reached through the JVM proxy setting).
 * A message with a type number: the class's @AVIMMessageType (or, for a type no class was
 * registered for, the number it arrived with). Its @AVIMMessageField fields are what is sent.
 */
package cn.leancloud.im.v2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.leancloud.im.v2.annotation.AVIMMessageField;
import cn.leancloud.im.v2.annotation.AVIMMessageType;

public class AVIMTypedMessage extends AVIMMessage {
    private static final String TEXT = "_lctext";
    private static final String ATTRS = "_lcattrs";

    private int type;

    public int getMessageType() {
        AVIMMessageType annotation = getClass().getAnnotation(AVIMMessageType.class);
        return annotation != null ? annotation.type() : type;
    }

    void setMessageType(int type) {
        this.type = type;
    }

    private List<Field> messageFields() {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = getClass(); c != null && c != AVIMTypedMessage.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(AVIMMessageField.class) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /** The body the backend stores: {"from","type","text","attrs"}. */
    JSONObject toJson(String from) throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();
        JSONObject attrs = new JSONObject();
        json.put("from", from);
        json.put("type", getMessageType());
        for (Field f : messageFields()) {
            String name = f.getAnnotation(AVIMMessageField.class).name();
            Object value = f.get(this);
            if (TEXT.equals(name)) {
                json.put("text", value);
            } else if (ATTRS.equals(name) && value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    attrs.put(String.valueOf(e.getKey()), JSONObject.wrap(e.getValue()));
                }
            } else if (value != null) {
                attrs.put(name, JSONObject.wrap(value));
            }
        }
        json.put("attrs", attrs);
        return json;
    }

    /** Takes id, time, sender and the message fields from a stored message. */
    void fillFrom(JSONObject json, String conversationId) throws IllegalAccessException {
        messageId = json.optString("id", null);
        timestamp = json.optLong("timestamp");
        from = json.optString("from", null);
        this.conversationId = conversationId;
        JSONObject attrs = json.optJSONObject("attrs");
        Map<String, Object> attrMap = attrs == null ? null : toMap(attrs);
        for (Field f : messageFields()) {
            String name = f.getAnnotation(AVIMMessageField.class).name();
            if (TEXT.equals(name)) {
                f.set(this, json.isNull("text") ? null : json.optString("text"));
            } else if (ATTRS.equals(name)) {
                f.set(this, attrMap);
            } else if (attrMap != null && attrMap.containsKey(name)) {
                f.set(this, attrMap.get(name));
            }
        }
    }

    private static Object plain(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.opt(i)));
            }
            return list;
        }
        return value;
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, plain(json.opt(key)));
        }
        return map;
    }
}
