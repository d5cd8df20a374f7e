/*
 * Gives empty handlers for the left and right buttons and the three radio clicks declared by
 * AbstractHomeFragment. Subclasses such as ScoreHomeFragment keep this no-op behaviour for any
 * they do not override.
 */
package com.bellanor.iptv.home.homeuser.score.fragment;

import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;

public class ScoreBaseFragment extends AbstractHomeFragment {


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
}
