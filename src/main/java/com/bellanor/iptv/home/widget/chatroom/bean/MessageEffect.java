/*
 * Carries a message's color as a public string and normalizes it on read. The static factories
 * fill it with the default white constant or a caller-chosen value, without checking its format.
 */
package com.bellanor.iptv.home.widget.chatroom.bean;

import com.bellanor.iptv.home.widget.chatroom.messageeffect.bean.MessageColorBeanDefault;
import com.bellanor.iptv.utils.StringUtils;

public class MessageEffect {
    public String color;

    public static MessageEffect getDefaultEffect(){
        MessageEffect messageEffect = new MessageEffect();
        messageEffect.color = MessageColorBeanDefault.DEFAULT_COLOR_WHITE;
        return messageEffect;
    }

    public static MessageEffect getSelectedEffect(String selectedColor){
        MessageEffect messageEffect = new MessageEffect();
        messageEffect.color = selectedColor;
        return messageEffect;
    }

    /**
     * 返回0xffffff格式的color，#ffffff格式会被转换
     */
    public String getColor() {
        // Traced: null or "" gives "0xffffff"; "#00ff00" gives "0x00ff00"; "0x00ff00" is returned
        // unchanged; "red" falls back to "0xffffff".
        if (StringUtils.isEmpty(color))
            return "0xffffff";
        if (color.startsWith("#")){
            //转换为0xffffff
            return "0x"+color.substring(1);
        }
        if (color.startsWith("0x"))
            return color;
        else
            return "0xffffff";
    }
}
