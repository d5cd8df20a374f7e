/*
 * Gives every ActionBarFriends listener callback and updateFriendList an empty body, so each
 * friends screen overrides only the actions it handles. FriendsMainFragment holds its child
 * screens through this type.
 */
package com.bellanor.iptv.home.homeuser.friendships.friends.fragment;

import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.homeuser.friendships.friends.views.ActionBarFriends;

public class FriendsBaseFragment extends AbstractHomeFragment implements
        ActionBarFriends.OnFriednsActionBarListener {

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
    public void onLeftBtnClick() {
    }

    @Override
    public void onRightBtnClick() {
    }

    @Override
    public void onClickBack() {
    }

    @Override
    public void onClickHead() {
    }

    @Override
    public void onClickSearch() {
    }

    @Override
    public void onClickAdd() {
    }

    /**
     * The parent and the list screen override this to reload data; here it does nothing.
     */
    public void updateFriendList() {
    }
}
