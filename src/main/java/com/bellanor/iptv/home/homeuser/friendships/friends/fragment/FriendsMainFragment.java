/*
 * Hosts the friends section: it installs the shared friends toolbar and keeps a stack of child
 * screens (list, find-friends, search results) in a FriendsFragmentManager, starting with the
 * list. Children call showAddFragment, showSearchFragment and onBackPressed to push and pop.
 * Whenever this fragment is shown again, the toolbar is installed again and the top child is asked
 * to set it up. Its own arguments are passed to the list screen, which reads the follows or fans
 * type from them.
 */
package com.bellanor.iptv.home.homeuser.friendships.friends.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.friendships.friends.manager.FriendsFragmentManager;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.TokenUtil;

public class FriendsMainFragment extends FriendsBaseFragment {

    View mRootView;
    HomeActivity mActivity;
    private String access_token;
    FriendsFragmentManager fragmentManager;

    FriendsListFragment listFragment;
    FriendsAddFragment addFragment;
    FriendsSearchFragment searchFragment;
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_friends_main, null);
        // Created before initActionBar because that method asks it for the stack top; the list
        // child is pushed only later, in initView.
        fragmentManager = new FriendsFragmentManager(this);
        mActivity = WiseTVClientApp.getInstance().getMainActivity();
        initActionBar();
        initView();
        return mRootView;
    }

    public static FriendsMainFragment newInstance() {
        FriendsMainFragment sf = new FriendsMainFragment();
        sf.setChangeMode(1);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        access_token = TokenUtil.getToken().getAccess_token();
    }

    public void initView() {
        listFragment = FriendsListFragment.newInstance();
        addFragment = FriendsAddFragment.newInstance();
        searchFragment = FriendsSearchFragment.newInstance();
        // The list gets this fragment's own argument bundle, so it sees the same friend-type and
        // adapter-type keys.
        listFragment.setArguments(this.getArguments());
        showListFragment();
    }

    @Override
    public void initActionBar() {
        showActionBar();
        AppToolbarManager.getInstance().initToolBar(mActivity,
                R.layout.action_bar_friends_main,
                R.color.home_actionbar_color);

        // Each child writes its own title, mode and listener into the shared toolbar, so after
        // installing the toolbar again the top child must set it up again.
        if(fragmentManager.getStackTopFragment() instanceof FriendsBaseFragment)
        {
            fragmentManager.getStackTopFragment().initActionBar();
        }
    }

    boolean isBackToFunsListFromAttention = false;
    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof HomeActivity) {
            mActivity = (HomeActivity) activity;
        }

        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 获取token（SDK）
        TokenUtil.getToken().getAccess_token();

        UserPermissionManager.getInstance();
        if (PreferencesUtils.getUserInfo(mActivity) != null) {
            PreferencesUtils.getUserInfo(mActivity).isLogIn();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            initActionBar();
            updateFriendList();
        }
    }

    public void showSearchFragment() {
        fragmentManager.pushFragment(searchFragment);
    }

    public void showAddFragment() {
        fragmentManager.pushFragment(addFragment);
    }

    public void showListFragment() {
        fragmentManager.pushFragment(listFragment);
    }

    public FriendsFragmentManager getFriendsFragmentManager() {
        return fragmentManager;
    }

    @Override
    public boolean onBackPressed() {
        // Add and search screens are popped back to the list; on the list itself the press goes to
        // the base class. Either way it returns true.
        FriendsBaseFragment current = fragmentManager.getStackTopFragment();
        if (current instanceof FriendsAddFragment
                || current instanceof FriendsSearchFragment) {
            fragmentManager.popFragment();
            return true;
        }
        super.onBackPressed();
        return true;
    }

    private  void showActionBar(){
        // The Handler is bound to the calling thread's looper, so showing top_view and the toolbar
        // runs on a later pass of that loop, not right away.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mActivity.findViewById(R.id.top_view).setVisibility(View.VISIBLE);
                AppToolbarManager.getInstance().showToolbar();
            }
        });
    }

    @Override
    public void updateFriendList() {
        // Only a list screen that exists and is visible is refreshed.
        if (listFragment != null && listFragment.isVisible()) {
            listFragment.updateFriendList();
        }
    }

    public void onDataChanged() {
        // Once the list is added, its current bundle is updated in place and the list reads its
        // type again; before that, the bundle is simply replaced. initView must already have
        // created listFragment.
        if(listFragment.isAdded()){
            listFragment.getArguments().putAll(this.getArguments());
            listFragment.onDataChanged();
        }
        else{
            listFragment.setArguments(this.getArguments());
        }
    }
}
