/*
 * Picker variant that shows the color group and puts the current selection, at this point the
 * default bean, first in the list.
 */
package com.bellanor.iptv.home.widget.chatroom.danmucolorrbs;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bellanor.iptv.home.widget.chatroom.messageeffect.bean.MessageColorBean;

import java.util.List;

/**
 * 显示弹幕颜色选择，并在首位加入默认颜色
 */
public class DanmuColorRbsNoSwitchButton extends DanmuColorRbs {
    public DanmuColorRbsNoSwitchButton(RadioGroup rbsRadioGroup, EditText msgEditPreIME, List<MessageColorBean> messageColorBeanArrayList) {
        super(rbsRadioGroup, msgEditPreIME, messageColorBeanArrayList);
    }

    /**
     * Runs from the superclass constructor before buttons are built, so the inserted bean becomes
     * button id 0, the one setFirstRbCheckState(true) checks.
     */
    @Override
    protected void landscapeInit() {
        //需要显示弹幕颜色选择
        mColorRadioGroup.setVisibility(View.VISIBLE);
        //需要增加默认颜色选项,固定首位
        mMessageColorBeanArrayList.add(0, mSelectedMessageColorBean);
    }
}
