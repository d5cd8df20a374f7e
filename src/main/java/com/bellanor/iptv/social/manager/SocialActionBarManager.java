/*
 * Controls the social section's toolbar. initView finds the back icon, three radio tabs, title and
 * more button in the app toolbar's custom view, and registers this object as their click handler.
 * onClick then passes each click on to one SocialActionBarClickListener. setMode and setTitle only
 * store values, so updateView must run after them to change what is shown, and initView must run
 * before any other view method.
 */
package com.bellanor.iptv.social.manager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.social.listener.SocialActionBarClickListener;

public class SocialActionBarManager implements View.OnClickListener {

    private MaterialMenuView backImage;
    private RadioButton firstButton;
    private RadioButton secondButton;
    private RadioButton thirdButton;
    private TextView titleView;
    private RadioGroup radioGroup;
    private ImageView moreButton;
    private Activity mActivity;
    /**
     * Read only by updateView; initView sets it to the main mode, so updateView after initView
     * does not switch on null.
     */
    private SocialActionBarEnum mode;

    /**
     * Not null-checked in onClick, so it must be set through setSocialActionBarListener before the
     * registered views can be clicked.
     */
    private SocialActionBarClickListener mSocialActionBarClickListener;

    /**
     * Stored by setTitle and written to titleView only by the next updateView, and only in the
     * modes other than the main one.
     */
    private String title;

    public void setMode(SocialActionBarEnum mode) {
        this.mode = mode;
    }


    /**
     * Maps the clicked view's id to one listener callback; any id not listed falls through and
     * nothing happens. initView registers it only on the back icon, the three tabs and the more
     * button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left_menu: {
                mSocialActionBarClickListener.onBackClick();
                break;
            }
            case R.id.action_bar_right_menu: {
                mSocialActionBarClickListener.onMoreClick();
                break;
            }

            case R.id.topic_actionbar_first_rb: {
                mSocialActionBarClickListener.onFirstRadioButtonClick();
                break;
            }
            case R.id.topic_actionbar_second_rb: {
                mSocialActionBarClickListener.onSecondRadioButtonClick();
                break;
            }
            case R.id.topic_actionbar_third_rb: {
                mSocialActionBarClickListener.onThirdRadioButtonClick();
                break;
            }


        }
    }

    public enum SocialActionBarEnum {
        ACTIONBAR_SOCIAL_MODE_MAIN,
        ACTIONBAR_SOCIAL_MODE_DETAIL,
        ACTIONBAR_SOCIAL_MODE_FEED_DETAIL,
        ACTIONBAR_SOCIAL_MODE_MESSAGE,
        ACTIONBAR_SOCIAL_MODE_RELATIVE_USER
    }

    /**
     * Looks views up in the toolbar's current custom view, so it must run once that view is in
     * place. It ends in main mode but does not call updateView, so the views keep their inflated
     * visibility until updateView runs.
     */
    public void initView() {
        mActivity = WiseTVClientApp.getInstance().getMainActivity();
        View user_custom_view = AppToolbarManager.getInstance().getCustomView();
        backImage = user_custom_view.findViewById(R.id.action_bar_left_menu);
        firstButton = user_custom_view.findViewById(R.id.topic_actionbar_first_rb);
        secondButton = user_custom_view.findViewById(R.id.topic_actionbar_second_rb);
        thirdButton = user_custom_view.findViewById(R.id.topic_actionbar_third_rb);
        titleView = user_custom_view.findViewById(com.aliyun.svideo.editor.R.id.actionbar_title);
        radioGroup = user_custom_view.findViewById(R.id.home_actionbar_first_rg);
        moreButton = user_custom_view.findViewById(R.id.action_bar_right_menu);


        backImage.setOnClickListener(this);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        backImage.setState(MaterialMenuDrawable.IconState.ARROW);
        setMode(SocialActionBarEnum.ACTIONBAR_SOCIAL_MODE_MAIN);
    }

    /**
     * Main mode shows the radio group with two tab labels and hides the third tab, title and more
     * button. Every other mode hides the radio group and shows the stored title. Only the
     * feed-detail mode shows the more button.
     */
    public void updateView() {
        backImage.setState(MaterialMenuDrawable.IconState.ARROW);
        switch (mode) {
            case ACTIONBAR_SOCIAL_MODE_MAIN: {
                radioGroup.setVisibility(View.VISIBLE);
                firstButton.setText(WiseTVClientApp.getInstance().getString(R.string.social_actionbar_title_tab_1));
                secondButton.setText(WiseTVClientApp.getInstance().getString(R.string.social_actionbar_title_tab_2));
                thirdButton.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
                break;
            }
            case ACTIONBAR_SOCIAL_MODE_DETAIL: {
                radioGroup.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
                moreButton.setVisibility(View.GONE);
                break;
            }
            case ACTIONBAR_SOCIAL_MODE_FEED_DETAIL: {
                radioGroup.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
                moreButton.setVisibility(View.VISIBLE);
                break;
            }
            case ACTIONBAR_SOCIAL_MODE_MESSAGE: {
                radioGroup.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
                moreButton.setVisibility(View.GONE);
                break;
            }
            case ACTIONBAR_SOCIAL_MODE_RELATIVE_USER: {
                radioGroup.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
                moreButton.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Checks a tab from code by zero-based index (0 first, 1 second, 2 third); any other value
     * changes nothing. setChecked does not fire the click listener, so this does not reach the
     * SocialActionBarClickListener.
     */
    public void onRadioButtonSelect(int position) {
        switch (position) {
            case 0:
                firstButton.setChecked(true);
                break;
            case 1:
                secondButton.setChecked(true);
                break;
            case 2:
                thirdButton.setChecked(true);
                break;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSocialActionBarListener(SocialActionBarClickListener socialActionBarListener) {
        this.mSocialActionBarClickListener = socialActionBarListener;
    }


}
