/*
 * Hosts the EPG pages as a stack held by an EPGFragmentsManager built in onCreate. onViewCreated
 * pushes the home page first and, when the enclosing EPGRootFragment's arguments carry showDetail,
 * pushes a VOD detail page on top of it; the goto methods push further pages on demand. Action bar
 * setup is handed to whichever page sits on top of that stack. A tap on the mention bar runs a
 * ping through SocketConnectUtil, and loadEpgStatusChange switches between the control row, a
 * spinning loading hint and an error hint according to the result. Each teardown callback releases
 * the ping helper through closeSocketPing.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.manager.EPGFragmentsManager;
import com.bellanor.iptv.home.homefind.epg.ui.EPGBaseFragment;
import com.bellanor.iptv.home.homefind.epg.ui.EPGRootFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.home.fragment.EPGHomeFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.fragment.EPGOnlineFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.record.EPGRecordFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.search.fragment.EPGSearchFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean.EPGVodChannelResultBean;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.fragment.EPGVodDetailFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.fragment.EPGVodFragment;
import com.bellanor.iptv.utils.NetworkHelper;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.doubleScreen.SocketConnectUtil;

public class EPGMainFragment extends EPGBaseFragment implements View.OnClickListener{
    /**
     * Created in onCreate and shared by every goto method; it owns the page stack whose top
     * fragment receives the initActionBar calls.
     */
    private EPGFragmentsManager epgFragmentsManager;
    public static EPGMainFragment newInstance() {
        return new EPGMainFragment();
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        epgFragmentsManager = new EPGFragmentsManager(this);
    }
    /**
     * Looked up in onCreateView; loadEpgStatusChange shows lay_control and lay_mention one at a
     * time and writes its loading or error hint into epg_mention_txt and epg_mention_img.
     */
    View lay_control,lay_mention;
    TextView epg_mention_txt;
    ImageView epg_mention_img;
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_epgmain, container, false);
        RelativeLayout rlController = (RelativeLayout) view.findViewById(R.id.epg_main_controller_layout);
        lay_control =  view.findViewById(R.id.lay_control);
        lay_mention =  view.findViewById(R.id.lay_mention);
        epg_mention_txt =  view. findViewById(R.id.epg_mention_txt);
        epg_mention_img =  view.findViewById(R.id.epg_mention_img);
        lay_mention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network no ping is attempted: only a toast appears and the hint bar
                // keeps its current state.
                if(!NetworkHelper.isOpenNetwork(context)){
                    ToastUtil.showMsg(context.getResources().getString(R.string.network_state_disconnect));
                    return;
                }
                // The spinner is shown before the ping starts; the callbacks below then replace it
                // with either the error hint on failure or the control row on success.
                loadEpgStatusChange(true,false);
                // Fetched lazily because closeSocketPing clears this field on teardown, so a tap
                // after any teardown callback fetches the singleton again.
                if(socketConnectUtil==null){
                    socketConnectUtil = SocketConnectUtil.getInstance();
                }
                socketConnectUtil.downloadPing(new SocketConnectUtil.IPing() {
                    @Override
                    public void onPingFail(String msg) {
                        loadEpgStatusChange(false,false);
                    }

                    @Override
                    public void onPingSuccess() {
                        loadEpgStatusChange(false,true);
                    }
                });
            }
        });
        rlController.setOnClickListener(this);
        return view;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible; the page on top of the stack, not this
        // host, sets up the action bar.
        if (!hidden) {
            epgFragmentsManager.getStackTopFragment().initActionBar();
        }
    }
    @Override
    public void initActionBar() {
        epgFragmentsManager.getStackTopFragment().initActionBar();
    }
    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The home page is pushed first so it stays at the bottom of the stack, beneath any detail
        // page pushed next.
        epgFragmentsManager.pushFragment(EPGHomeFragment.newInstance());
        // An exchange record opens the companion at its film (HomeActivity.showEPGDetailFragment).
        Bundle args = getTargetParentFragment(EPGRootFragment.class).getArguments();
        if (args != null && args.getBoolean("showDetail")) {
            // The three argument strings go in order into gotoEPGVodDetailFragment's vodId,
            // categoryName and categoryPic parameters.
            gotoEPGVodDetailFragment(args.getString("vodId"), args.getString("mediaType"), args.getString("subCategoryId"));
        }
    }
    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        // Kept for loadEpgStatusChange, which casts it to Activity to reach the UI thread and
        // returns early while it is null.
        this.context = context;
    }
    @Override
    public void onClick( View view) {
        switch (view.getId()) {
            // The controller row opens its page through the root fragment rather than this
            // fragment's own stack, then logs the tap with the epg_controller string as its label.
            case R.id.epg_main_controller_layout:
                EPGRootFragment rootFragment = getTargetParentFragment(EPGRootFragment.class);
                rootFragment.gotoEPGControllerFragment();
                WiseTv4AnalyticsUtils.getInstance().iptvHomeClickEvent(WiseTVClientApp.getInstance().getString(R.string.epg_controller));
                break;
        }
    }
    private void setAnim(View img) {
        // One full turn around the view's own centre (pivot 0.5, 0.5 relative to itself) every
        // 1500 ms at constant speed, repeated until loadEpgStatusChange cancels it; fillAfter
        // keeps the last frame.
        Animation operatingAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        operatingAnim.setFillAfter(true);
        operatingAnim.setDuration(1500);
        operatingAnim.setInterpolator(new LinearInterpolator());
        operatingAnim.setRepeatCount(Animation.INFINITE);
        img.setAnimation(operatingAnim);
    }
    /**
     * Two flags pick the state: (true,false) shows the spinner and loading text, (false,false)
     * shows the error shape and text, and (false,true) shows the control row and hides the hint
     * bar. isConnected wins whatever isloading says. The work is posted with runOnUiThread, so the
     * ping callbacks can call this from any thread.
     */
    public void loadEpgStatusChange(boolean isloading,boolean isConnected){
        if(context ==null){
            return;
        }
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isConnected){
                    lay_control.setVisibility(View.VISIBLE);
                    // The infinite rotation started by setAnim is cancelled and detached before
                    // the hint bar is hidden.
                    if(epg_mention_img.getAnimation()!=null){
                        epg_mention_img.getAnimation().cancel();
                        epg_mention_img.setAnimation(null);
                    }

                    lay_mention.setVisibility(View.GONE);
                }else{
                    // The control row is swapped for the hint bar only while the row is showing;
                    // if the hint bar is already up, only its image and text change.
                    if(lay_control.getVisibility()==View.VISIBLE){
                        lay_control.setVisibility(View.GONE);
                        lay_mention.setVisibility(View.VISIBLE);
                    }
                    if(isloading){
                        epg_mention_img.setImageResource(R.mipmap.epg_spinner);
                        epg_mention_txt.setText(getResources().getString(R.string.epg_controller_mention_loading));
                        setAnim(epg_mention_img);
                    }else{
                        // The rotation is stopped first so that the error shape does not keep
                        // spinning.
                        if(epg_mention_img.getAnimation()!=null){
                            epg_mention_img.getAnimation().cancel();
                            epg_mention_img.setAnimation(null);
                        }
                        epg_mention_img.setImageResource(R.mipmap.epg_shape);
                        epg_mention_txt.setText(getResources().getString(R.string.epg_controller_mention_error));
                    }
                }
            }
        });
    }
    @Override
    public void onDetach() {
        // closeSocketPing runs in onDetach, onDestroyView and onDestroy, and its null check makes
        // every call after the first do nothing.
        closeSocketPing();
        super.onDetach();
    }
    @Override
    public void onDestroyView() {
        closeSocketPing();
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        closeSocketPing();
        super.onDestroy();
    }

    /**
     * Null until the mention bar is tapped, and null again after closeSocketPing.
     */
    private SocketConnectUtil socketConnectUtil;
    private void closeSocketPing(){
        if(socketConnectUtil!=null){
            // Hands downloadPing a null callback in place of the one registered on tap, then drops
            // the reference.
            socketConnectUtil.downloadPing(null);
            socketConnectUtil = null;
        }

    }
    /**
     * Returns the manager made in onCreate, so the result is null if this is called before
     * onCreate.
     */
    public EPGFragmentsManager getEpgFragmentsManager() {
        return epgFragmentsManager;
    }


    ////////////////////////////////////// 跳转子页面 ////////////////////////////////////////////////
    /**
     * 列表
     */
    public void gotoEPGVodFragment(EPGVodChannelResultBean resultBean) {
        // Each goto method builds a new page instance and pushes it onto the shared stack.
        epgFragmentsManager.pushFragment(EPGVodFragment.newInstance(resultBean));
    }

    /**
     * 直播tv click
     */
    public void gotoEPGOnlineFragment() {
        epgFragmentsManager.pushFragment(EPGOnlineFragment.newInstance());
    }

    /**
     * 搜索tv click
     */
    public void gotoEPGSearchFragment() {
        // Search opens with a null argument.
        epgFragmentsManager.pushFragment(EPGSearchFragment.newInstance(null));
    }

    /**
     * 收藏iv click
     */
    public void gotoEPGFavFragment() {
        // Favourites and history both use EPGRecordFragment and differ only in the "fav" or "his"
        // key passed to it.
        epgFragmentsManager.pushFragment(EPGRecordFragment.newInstance("fav"));
    }

    /**
     * 观看历史iv click
     */
    public void gotoEPGHisFragment() {
        epgFragmentsManager.pushFragment(EPGRecordFragment.newInstance("his"));
    }

    /**
     * 跳转详情
     */
    public void gotoEPGVodDetailFragment(String vodId, String categoryName, String categoryPic) {
        epgFragmentsManager.pushFragment(EPGVodDetailFragment.newInstance(vodId, categoryName, categoryPic));
    }

}
