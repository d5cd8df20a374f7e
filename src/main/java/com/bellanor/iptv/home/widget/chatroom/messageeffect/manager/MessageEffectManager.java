/*
 * Holds two pieces of static, process-wide state for chat message effects. The first is the
 * danmaku colour list that MessageEffectRequest fills. The second is a map from a string key to
 * the data behind one effect message. A caller stores a message with a generatorHashMapKey
 * overload, reads its parts back by the returned key, and calls removeObject once finished.
 */
package com.bellanor.iptv.home.widget.chatroom.messageeffect.manager;

import com.bellanor.iptv.home.widget.chatroom.bean.ColorMessageBean;
import com.bellanor.iptv.home.widget.chatroom.bean.MessageEffect;
import com.bellanor.iptv.home.widget.chatroom.messageeffect.bean.MessageColorBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc <pre>
 *     MessageEffect：消息特效的管理类
 *     1、保存消息效果类：{@link MessageEffect}
 *     2、发送特效支持的颜色列表：{@link MessageColorBean}
 * </pre>
 */
public class MessageEffectManager {

    private static final String CONTENT = "CONTENT";
    private static final String MESSAGE_EFFECT = "MESSAGE_EFFECT";
    private static final String USER_ID = "USER_ID";
    private static final String COLOR_MESSAGE = "COLOR_MESSAGE";

    /**
     * Never null: it starts empty and setMessageColors ignores null, so getMessageColors can be
     * iterated without a check.
     */
    private static List<MessageColorBean> sMessageColorBeen = new ArrayList<>();
    /**
     * Each value holds either CONTENT, USER_ID and MESSAGE_EFFECT for a floating message, or only
     * COLOR_MESSAGE for a danmaku message, depending on which overload stored it.
     */
    private static Map<String, HashMap<String, Object>> sHashMap = new HashMap<>();

    /**
     * 获取 消息特效——送弹幕色 列表
     */
    public static List<MessageColorBean> getMessageColors() {
        return sMessageColorBeen;
    }

    public static void setMessageColors(List<MessageColorBean> messageColorBeen) {
        if (messageColorBeen == null)  {
            return;
        }

        // The caller's list is kept by reference, not copied, so later changes to that list show
        // up in getMessageColors.
        sMessageColorBeen = messageColorBeen;
    }

    /**
     * 存储 联网数据、界面显示数据、当前登录用户 信息
     * 此处为飘屏消息
     *
     * @return 以 messageEffect.toString() 作为的键
     */
    public static String generatorHashMapKey(String messageText, String userId, MessageEffect messageEffect) {
        // The key is the effect's toString(), so storing another effect with the same string
        // replaces the earlier entry.
        String key = messageEffect.toString();

        HashMap<String, Object> content = new HashMap<>();
        content.put(CONTENT, messageText);
        content.put(USER_ID, userId);
        content.put(MESSAGE_EFFECT, messageEffect);
        sHashMap.put(key, content);

        return key;
    }

    /**
     * 存储 联网数据、界面显示数据、当前登录用户 信息
     * 此处为弹幕消息
     *
     * @return 以 colorMessageBean.toString() 作为的键
     */
    public static String generatorHashMapKey(ColorMessageBean colorMessageBean) {
        String key = colorMessageBean.toString();

        HashMap<String, Object> content = new HashMap<>();
        content.put(COLOR_MESSAGE, colorMessageBean);
        sHashMap.put(key, content);

        return key;
    }

    /**
     * Requiring first guarantees at least one id, e.g. ("2", "5") gives ["2", "5"], which
     * MessageEffectRequest.spend sends as "2,5".
     */
    public static List<String> generatorEffectIds(String first, String... rest) {
        List<String> list = new ArrayList<String>();
        list.add(first);
        Collections.addAll(list, rest);
        return list;
    }

    public static String getContent(String key) {
        // A key made by the ColorMessageBean overload finds an entry that has no CONTENT, so this
        // returns null rather than the "" given for an unknown key.
        HashMap<String, Object> content = sHashMap.get(key);

        if (content != null) {
            return (String) content.get(CONTENT);
        } else {
            return "";
        }
    }

    public static MessageEffect getMessageEffect(String key) {
        HashMap<String, Object> content = sHashMap.get(key);

        if (content != null) {
            return (MessageEffect) content.get(MESSAGE_EFFECT);
        } else {
            return null;
        }
    }

    /**
     * Follows the same rule as getContent: "" for an unknown key and null for a danmaku entry,
     * which stores no USER_ID.
     */
    public static String getUserId(String key) {
        HashMap<String, Object> content = sHashMap.get(key);

        if (content != null) {
            return (String) content.get(USER_ID);
        } else {
            return "";
        }
    }

    public static ColorMessageBean getColorMessage(String key) {
        HashMap<String, Object> content = sHashMap.get(key);

        if (content != null) {
            return (ColorMessageBean) content.get(COLOR_MESSAGE);
        } else {
            return null;
        }
    }

    /**
     * Without this call an entry stays in the static map for the life of the process.
     */
    public static void removeObject(String key) {
        sHashMap.remove(key);
    }
}
