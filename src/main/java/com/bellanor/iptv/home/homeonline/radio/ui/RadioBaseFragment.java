/*
 * Supplies empty default implementations for the home-screen button hooks and the radio player
 * data setters, so a radio page extends it and overrides only the callbacks it needs; the one
 * member with a body is a typed view lookup.
 */
package com.bellanor.iptv.home.homeonline.radio.ui;

import android.view.View;

import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramBean;
import com.bellanor.iptv.home.homeonline.radio.player.controller.RadioPlayerController;

public class RadioBaseFragment extends AbstractHomeFragment {

    public void initViews() {

    }

    @Override
    public void onLeftBtnClick() {

    }

    @Override
    public void onRightBtnClick() {
    }

    @Override
    public void onFirstRadioClick() {

    }

    @Override
    public void onSecondRadioClick() {

    }

    @Override
    public void onThirdRadioClick() {

    }


    /**
     * Typed view lookup: T is inferred from the assignment, so a mismatched type throws
     * ClassCastException at the caller, and an unknown id yields null.
     */
    public <T extends View> T $(View parent, int id) {
        return parent.findViewById(id);
    }

    public void setPlayerData(RadioPlayerController.RadioTypeEnum radioTypeEnum, String url) {

    }

    public void setLivingRadioData(RadioChannelBean radioChannelBean, boolean showControlContainer, boolean autoPlay) {

    }

    public void setVodRadioData(RadioChannelBean currentRadioGroupChannelList, RadioChannelProgramBean currentPlayProgram, boolean change, boolean isControlContainerShow, boolean isAutoPlay) {

    }
}
