package com.bellanor.iptv.home.homeuser.cardbag.fragment;

import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.homeuser.cardbag.view.ActionBarCardBag;

/**
 * Base of the card bag pages: no-op home toolbar callbacks and card bag action bar callbacks;
 * each page overrides the ones it handles.
 */
public class CardBagBaseFragment extends AbstractHomeFragment implements ActionBarCardBag.OnCardBagActionBarListener {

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

    @Override
    public void onClickBack() {
    }

    @Override
    public void onClickEdit() {
    }

    @Override
    public void onClickBestow() {
    }
}
