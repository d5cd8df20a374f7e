/*
 * Hosts the 拍客 home tab, a ViewPager whose pages are the fragments owned by the paike-list and
 * first-scene nodes of the FrameWorkManager node tree. initView builds the page list during
 * onCreateView, so the pager and page list exist only after the view is created. Radio buttons and
 * page swipes both call FrameWorkManager.jumpToNode with the matching node.
 * HomePaikeFragmentManager reads the pager and page list back to select pages. Right-button and
 * activity-result calls are forwarded to the fragment that owns the matching node.
 */
package com.bellanor.iptv.home.homepaike;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.homepaike.firstscene.fragment.FirstSceneMainListFragment;
import com.bellanor.iptv.home.homepaike.paike.fragment.PaikeListMainFragment;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.bean.Node;
import com.bellanor.iptv.uiframework.handler.FirstScenceFragmentHandler;
import com.bellanor.iptv.uiframework.handler.HomePaikeFragmentHandler;
import com.bellanor.iptv.uiframework.handler.PaikeListFragmentHandler;
import com.bellanor.iptv.uiwidget.BaseFragmentPagerAdapter;
import com.bellanor.iptv.uiwidget.BaseViewPager;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍客模块对应的Fragment
 */

public class HomePaikeFragment extends AbstractHomeFragment implements ViewPager.OnPageChangeListener {

    /**
     * Log tag for the onHiddenChanged trace.
     */
    private String TAG = "HomePaikeFragment";

    /**
     * Pager pages in display order; HomePaikeFragmentManager looks up a fragment's index here to
     * pick the page, so the order must match the pager's.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private BaseFragmentPagerAdapter viewPagerAdapter;
    private BaseViewPager viewPager;
    private View rootView;

    /**
     * Takes no arguments; the pages are resolved from the node tree when the view is built, not
     * here.
     */
    public static HomePaikeFragment newInstance() {
        HomePaikeFragment homePaikeFragment = new HomePaikeFragment();

        return homePaikeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onRightBtnClick() {
        // Delegates to whichever sub-fragment HomePaikeFragmentManager last switched to, so
        // switchUiComponent must have run once before a click, or getCurrentFragment returns null.
        Node node = FrameWorkManager.getInstance().getNodeByHandlerName(HomePaikeFragmentHandler.class.getName());
        if(node != null){
            ((HomePaikeFragmentManager)node.getmHandler().getUiComponentManager()).getCurrentFragment()
                    .onRightBtnClick();
        }

    }

    @Override
    public void onFirstRadioClick() {
        // The first radio button selects the paike-list node and the second the first-scene node;
        // the third radio button and the left button do nothing on this tab.
        Node node = FrameWorkManager.getInstance().getNodeByHandlerName(PaikeListFragmentHandler.class.getName());
        FrameWorkManager.getInstance().jumpToNode(node);
    }

    @Override
    public void onSecondRadioClick() {
        Node node = FrameWorkManager.getInstance().getNodeByHandlerName(FirstScenceFragmentHandler.class.getName());
        FrameWorkManager.getInstance().jumpToNode(node);
    }

    @Override
    public void onThirdRadioClick() {
    }

    @Override
    public void onLeftBtnClick() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_home_paike, container, false);
        initView();
        return rootView;
    }

    /**
     * Runs from onCreateView, so getViewPager returns null until the view exists.
     */
    private void initView() {
        viewPager =  (BaseViewPager) rootView.findViewById(R.id.paike_viewPager);
        // The paike-list node is dereferenced without a check, so it must be registered before
        // this view is created.
        Node node = FrameWorkManager.getInstance().getNodeByHandlerName(PaikeListFragmentHandler.class.getName());
        // With a 短视频 category the recommend tab holds the short-video list; this pager then shows the live list only.
        if (node.getmParent() == FrameWorkManager.getInstance().getNodeByHandlerName(HomePaikeFragmentHandler.class.getName())) {
            fragmentList.add(node.getmHandler().getFragment());
        }

        // The first-scene page is always appended last, so the pager has either two pages (paike
        // list, first scene) or one (first scene only).
        Node firstSceneNode = FrameWorkManager.getInstance().getNodeByHandlerName(FirstScenceFragmentHandler.class.getName());
        fragmentList.add(firstSceneNode.getmHandler().getFragment());
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        W4Log.i(TAG, "onHiddenChanged, "+hidden);

    }

    @Override
    public void initActionBar() {
        // Sets the paike action-bar mode first, then lets the current node's fragment adjust the
        // bar if it has one.
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_PAIKE);
        if(FrameWorkManager.getInstance().getCurrentNode().getmHandler().getFragment() != null)
        FrameWorkManager.getInstance().getCurrentNode().getmHandler().getFragment().initActionBar();

    }

    public void onActivityResultForFirstSceneMainFragment() {
        // The cast requires that the first-scene handler's fragment is a
        // FirstSceneMainListFragment; a null fragment is skipped.
        FirstSceneMainListFragment fragment = (FirstSceneMainListFragment)
                FrameWorkManager.getInstance().getNodeByHandlerName(FirstScenceFragmentHandler.class.getName()).getmHandler().getFragment();
        if(fragment != null){
            fragment.onActivityResultForFirstSceneMainFragment();
        }

    }

    public void onActivityResultForPaikeListMainFragment() {
        // Same pattern for the paike-list node, which must hold a PaikeListMainFragment.
        PaikeListMainFragment fragment = (PaikeListMainFragment)
                FrameWorkManager.getInstance().getNodeByHandlerName(PaikeListFragmentHandler.class.getName()).getmHandler().getFragment();
        if(fragment != null){
            fragment.onActivityResultForPaikeListMainFragment();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 is mapped to the paike-list node and any other page to the first-scene node.
        if(position == 0) {
            Node paikeListNode = FrameWorkManager.getInstance().getNodeByHandlerName(PaikeListFragmentHandler.class.getName());
            FrameWorkManager.getInstance().jumpToNode(paikeListNode);
        }else {
            Node firstSceneNode = FrameWorkManager.getInstance().getNodeByHandlerName(FirstScenceFragmentHandler.class.getName());
            FrameWorkManager.getInstance().jumpToNode(firstSceneNode);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Read by HomePaikeFragmentManager to move the pager; null before onCreateView.
     */
    public BaseViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Returns the live list rather than a copy, and the manager takes indexes from it.
     */
    public List<Fragment> getSubFragmentList(){
        return fragmentList;
    }


}
