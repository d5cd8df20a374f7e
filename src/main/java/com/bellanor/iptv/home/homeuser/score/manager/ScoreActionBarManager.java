/*
 * Binds the score screen's toolbar views, switches its title and detail button between home and
 * list modes, and forwards taps on the back icon and detail button to one
 * OnActionBarClickListener. initView must run first, after the toolbar's custom view has been
 * installed, because setMode and the click routing use the views it finds.
 */
package com.bellanor.iptv.home.homeuser.score.manager;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;

public class ScoreActionBarManager implements View.OnClickListener {
    private Activity mActivity;
    private MaterialMenuView mBackView;
    private Button mDetailBtn;
    private TextView mTitleView;
    private OnActionBarClickListener onActionBarClickListener;

    public enum ScoreActionBarMode {
        SCORE_ACTION_BAR_HOME,
        SCORE_ACTION_BAR_LIST,
    }

    /**
     * Set through setOnActionBarClickListener; while none is set, taps are ignored.
     */
    public interface OnActionBarClickListener {
        void onClickBackIcon(View view);
        void onClickDetailBtn(View view);
    }

    @Override
    public void onClick(View view) {
        // Routes by view id, because this one listener is attached to both the back icon and the
        // detail button.
        int id = view.getId();
        if (id == R.id.action_bar_menu) {
            if(onActionBarClickListener != null)
                onActionBarClickListener.onClickBackIcon(view);
        } else if (id == R.id.action_bar_detail_btn) {
            if(onActionBarClickListener != null)
                onActionBarClickListener.onClickDetailBtn(view);
        }
    }

    public void initView() {
        // The color is resolved against the app's main activity rather than a context passed in.
        mActivity = WiseTVClientApp.getInstance().getMainActivity();
        View view = AppToolbarManager.getInstance().getCustomView();
        view.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.home_actionbar_color));
        mBackView = view.findViewById(R.id.action_bar_menu);
        // Draws the menu icon as a back arrow.
        mBackView.setState(MaterialMenuDrawable.IconState.ARROW);
        mTitleView = view.findViewById(R.id.title_text);
        mDetailBtn = view.findViewById(R.id.action_bar_detail_btn);

        mBackView.setOnClickListener(this);
        mDetailBtn.setOnClickListener(this);
    }

    /**
     * Home mode shows the score title with the detail button. List mode shows the detail title and
     * sets the button to GONE, so it also takes no space.
     */
    public void setMode(ScoreActionBarMode mode){
        switch (mode) {
            case SCORE_ACTION_BAR_HOME:
                mTitleView.setText(WiseTVClientApp.getInstance().getResources().getText(R.string.score_actionbar_text));
                mDetailBtn.setVisibility(View.VISIBLE);
                break;
            case SCORE_ACTION_BAR_LIST:
                mTitleView.setText(WiseTVClientApp.getInstance().getResources().getText(R.string.score_actionbar_detail_text));
                mDetailBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void setOnActionBarClickListener(OnActionBarClickListener onActionBarClickListener) {
        this.onActionBarClickListener = onActionBarClickListener;
    }

}
