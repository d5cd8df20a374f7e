/*
 * Hosts the card-bag pages on a stack kept by CardBagFragmentManager: the list, a card's detail,
 * the send and follow lists, and the EPG bind page. On view creation it pushes the list, or opens
 * the detail directly when the arguments ask for it and carry a record. Child fragments call back
 * into it to navigate. Back presses depend on the top page: a detail first lets its web view go
 * back, the list first leaves edit mode, and other pages are popped. The token captured in
 * onCreateView is checked again in onResume, so a change of user reloads the list.
 */
package com.bellanor.iptv.home.homeuser.cardbag.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.friendships.friends.adapter.SortAdapter;
import com.bellanor.iptv.home.listener.OnBackButtonClickListener;
import com.bellanor.iptv.utils.TokenUtil;

/**
 * Also acts as the back listener for the bind page pushed in showBindFragment.
 */
public class CardBagMainFragment extends CardBagBaseFragment implements OnBackButtonClickListener {
    public  static String CARDBAG_SEND_CODE="CARDBAG_SEND_CODE";
    public  static String CARDBAG_SEND_TITLE="CARDBAG_SEND_TITLE";
    public  static String CARD_BAG_BEAN="bean";
    public  static String CARD_BAG_SHOW_TYPE="CARD_BAG_SHOW_TYPE";
    /**
     * When CARD_BAG_SHOW_TYPE holds this value and the arguments carry a record, initView opens
     * that detail instead of the list.
     */
    public static  int SHOW_TYPE_DETAIL=1;
    HomeActivity mActivity;
    View mRootView;
    /**
     * Token seen when the view was created; onResume compares it with the current one.
     */
    String accessToken;
    CardBagFragmentManager fragmentManager;



    public static CardBagMainFragment newInstance() {
        CardBagMainFragment fragment = new CardBagMainFragment();
        fragment.setChangeMode(1);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("CardBagMainFragment", "onCreate: ============");
        super.onCreate(savedInstanceState);
    }

