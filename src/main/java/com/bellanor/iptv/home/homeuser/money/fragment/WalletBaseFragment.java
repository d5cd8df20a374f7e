/*
 * Base for the wallet fragments: it receives the wallet toolbar's back and detail callbacks, and
 * both do nothing unless a subclass overrides them.
 */
package com.bellanor.iptv.home.homeuser.money.fragment;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeuser.money.manager.WalletActionBarManager;

public class WalletBaseFragment extends AbstractBaseFragment implements WalletActionBarManager.OnMoneyActionBarListener {



    @Override
    public void onClickBack() {
    }

    @Override
    public void onClickDetail() {

    }
}
