/*
 * Runs the entertainment section as a container fragment that keeps a stack of child pages through
 * EntertainmentFragmentManager. The factory methods put a list or a single bean into the
 * arguments, together with a type flag. onCreateView builds the manager and the shared toolbar,
 * then initView pushes the first child: a list page or a detail page. Back presses, detail
 * navigation, activity results and tag lookups all go to whichever child is on top of the stack.
 * initActionBar restores the entertainment toolbar if another screen replaced it, then lets the
 * top child configure it.
 */
package com.bellanor.iptv.home.homefind.entertainment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.entertainment.bean.EntertainmentBean;
import com.bellanor.iptv.home.homefind.entertainment.fragmentManager.EntertainmentFragmentManager;
import com.bellanor.iptv.home.homefind.entertainment.listener.OnEntertainmentActionBarListener;
import com.bellanor.iptv.home.homefind.entertainment.view.ActionBarEntertainment;
import com.bellanor.iptv.home.homefind.shake.bean.ShakeResultBean;

import java.util.ArrayList;

public class EntertainmentMainFragment extends EntertainmentBaseFragment implements OnEntertainmentActionBarListener{
    private ActionBarEntertainment actionBarEntertainment;
    private HomeActivity mActivity;
    private View mRootView;
    private static String BEAN = "bean";
    private static String LIST = "list";
    private static String TYPE = "fragmentType";
    /**
     * Stays -1 when there are no arguments; otherwise it is overwritten in initView with the
     * stored flag.
     */
    private int fragmentType = -1;
    /**
     * These values are stored under the TYPE key to choose which child initView pushes first.
     */
    public static final int ToListFragment = 0;
    public static final int ToDetailFragment = 1;
    private EntertainmentFragmentManager mFragmentManager;

    /**
     * No arguments are set here, so initView takes its no-arguments branch and starts with a list
     * page that has no data of its own.
     */
    public static EntertainmentMainFragment newInstance() {
        EntertainmentMainFragment fragment = new EntertainmentMainFragment();
        fragment.setChangeMode(1);
        return fragment;
    }

    /**
     * The bean is stored as a Parcelable, which is the first form the detail branch of initView
     * looks for.
     */
    public static EntertainmentMainFragment newInstance(ShakeResultBean bean){
        EntertainmentMainFragment fragment = new EntertainmentMainFragment();
        fragment.setChangeMode(1);
        Bundle bundle = new Bundle();
        bundle.putParcelable(BEAN, bean);
        bundle.putInt(TYPE, ToDetailFragment);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static EntertainmentMainFragment newInstance(ArrayList<ShakeResultBean> list){
        EntertainmentMainFragment fragment = new EntertainmentMainFragment();
        fragment.setChangeMode(1);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(LIST, list);
        bundle.putInt(TYPE, ToListFragment);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_entertainment_main, null);
        // The manager must exist before initView runs, because every push goes through it.
        mFragmentManager = new EntertainmentFragmentManager(this);
        // mActivity was set in onAttach, which runs before onCreateView, and is null when the host
        // is not a HomeActivity.
        AppToolbarManager.getInstance().initToolBar(mActivity, R.layout.action_bar_entertainment_main);
        actionBarEntertainment = (ActionBarEntertainment) AppToolbarManager.getInstance().getCustomView();
        actionBarEntertainment.setListener(this);
        initView();
        return mRootView;
    }

    @Override
    public void initActionBar() {
        // The toolbar view is inflated again only when it is missing or belongs to another screen;
        // otherwise the existing one is kept with its listener.
        if (AppToolbarManager.getInstance().getCustomView() == null || !(AppToolbarManager.getInstance().getCustomView() instanceof ActionBarEntertainment)) {
            AppToolbarManager.getInstance().initToolBar(mActivity, R.layout.action_bar_entertainment_main);
            actionBarEntertainment = (ActionBarEntertainment) AppToolbarManager.getInstance().getCustomView();
            actionBarEntertainment.initView();
            actionBarEntertainment.setListener(this);
        }
        // This delegates to the top child, so a child must already be on the stack when this runs.
        mFragmentManager.getStackTopFragment().initActionBar();
    }

