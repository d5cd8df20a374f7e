/*
 * Provides the friends screen's action bar, a layout whose child views are looked up when it is
 * attached to a window. setMode applies one of three layouts, and onClick routes clicks on the
 * left menu, search text and add icon to the listener. Which callback a click fires depends on the
 * current mode.
 */
package com.bellanor.iptv.home.homeuser.friendships.friends.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;

public class ActionBarFriends extends RelativeLayout implements View.OnClickListener {
    /**
     * Chosen through setMode; both updateView and onClick branch on it.
     */
    FriendsMainActionBarEnum mode;


    TextView titleView;
    MaterialMenuView leftMenu;
    TextView searchText;
    ImageView addIcon;
    /**
     * Stored only; it reaches the title view on the next setMode call.
     */
    String title;

    /**
     * Clicks are ignored while this is null.
     */
    OnFriednsActionBarListener listener;

    public enum FriendsMainActionBarEnum{
        ACTIONBAR_FRIENDS_MODE_DEFAULT,
        ACTIONBAR_FRIENDS_MODE_DETAIL,
        ACTIONBAR_FRIENDS_MODE_RESULT
    }

    public interface OnFriednsActionBarListener{
        void onClickHead();
        void onClickBack();
        void onClickAdd();
        void onClickSearch();

    }

    public ActionBarFriends(Context context) {
        super(context);
    }

    public ActionBarFriends(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarFriends(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The child views are found only here, so setMode must not run before the bar is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initView();
    }

    private void initView(){

        titleView = (TextView)findViewById(R.id.title_text);
        leftMenu = (MaterialMenuView)findViewById(R.id.action_bar_menu);
        searchText = (TextView)findViewById(R.id.right_menu_search);
        addIcon = (ImageView)findViewById(R.id.right_menu_add);

        leftMenu.setOnClickListener(this);
        addIcon.setOnClickListener(this);
        searchText.setOnClickListener(this);
    }

    /**
     * The left menu always shows the arrow icon. DEFAULT shows the add icon and hides search.
     * DETAIL shows search and hides the tip icon. RESULT hides search, add and the tip icon.
     */
    private void updateView(){

        leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
        switch (mode){
            case ACTIONBAR_FRIENDS_MODE_DEFAULT:

                if(title!=null){
                    titleView.setText(title);
                }
                addIcon.setVisibility(View.VISIBLE);
                searchText.setVisibility(View.GONE);
                break;
            case ACTIONBAR_FRIENDS_MODE_DETAIL:

                findViewById(R.id.action_bar_tip_icon).setVisibility(View.GONE);
                if(title!=null){
                    titleView.setText(title);
                }
                addIcon.setVisibility(View.GONE);
                searchText.setVisibility(View.VISIBLE);
                break;

            case ACTIONBAR_FRIENDS_MODE_RESULT:
                findViewById(R.id.action_bar_tip_icon).setVisibility(View.GONE);
                if(title!=null){
                    titleView.setText(title);
                }
                addIcon.setVisibility(View.GONE);
                searchText.setVisibility(View.GONE);
                break;
        }

        // For non-default modes this overrides the GONE set in the switch, so the add icon keeps
        // its space but stays hidden.
        if(mode != FriendsMainActionBarEnum.ACTIONBAR_FRIENDS_MODE_DEFAULT){
            addIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void setMode(FriendsMainActionBarEnum mode) {
        this.mode = mode;
        updateView();
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setListener(OnFriednsActionBarListener listener) {
        this.listener = listener;
    }

    /**
     * DEFAULT maps the menu to onClickHead and add to onClickAdd. DETAIL maps the menu to
     * onClickBack and search to onClickSearch. RESULT handles only the menu, as onClickBack. Any
     * other view id does nothing.
     */
    @Override
    public void onClick(View v) {
        if(listener == null){
            return;
        }
        int id = v.getId();
        if(mode == FriendsMainActionBarEnum.ACTIONBAR_FRIENDS_MODE_DEFAULT){
            if(id == R.id.action_bar_menu){
                listener.onClickHead();
            }else{
                if(id == R.id.right_menu_add){
                    listener.onClickAdd();
                }
            }
        }else if(mode == FriendsMainActionBarEnum.ACTIONBAR_FRIENDS_MODE_DETAIL){
            if(id == R.id.action_bar_menu){
                listener.onClickBack();
            }else{
                if(id == R.id.right_menu_add){
                    return;
                }else
                if(id == R.id.right_menu_search){
                    listener.onClickSearch();
                }
            }
        }else if(mode == FriendsMainActionBarEnum.ACTIONBAR_FRIENDS_MODE_RESULT){
            if(id == R.id.action_bar_menu){
                listener.onClickBack();
            }
        }

    }
}
