/*
 * Singleton that builds a DanmuColorRbs for a type code and always feeds it the list from
 * MessageEffectManager.getMessageColors(). NO_SWITCH_BUTTON gives a visible picker with a default
 * color first, and WITH_SWITCH_BUTTON gives a hidden one.
 */
package com.bellanor.iptv.home.widget.chatroom.danmucolorrbs;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.bellanor.iptv.home.widget.chatroom.messageeffect.manager.MessageEffectManager;

public class DanmuColorRbsFactory {
    public final static int NO_SWITCH_BUTTON = 0;
    public final static int WITH_SWITCH_BUTTON = 1;

    private DanmuColorRbsFactory() {
    }

    public static DanmuColorRbsFactory getInstance() {
        return DanmuColorRbsFactory.Holder.mDanmuColorRbsFactory;
    }

    public DanmuColorRbs getDanmuColorRbs(int edlEditTextType, RadioGroup rbsRadioGroup, EditText msgEditPreIME) {
        DanmuColorRbs danmuColorRbs = null;
        switch (edlEditTextType) {
            case NO_SWITCH_BUTTON:
                danmuColorRbs = new DanmuColorRbsNoSwitchButton(rbsRadioGroup, msgEditPreIME, MessageEffectManager.getMessageColors());
                break;
            case WITH_SWITCH_BUTTON:
                danmuColorRbs = new DanmuColorRbsWithSwitchButton(rbsRadioGroup, msgEditPreIME, MessageEffectManager.getMessageColors());
                break;
            default:
                // throw null raises a NullPointerException, so an unknown type code fails here
                // rather than returning null.
                throw null;
        }
        return danmuColorRbs;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily, and JVM class initialization runs only once even across threads.
     */
    private static class Holder {
        private static final DanmuColorRbsFactory mDanmuColorRbsFactory = new DanmuColorRbsFactory();
    }
}
