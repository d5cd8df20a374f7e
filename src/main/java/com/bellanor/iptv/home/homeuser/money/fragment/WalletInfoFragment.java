/*
 * Shows the wallet summary. When its view is created it sets the toolbar to default mode and wires
 * the two action texts. For a logged-in user it then requests accountInfo from the wallet endpoint
 * to show the diamond balance. The recharge and exchange texts and the detail callback each ask
 * the parent WalletMainFragment to show another wallet fragment, and back is passed to the parent
 * as well. The balance is written through a Handler created along with the view.
 */
package com.bellanor.iptv.home.homeuser.money.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.money.manager.WalletActionBarManager;
import com.bellanor.iptv.home.homeuser.money.manager.WalletFragmentsManager;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

public class WalletInfoFragment extends WalletBaseFragment {

    private View mRootView;
    private WalletActionBarManager actionBarManager;                     //自定义标题风格管理
    private WalletFragmentsManager fragmentManager;

    /**
     * Created in onCreateView, so it is bound to the looper of the thread that builds the view;
     * the balance text is posted through it.
     */
    private Handler mHandler;

    private TextView mDiamondText;
    private TextView mChargeText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_wallet_info, null);
        mHandler = new Handler();

        // initView looks up mDiamondText, so it runs before getData starts the request whose reply
        // writes to that view.
        initActionBar();
        initView();

        //获取账户基本数据
        getData();

        return mRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again re-applies default mode and re-registers this fragment as the
        // toolbar listener.
        if (!hidden) {
            initActionBar();
        }
    }

    private void initView() {
        mDiamondText = mRootView.findViewById(R.id.my_diamone_num_tv);

        TextView chargeScoreText = mRootView.findViewById(R.id.charge_score_tv);
        chargeScoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is left to the parent, which must be a WalletMainFragment for the
                // cast to succeed; this fragment only asks for the switch.
                WalletMainFragment parent = (WalletMainFragment) getParentFragment();
                parent.showDiamondToScoreFragment();
            }
        });

        TextView diamondText = mRootView.findViewById(R.id.my_diamond_text_tv);
        Drawable  diamondicon     = WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.diamond_ic);
        if (diamondicon != null) {
            // Scales the icon to 1.5 times its minimum size; a 24 by 24 icon gets bounds 36 by 36,
            // and the int cast drops fractions, so 25 gives 37.
            diamondicon.setBounds(0, 0, (int)(diamondicon.getMinimumWidth() * 1.5), (int)(diamondicon.getMinimumHeight() * 1.5));
            // setCompoundDrawables uses the bounds already set on the drawable, so the scaling
            // above is what appears to the left of the text.
            diamondText.setCompoundDrawables(diamondicon, null, null, null);
        }

        mChargeText = mRootView.findViewById(R.id.charge_diamond_tv);
        mChargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //钻石充值
                WalletMainFragment parent = (WalletMainFragment) getParentFragment();
                parent.showDiamondChargeFragment();
            }
        });
    }



    @Override
    public void initActionBar() {
        actionBarManager = (WalletActionBarManager) AppToolbarManager.getInstance().getCustomView();
        actionBarManager.setListener(this);
        actionBarManager.setMode(WalletActionBarManager.MoneyMainActionBarEnum.ACTIONBAR_WALLET_MODE_DEFAULT);
    }


    private void getData() {
        // If the user is not logged in, nothing is requested and the balance text keeps its layout
        // value.
        if (UserPermissionManager.getInstance().getUserPermission(getActivity(), UserPermissionManager.UserPermission.PERMISSION_LOGIN,
                73)) {
            sendRequest();
        }
    }


    private void sendRequest() {
        //URL
        String url = NodeJSUrlApi.URL_WALLET_PART();

        WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        W4Log.i("TTTT", "getAccountInfo : " + s);

                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonObject jsonObject = (JsonObject) jsonParser.parse(s);//解析返回的Json
                            int code = jsonObject.get("code").getAsInt();

                            if (code == 200) {
                                // Declared final so the Runnable below can capture it; a missing
                                // or non-numeric diamond field throws and the text is left
                                // unchanged.
                                final int diamond = jsonObject.get("diamond").getAsInt();

                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDiamondText.setText("" + diamond);
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

        HashMap<String, String> params = new HashMap<>();
        String tk = TokenUtil.getToken().getAccess_token();

        params.put("access_token", tk);
        // type accountInfo selects the balance data from the wallet URL that the other wallet
        // fragments also use.
        params.put("type", "accountInfo");

        stringRequest.setParams(params);
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }


    /**
     * Overrides the empty base handler: the detail callback opens the trade detail list through
     * the parent WalletMainFragment.
     */
    @Override
    public void onClickDetail() {
        WalletMainFragment  parent = (WalletMainFragment) getParentFragment();
        parent.showTradeDetailFragment();
    }

    @Override
    public void onClickBack() {
        WalletMainFragment parent = (WalletMainFragment) getParentFragment();
        // Back is delegated to the parent WalletMainFragment's onBackPressed.
        parent.onBackPressed();
    }
}