    private static boolean fromClickCardbaoInto;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();//得到从Activity传来的数据
        if (bundle != null) {
            boolean fromclick = (boolean) bundle.get("fromclick");
            Log.d("CardBagMainFragment", "onCreateView:  fromclicks "+fromclick);
        }
        Log.d("CardBagMainFragment", "onCreateView: ,,,,,");
        accessToken = TokenUtil.getToken().getAccess_token();
        mRootView = inflater.inflate(R.layout.fragment_cardbag_main, null);
        // Must exist before initView, which pushes the first page onto it.
        fragmentManager=new CardBagFragmentManager(this);
        initActionBar();
        initView();
        return mRootView;
    }


    public void initView() {

        // Built even when a detail is opened directly, but then never pushed, so back from that
        // detail finds a one-entry stack and falls to the base handling.
        CardBagListFragment fragment= CardBagListFragment.newInstance();
        if (null!=getArguments()){
            // getInt returns 0 for a missing key, which is not SHOW_TYPE_DETAIL, so the list is
            // pushed.
            int showType=getArguments().getInt(CARD_BAG_SHOW_TYPE);
            Log.d("卡包", "initView: "+showType);
            if(showType==SHOW_TYPE_DETAIL){
                if (null!=getArguments().getSerializable(CARD_BAG_BEAN)){
                    showDetailFragment((CardBaoListBeanInfo.DataBean.RecordsBean)getArguments().getSerializable(CARD_BAG_BEAN));
                    Log.d("卡包", "initView: 不知道走了没有");
                    return;
                }
            }
        }
        fragmentManager.pushFragment(fragment);

    }




    @Override
    public void onResume() {
        super.onResume();
        String newAccessToken = TokenUtil.getToken().getAccess_token();
        // A reload needs an earlier token that differs from the current one, and happens only
        // while the list is on top.
        if (accessToken != null) {
            if (!accessToken.equals(newAccessToken)) {
                accessToken = newAccessToken;
                CardBagBaseFragment topFragment = fragmentManager.getStackTopFragment();
                if (topFragment != null && topFragment instanceof CardBagListFragment) {
                    ((CardBagListFragment) topFragment).changeUser();
                }
            }
        }
    }

    @Override
    public void initActionBar() {
        // mActivity comes from onAttach, which runs before onCreateView; it stays null when the
        // host is not a HomeActivity.
        AppToolbarManager.getInstance().initToolBar(mActivity,R.layout.action_bar_carbag_main);
        AppToolbarManager.getInstance().showToolbar();
    }

    public CardBagMainFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof HomeActivity) {
            mActivity = (HomeActivity) activity;
        }
        super.onAttach(activity);
    }
    public void showDetailFragment(CardBaoListBeanInfo.DataBean.RecordsBean record){
        // A second request while a detail is on top is ignored, for example when both a click and
        // a sticky event ask for one.
        if(fragmentManager.getStackTopFragment() instanceof CardBagDetailFragment){
            return;
        }
        Bundle bundle=new Bundle();
        bundle.putSerializable(CardBagDetailFragment.CARDBAG_DETAIL_CARD_KEY,record);
        CardBagDetailFragment fragment= CardBagDetailFragment.newInstance();
        fragment.setArguments(bundle);
        fragmentManager.pushFragment(fragment);
    }
    public void showSendListFragment(String purpose_code,String purpose_title){
        Bundle bundle=new Bundle();
        bundle.putString(CARDBAG_SEND_CODE,purpose_code);
        bundle.putString(CARDBAG_SEND_TITLE,purpose_title);
        CardSendFragment fragment = CardSendFragment.newInstance();
        fragment.setArguments(bundle);
        fragmentManager.pushFragment(fragment);
    }


    /***********************关注好友**************************************************/

    public  void showFollowListFragment(String purpose_code,String purpose_title){
        Bundle bundle=new Bundle();
        bundle.putString(CARDBAG_SEND_CODE,purpose_code);
        bundle.putString(CARDBAG_SEND_TITLE,purpose_title);
        // Puts the follow list's adapter into card-sending mode.
        bundle.putInt("adapter-type", SortAdapter.SORT_ADAPTER_MODE_CARDSEND);
        FollowListFragment fragment = FollowListFragment.newInstance();
        fragment.setArguments(bundle);

        fragmentManager.pushFragment(fragment);
    }


    public void backToListFragment(){
        // Pops until the list is on top, but always leaves at least one entry, even if that entry
        // is not the list.
        while (fragmentManager.getmFragmentStack().size()>1 && !(fragmentManager.getStackTopFragment() instanceof CardBagListFragment)){
            fragmentManager.popFragment();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Every branch returns true, so the back press is always consumed here.
        CardBagBaseFragment fragment=fragmentManager.getStackTopFragment();
        Log.d("shanchu", "onBackPressed: main"+fragment);
        if(fragment instanceof CardBagDetailFragment) {//详情页面
            // The detail's web view gets the first chance; the page is popped only when the web
            // view does not handle it.
            boolean handle = ((CardBagDetailFragment) fragment).handleWebViewBack();
            Log.d("shanchu", "onBackPressed: chabuduojisuhi  handle "+handle);
            if (!handle) {
                if (fragmentManager.getmFragmentStack().size() > 1) {
                    fragmentManager.popFragment();
                } else {
                    super.onBackPressed();
                }
            }
            return true;
        }else if(fragment instanceof CardBagListFragment){//查看是否是卡包列表
            if(((CardBagListFragment) fragment).isEditState()){
                ((CardBagListFragment) fragment).onClickEdit();
                return  true;
            }else{
                super.onBackPressed();
                return true;
            }
        }else{
            if(fragmentManager.getmFragmentStack().size()>1){
                fragmentManager.popFragment();
            }else{
                super.onBackPressed();
            }
        }
        return true;
    }

    /**
     * After a data change, a detail on top is closed; otherwise the top page is cast to the list
     * and reloaded from page one.
     */
    public void onDataChanged(){
        if(fragmentManager!=null){
            CardBagBaseFragment topFragment=fragmentManager.getStackTopFragment();
            if (topFragment instanceof CardBagDetailFragment){
                fragmentManager.popFragment();
            }else{
                ((CardBagListFragment)topFragment).requestCards(true);
            }
        }
    }

    public void showBindFragment(){
        if(fragmentManager.getStackTopFragment() instanceof CardBaoEPGBindFragment){
            return;
        }
        CardBaoEPGBindFragment fragment = CardBaoEPGBindFragment.newInstance();
        // The bind page reports back through onBackButtonClickListener, which pops it.
        fragment.setOnBackButtonClickListener(this);
        fragmentManager.pushFragment(fragment);
    }

    @Override
    public void onBackButtonClickListener(Fragment fragment) {
        // Pops whatever page is on top, not necessarily the fragment that was passed in.
        if (fragmentManager.getStackTopFragment() != null) {
            fragmentManager.popFragment();
        }
    }
}
