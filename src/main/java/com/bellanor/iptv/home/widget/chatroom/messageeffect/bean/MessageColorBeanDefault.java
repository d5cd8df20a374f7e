/*
 * Supplies the fixed white danmaku colour, and MessageColorTransUtil returns DEFAULT_COLOR_WHITE
 * for an empty value.
 */
package com.bellanor.iptv.home.widget.chatroom.messageeffect.bean;

/**
 * @desc 默认的白色弹幕颜色，传入的参数会被默认值覆盖
 */
public class MessageColorBeanDefault extends MessageColorBean {

    public static String DEFAULT_COLOR_ID = "-1";
    public static String DEFAULT_COLOR_WHITE = "#ffffff";

    public static int DEFAULT_COST_WHITE = 0;

    public MessageColorBeanDefault(int cost, String id, String description, String value) {
        // Java runs the super call first, so the assignments after it win: any arguments end up as
        // cost 0, id "-1" and value "#ffffff".
        super(cost, id, description, value);
        this.cost = 0;
        this.id = DEFAULT_COLOR_ID;
        this.description = "WHITE";
        this.value = DEFAULT_COLOR_WHITE;
    }
}
