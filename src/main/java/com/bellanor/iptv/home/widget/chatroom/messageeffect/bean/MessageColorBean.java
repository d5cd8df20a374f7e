package com.bellanor.iptv.home.widget.chatroom.messageeffect.bean;

/**
 * One danmaku colour offered by the server: its effect id, the points it costs and its value
 * (the server sends 0xrrggbb; MessageEffectRequest rewrites it to #rrggbb).
 */
public class MessageColorBean {
    protected int cost;
    protected String id;
    protected String description;
    protected String value;

    public MessageColorBean(int cost, String id, String description, String value) {
        this.cost = cost;
        this.id = id;
        this.description = description;
        this.value = value;
    }

    public int getCost() {
        return cost;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
