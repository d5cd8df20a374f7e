/*
 * Base for message effect beans: it holds a score, text and a mentioned user id, and subclasses
 * convert their effect to and from a MessageEffect.
 */
package com.bellanor.iptv.home.widget.chatroom.bean;

public abstract class MessageEffectBaseBean{
    /**
     * The default of 0 is always overwritten by the only constructor; text is never set here.
     */
    public int score = 0;
    public String text;
    public String atUserId;

    public MessageEffectBaseBean(int score, String atUserId){
        this.score = score;
        this.atUserId = atUserId;
    }

    /**
     * 拿到MessageEffect
     */
    public abstract MessageEffect getEffect();

    /**
     * 设置效果
     */
    public abstract void setEffect(MessageEffect messageEffect);
}