    private void initView(){
        if(getArguments() != null){
            // Bundle.getInt returns 0 when the key is absent, and 0 equals ToListFragment, so a
            // bundle without TYPE starts on the list page.
            fragmentType = getArguments().getInt(TYPE);
            if(fragmentType == ToListFragment){
                ArrayList<ShakeResultBean> beans = getArguments().getParcelableArrayList(LIST);
                EntertainmentListFragment list = new EntertainmentListFragment();
                Bundle listbundle = new Bundle();
                listbundle.putParcelableArrayList(LIST, beans);
                list.setArguments(listbundle);
                mFragmentManager.pushFragment(list);

            }else if(fragmentType == ToDetailFragment){
                // The Parcelable form is checked before the Serializable one, because gotoDetail
                // stores beans as Serializable. If neither form is present, nothing is pushed.
                if(getArguments()!= null && getArguments().getParcelable(BEAN) != null) {
                    EntertainmentDetailFragment detail = new EntertainmentDetailFragment();
                    Bundle detailbundle = new Bundle();
                    detailbundle.putParcelable(BEAN, getArguments().getParcelable(BEAN));
                    detail.setArguments(detailbundle);
                    mFragmentManager.pushFragment(detail);
                }else if(getArguments() != null && getArguments().getSerializable(BEAN) != null) {
                    EntertainmentDetailFragment detail = new EntertainmentDetailFragment();
                    Bundle detailbundle = new Bundle();
                    detailbundle.putSerializable(BEAN, getArguments().getSerializable(BEAN));
                    detail.setArguments(detailbundle);
                    mFragmentManager.pushFragment(detail);
                }
            }
        }else {
            EntertainmentListFragment list = new EntertainmentListFragment();
            mFragmentManager.pushFragment(list);
        }
    }

    /**
     * On a list page the stack grows by one detail page. On a detail page the current one is
     * popped first, so the depth stays the same (for example 2 stays 2). Any other top, such as
     * the chat room, is left unchanged.
     */
    public void gotoDetail(EntertainmentBean bean){
        if (mFragmentManager == null) return;
        EntertainmentBaseFragment top = mFragmentManager.getStackTopFragment();
        if(top instanceof EntertainmentListFragment){
            EntertainmentDetailFragment detail = new EntertainmentDetailFragment();
            Bundle detailbundle = new Bundle();
            detailbundle.putSerializable(BEAN, bean);
            detail.setArguments(detailbundle);
            mFragmentManager.pushFragment(detail);
        }else if(top instanceof EntertainmentDetailFragment){
            mFragmentManager.popFragment();
            EntertainmentDetailFragment detail = new EntertainmentDetailFragment();
            Bundle detailbundle = new Bundle();
            detailbundle.putSerializable(BEAN, bean);
            detail.setArguments(detailbundle);
            mFragmentManager.pushFragment(detail);
        }
    }

    @Override
    public boolean onBackPressed() {
        EntertainmentBaseFragment top = mFragmentManager.getStackTopFragment();
        if(top instanceof EntertainmentDetailFragment){
            // The detail page's web view gets the first chance to go back; the stack is touched
            // only when it has no history left.
            boolean canGoBack = ((EntertainmentDetailFragment)top).handleWebViewBack();
            if (!canGoBack){
                // A detail page that is the only child (started through newInstance(bean)) has
                // nothing to pop, so the press goes to the base class instead.
                if (mFragmentManager.getmFragmentStack().size() > 1){
                    mFragmentManager.popFragment();
                    // After a pop, the toolbar is reapplied so that it matches the child now on
                    // top.
                    initActionBar();
                }else {
                    super.onBackPressed();
                }

            }
            return true;
        }else {
            // A list page on top counts as the root, so the press leaves the section through the
            // base class instead of popping.
            if (mFragmentManager.isAtMainFragment()){
                super.onBackPressed();
                return true;
            }else {
                mFragmentManager.popFragment();
                initActionBar();
                return true;
            }
        }
    }

    public EntertainmentFragmentManager getEntertainmentFragmentManager(){
        return mFragmentManager;
    }

    public void onActivityResultForEntertainment(int requestCode, int resultCode, Intent data) {
        // Results are passed on only when a detail page is on top; for other tops they stop here.
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragmentManager == null) return;
        Fragment top = mFragmentManager.getStackTopFragment();
        if(top instanceof EntertainmentDetailFragment){
            ((EntertainmentDetailFragment)top).onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof HomeActivity) {
            mActivity = (HomeActivity) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The toolbar is shared across screens, so it is reapplied each time this fragment becomes
        // visible again.
        if (!hidden){
            initActionBar();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Returns null unless a detail page is on top.
     */
    public String getTagIDs(){
        EntertainmentBaseFragment top = mFragmentManager.getStackTopFragment();
        if(top instanceof  EntertainmentDetailFragment){
            return ((EntertainmentDetailFragment) top).getTagIDs();
        }
        return null;
    }

}
