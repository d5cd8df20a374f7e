/*
 * Shows the About page: a toolbar with a back arrow, the app version, tappable user and privacy
 * agreement links, an account-deletion entry and a record-number row. onCreateView builds the
 * views and also creates the page analytics collector, which onResume and onPause start and stop.
 * Back navigation, from either the toolbar arrow or the system back key, pops this fragment
 * through the host HomeActivity's fragment manager and shows the bottom tabs again. The host is
 * captured in onAttach, so both paths need the fragment to sit in a HomeActivity.
 */
package com.bellanor.iptv.home.homeuser.about;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppFragmentManager;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.user.activity.UserDeleteActivity;
import com.bellanor.iptv.splashscreen.customxpopup.SimpleWebViewActivity;
import com.bellanor.iptv.splashscreen.customxpopup.ViewKits;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

public class AboutFragment extends AbstractBaseFragment implements View.OnClickListener {
    /**
     * Set only when the fragment is attached to a HomeActivity. The toolbar setup and both back
     * paths read it.
     */
    HomeActivity mActivity;


    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public AboutFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       rootView = inflater.inflate(R.layout.activity_about, container, false);
        initActionBar();
        initViews();
        // Created in onCreateView, so it exists before the first onResume calls onStart.
        mPageStateCollector = new WiseTv4AnalyticsUtils.onPageStateChanged("关于页面");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPageStateCollector.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPageStateCollector.onEnd();
    }


    @Override
    public void initActionBar() {
        // The toolbar belongs to the host activity, so each onCreateView puts this page's back
        // arrow and title into it again.
        AppToolbarManager.getInstance().initToolBar(mActivity, R.layout.actionbar_setting);
        View actionBarView = AppToolbarManager.getInstance().getCustomView();
       actionBarView.findViewById(R.id.img_Back).setOnClickListener(this);
        ((MaterialMenuView) actionBarView.findViewById(R.id.img_Back)).setState(MaterialMenuDrawable.IconState
                .ARROW);
        ((MaterialMenuView) actionBarView.findViewById(R.id.img_Back)).setColor(Color.BLACK);
        TextView title = (TextView) actionBarView.findViewById(R.id.title);
        title.setText("关于");
        title.setTextColor(Color.BLACK);
    }

    private TextView textViewVersionCode;
    private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollector;
    private ImageView imageIcon;
    private void initViews() {
        textViewVersionCode = rootView.findViewById(R.id.textView2);
        imageIcon = rootView.findViewById(R.id.imgIcon);
        imageIcon.setOnClickListener(this);

        // The version name comes from the main activity held by the app, not from this fragment's
        // context.
        textViewVersionCode.setText("版本 v" + WiseTVClientApp.getInstance().getMainActivity().getPackageVersionNAME());

        // layout_privacy must be a TextView because the generic findViewById result is passed
        // where secret expects one. Any other view type throws a ClassCastException here.
        secret(rootView.findViewById(R.id.layout_privacy));

        rootView.findViewById(R.id.delete_name).setOnClickListener( v -> {
            // Opens the account-deletion screen with the deletion agreement address and its title.
            UserDeleteActivity.startAt(context, BASE_AGREEMENT_ZXXY, " 注销协议");
        });

        rootView.findViewById(R.id.layout_beianhao).setOnClickListener( v -> {
            turnToBeianHao();
        });

        // Returning true from copyToClip consumes the long press, so no click follows it.
        rootView.findViewById(R.id.layout_beianhao).setOnLongClickListener(v -> {
            return copyToClip();
        });

    }

    private void turnToBeianHao() {
        Intent intent = new Intent();
        // Uses the standard VIEW action, so the system picks an app such as a browser.
        // startActivity throws ActivityNotFoundException if no app can handle it.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://beian.miit.gov.cn/");
        intent.setData(content_url);
        startActivity(intent);
    }

    private boolean copyToClip () {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the record number as plain text under a fixed label.
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", "吉ICP备20000331号-15A"));
        return true;
    }



    void secret(TextView tv_secret) {

        // flagTextNewColor gets the full sentence, the two substrings to highlight, their color,
        // and one click handler for each substring, in that order.
        ViewKits.flagTextNewColor(tv_secret, "示例视频《用户协议》及《隐私协议》"
                , "《用户协议》", "《隐私协议》"
                , ContextCompat.getColor(context, R.color.home_actionbar_color)

                , (v) -> {
                    SimpleWebViewActivity.startMe(context, "用户协议", BASE_AGREEMENT_YHXY);
                }
                , v1 -> {
                    SimpleWebViewActivity.startMe(context, "隐私协议", BASE_AGREEMENT_YSXY);
                }

        );

    }
    /**
     * Both agreement pages are built from this base address.
     */
    private static final String BASE_AGREEMENT_URL = "https://agreement.example/";
    private static final String BASE_AGREEMENT_YSXY = BASE_AGREEMENT_URL + "privacy2.html";

    private static final String BASE_AGREEMENT_YHXY = BASE_AGREEMENT_URL + "agreement.html";

    private static final String BASE_AGREEMENT_ZXXY = "https://protocol.example/WOProtocol.html";


    @Override
    public void onAttach(Activity activity) {
        // Any other host leaves mActivity null, and the back handling below reads it.
        if (activity instanceof HomeActivity) {
            mActivity = (HomeActivity) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public boolean onBackPressed() {
        // Same steps as the back arrow in onClick, so keep the two in step when changing either.
        // Returning true tells the host the back press was handled.
        AppFragmentManager appFragmentManager = mActivity.getAppFragmentManager();
        setChangeMode(1);
        appFragmentManager.popupFragment();
        WiseTVClientApp.getInstance().getMainActivity().showBottomTab();
        return true;
    }

    /**
     * view 监听器
     *
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_Back:
                AppFragmentManager appFragmentManager = mActivity.getAppFragmentManager();
                setChangeMode(1);
                appFragmentManager.popupFragment();
                WiseTVClientApp.getInstance().getMainActivity().showBottomTab();
                break;

        }
    }

}
