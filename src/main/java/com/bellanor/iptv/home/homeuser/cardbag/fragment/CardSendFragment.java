/*
 * Lists the current user's fans so a card can be sent to one of them. The card code and title
 * arrive in the arguments and go to SendListAdapter, together with a listener that returns the
 * parent to its list after a successful send. getMyFunsList fetches fans through UmengSDKRequest,
 * turns each one into a UserFriendsBean in mFriends, and refreshes the adapter. Pull-to-refresh
 * clears the list and fetches again, and the search box filters the adapter by the trimmed text.
 * The parent fragment must be a CardBagMainFragment, since the header taps, back action and send
 * success all cast to it.
 */
package com.bellanor.iptv.home.homeuser.cardbag.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.circleImageview.CircleImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.cardbag.adapter.CardSendDialogUtil;
import com.bellanor.iptv.home.homeuser.cardbag.adapter.SendListAdapter;
import com.bellanor.iptv.home.homeuser.cardbag.view.ActionBarCardBag;
import com.bellanor.iptv.home.homeuser.cardbag.view.ClearEditText;
import com.bellanor.iptv.home.homeuser.friendships.attention.beans.UserFriendsBean;
import com.bellanor.iptv.home.homeuser.friendships.umengfriendship.UmengSDKRequest;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.nets.responses.FansResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡包：赠送卡券页面
 */
