/*
 * Holds a message color internally with a "0x" prefix and hands it out with a "#" prefix;
 * getEffect and setEffect pass that color to and from a MessageEffect.
 */
package com.bellanor.iptv.home.widget.chatroom.bean;

import com.bellanor.iptv.utils.StringUtils;

public class ColorMessageBean extends MessageEffectBaseBean {
    private String color;

    public ColorMessageBean(int score, String color, String atUserId) {
        super(score, atUserId);
        setColor(color);
    }

    public String getColor() {
        return "#" + color.substring(2);
    }

    /**
     * Only "#" input is kept; e.g. "#ff0000" is stored as "0xff0000" and getColor returns
     * "#ff0000", while null, empty or other forms become white.
     */
    public void setColor(String color) {
        if (StringUtils.isEmpty(color) || !color.startsWith("#")) {
            this.color = "0xffffff";
        } else {
            this.color = "0x" + color.substring(1);
        }
    }

    @Override
    public MessageEffect getEffect() {
        MessageEffect effect = new MessageEffect();
        effect.color = this.getColor();
        return effect;
    }

    @Override
    public void setEffect(MessageEffect effect) {
        // Reads the raw field, not MessageEffect.getColor(), so only a "#"-prefixed value is kept
        // and anything else turns white.
        this.setColor(effect.color);
    }
}
