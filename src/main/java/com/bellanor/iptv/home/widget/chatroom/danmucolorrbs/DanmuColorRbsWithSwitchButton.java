/*
 * Picker variant that hides the color group but still builds the buttons from the unchanged list.
 */
package com.bellanor.iptv.home.widget.chatroom.danmucolorrbs;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bellanor.iptv.home.widget.chatroom.messageeffect.bean.MessageColorBean;

import java.util.List;

/**
 * 隐藏弹幕颜色选择
 */
public class DanmuColorRbsWithSwitchButton extends DanmuColorRbs {
    public DanmuColorRbsWithSwitchButton(RadioGroup rbsRadioGroup, EditText msgEditPreIME, List<MessageColorBean> messageColorBeanArrayList) {
        super(rbsRadioGroup, msgEditPreIME, messageColorBeanArrayList);
    }

    /**
     * GONE removes the group from layout, but its buttons and listener are still created, so
     * checking through setFirstRbCheckState still updates the selection.
     */
    @Override
    protected void landscapeInit() {
        //需要隐藏弹幕颜色选择
        mColorRadioGroup.setVisibility(View.GONE);
    }
}