public class CardSendFragment extends CardBagBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private String TAG="TTTT";
   
    private LinearLayout noFunsLayout;
    private ClearEditText funsSearch_et;
    private SendListAdapter adapter;
    private RecyclerView funListView;
    private View rootView;
    /**
     * Accumulates fans across fetches. onRefresh clears it first; without that, every refresh
     * would append a second copy of each fan.
     */
    private List<UserFriendsBean> mFriends = new ArrayList<>();
    /**
     * Card code and title stay null if the fragment was created without arguments. They are passed
     * both to the adapter and to the follow list.
     */
    private String cardCode;
    private String cardTitle;

    private ActionBarCardBag actionBarCardBag;

  public static CardSendFragment newInstance() {
    return new CardSendFragment();
  }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before initView because the adapter built there takes the card code
        // and title.
        rootView = inflater.inflate(R.layout.fragment_cardbag_send_layout, null);
        Bundle mBundle = getArguments();
        if(mBundle != null){
            cardCode = mBundle.getString(CardBagMainFragment.CARDBAG_SEND_CODE);
            cardTitle = mBundle.getString(CardBagMainFragment.CARDBAG_SEND_TITLE);
        }

        initActionBar();
        initView();
        return rootView;
    }
    

    @Override
    public void initActionBar() {
        // Casts the toolbar's current custom view, so the toolbar must already hold an
        // ActionBarCardBag when this runs. Registering this fragment as its listener is how
        // onClickBack is reached.
        actionBarCardBag = (ActionBarCardBag) AppToolbarManager.getInstance().getCustomView();
        actionBarCardBag.setListener(CardSendFragment.this);
        actionBarCardBag.setTitle(WiseTVClientApp.getInstance().getString(R.string.send_to));
        actionBarCardBag.setMode(ActionBarCardBag.CardBagMainActionBarEnum.ACTIONBAR_CARDBAG_MODE_SEND);
    }

    private void initView() {
        // The inherited mSwipeRefreshLayout is assigned here and used by getMyFunsList, so
        // initView must run before any fetch.
        mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);

        CircleImageView circleImageView = (CircleImageView) rootView.findViewById(R.id.follow_headshot_iv);
        TextView mFunName = (TextView) rootView.findViewById(R.id.follow_name_tv);
        // The headshot and the name share one listener, which opens the follow list in the parent
        // fragment for the same card.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CardBagMainFragment) getParentFragment()).showFollowListFragment(cardCode, cardTitle);
            }
        };
        circleImageView.setOnClickListener(listener);
        mFunName.setOnClickListener(listener);
        funListView = (RecyclerView) rootView.findViewById(R.id.fun_list);
       
        LinearLayoutManager layoutManager = new LinearLayoutManager(WiseTVClientApp.getInstance().getMainActivity());
        funListView.setLayoutManager(layoutManager);

        // On a successful send the parent goes back to its card list. A failure does nothing, so
        // the user stays on this page.
        CardSendDialogUtil.onCardBestowListner bestowlistner = new CardSendDialogUtil.onCardBestowListner() {
            @Override
            public void OnResultSuccess() {
                ((CardBagMainFragment) getParentFragment()).backToListFragment();
            }

            @Override
            public void OnResultFailed(String error) {
            }
        };

       
       adapter = new SendListAdapter(getActivity(), mFriends, cardCode, cardTitle, bestowlistner);
        funListView.setAdapter(adapter);

        funsSearch_et = (ClearEditText) rootView.findViewById(R.id.filter_name_et);
        funsSearch_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed first, so blank input such as three spaces clears the
                // filter, while "  ab " filters by "ab".
                if (StringUtils.isEmpty(s.toString().trim())){
                    adapter.clearTextFilter();
                }else{
                    adapter.getFilter().filter(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        noFunsLayout = (LinearLayout) rootView.findViewById(R.id.no_frends_layout);
        // The empty-state layout stays visible until a fetch returns at least one fan.
        noFunsLayout.setVisibility(View.VISIBLE);
        
        getMyFunsList();
    }

    @Override
    public void onRefresh() {
        mFriends.clear();
        getMyFunsList();
    }

    @Override
    public void onClickBack() {
        ((CardBagMainFragment) getParentFragment()).onBackPressed();
    }

    private void getMyFunsList() {
        // The spinner starts at once and is stopped on every outcome: not logged in, success or
        // failure.
        mSwipeRefreshLayout.setRefreshing(true);
        // Without the login permission no request is made, and the list and empty-state view are
        // left as they are.
        if (UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN)) {
            UserInfo currUser = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
          W4Log.e(TAG, "getMyFunsList : 22 " + currUser.getId());
            UmengSDKRequest.getInstance(WiseTVClientApp.getInstance()).getFans(currUser.getId(), new UmengSDKRequest.UmengRequestListener<FansResponse>() {
                @Override
                public void onRequestSuccess(FansResponse response) {
                    mSwipeRefreshLayout.setRefreshing(false);

                    W4Log.e(TAG, "getMyFunsList : " + response);


                    // A null response or an empty result shows the empty-state layout and returns
                    // without updating the adapter.
                    if (response == null) {
                        noFunsLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    List<CommUser> commUsers = response.result;
                    if (commUsers.size() == 0) {
                        noFunsLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    noFunsLayout.setVisibility(View.GONE);

                    for (int i = 0; i < commUsers.size(); i++) {
                        UserFriendsBean mbean = new UserFriendsBean();
                        String customTxt = commUsers.get(i).customField;
                        // userId stays null when customField is null, is the literal string
                        // "null", is not JSON, or lacks a userId key. For example, {"userId":"42"}
                        // gives "42". The Umeng id is kept separately through setUmengId.
                        String userId = null;

                        // the app's own user id is stored as JSON in the Umeng custom field
                        if (customTxt != null && !customTxt.equals("null")){
                            try {
                                JSONObject customObject = new JSONObject(customTxt);
                                userId = customObject.getString("userId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        mbean.setUserId(userId);
                        mbean.setUserName(commUsers.get(i).name);
                        mbean.setUserIcon(commUsers.get(i).iconUrl);
                        mbean.setUmengId(commUsers.get(i).id);
                        mFriends.add(mbean);
                    }

                    // The adapter is refreshed once, after all fans have been added, not once per
                    // item.
                    adapter.updateListView(mFriends);

                }

                @Override
                public void onRequestFailed() {
                    // A failed request shows the empty-state layout but leaves whatever fans
                    // mFriends already holds.
                    noFunsLayout.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

}
