/*
 * Shows binding tips: a bind button, a help image, and an action bar with a back arrow and the
 * bind title. The bind button forwards to an OnClickBindingBtnListener supplied by the caller;
 * AuthenticationManager and CheckCopRightUtil both implement it. The help image opens a help web
 * page, and the arrow goes back. The action bar is rebuilt when the view is created and each time
 * the fragment is shown again, since the toolbar comes from the shared AppToolbarManager.
 */
package com.bellanor.iptv.authentication;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;

public class BindTipsFragment extends AbstractBaseFragment implements View.OnClickListener {
    private View rootView;
    private OnClickBindingBtnListener mOnClickBindingBtnListener;

    public static BindTipsFragment newInstance() {
        return new BindTipsFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept so that onViewCreated can look up the buttons in it.
        rootView = inflater.inflate(R.layout.fragment_bind_tips, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The fragment itself handles all three clicks in onClick, switching on the view id.
        rootView.findViewById(R.id.bind_tips_btn).setOnClickListener(this);
        rootView.findViewById(R.id.bind_tips_detail_iv).setOnClickListener(this);
        initActionBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again re-applies its own title and arrow to the toolbar.
        if (!hidden) {
            initActionBar();
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        //初始化
        AppToolbarManager.getInstance().initToolBar(WiseTVClientApp.getInstance().getMainActivity(), R.layout.action_bar_entertainment_main);

        //设置内容
        View mCustomView = AppToolbarManager.getInstance().getCustomView();

        // The custom view from this toolbar layout must contain action_bar_menu and title_text, or
        // findViewById returns null and the cast or call fails.
        MaterialMenuView mActionBarMenuBtn = (MaterialMenuView) mCustomView.findViewById(R.id.action_bar_menu);
        mActionBarMenuBtn.setState(MaterialMenuDrawable.IconState.ARROW);
        TextView mTitleText = (TextView) mCustomView.findViewById(R.id.title_text);
        mTitleText.setText(WiseTVClientApp.getInstance().getString(R.string.bind_iptv));
        mCustomView.findViewById(R.id.action_bar_menu).setOnClickListener(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_menu:
                super.onBackPressed();
                break;
            case R.id.bind_tips_btn:
                //启动扫描仪
                if (null != mOnClickBindingBtnListener) {
                    mOnClickBindingBtnListener.OnClickBindingBtn();
                }
                break;
            case R.id.bind_tips_detail_iv:
                // Opens the fixed help page in the web detail screen, under the same bind title.
                WiseTVClientApp.getInstance().getMainActivity().switchToWebDetail("https://pic.app.example/bindHelp.html", WiseTVClientApp.getInstance().getString(R.string.bind_iptv));
                break;
            default:
                break;
        }
    }


    /**
     * Must be called before the user taps the bind button, or the tap is ignored.
     */
    public void setOnClickBindingBtnListener(OnClickBindingBtnListener onClickBindingBtnListener) {
        mOnClickBindingBtnListener = onClickBindingBtnListener;
    }

    @Override
    public boolean onBackPressed() {
        // Delegates to the base class, then always returns true so that the back press counts as
        // handled.
        super.onBackPressed();
        return true;
    }

    public interface OnClickBindingBtnListener {
        void OnClickBindingBtn();
    }
}
