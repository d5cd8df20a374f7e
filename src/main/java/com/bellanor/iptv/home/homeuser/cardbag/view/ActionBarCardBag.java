/*
 * Custom action bar for the card bag screens that maps a display mode to a title, a right-hand
 * text button and the click callbacks it fires. Child views are looked up when the layout is
 * attached to the window and again on every setMode call. setMode then applies that mode's title,
 * right-button text and right-button visibility. Clicks on the back menu or the right text go to
 * the registered OnCardBagActionBarListener, chosen by the current mode. setTitle only stores the
 * title, so it takes effect on the next setMode call.
 */
package com.bellanor.iptv.home.homeuser.cardbag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;

public class ActionBarCardBag extends RelativeLayout implements View.OnClickListener {

    /**
     * Four modes. Each one sets the title source and the right-button label and visibility in
     * updateView, and the callbacks fired in onClick.
     */
    public enum CardBagMainActionBarEnum {
        ACTIONBAR_CARDBAG_MODE_DEFAULT,
        ACTIONBAR_CARDBAG_MODE_DETAIL,
        ACTIONBAR_CARDBAG_MODE_DETAIL_CONSUME,
        ACTIONBAR_CARDBAG_MODE_SEND
    }

    /**
     * Null until setMode is first called. While it is null, onClick fires no callback.
     */
    CardBagMainActionBarEnum mode;

    TextView titleView;
    TextView rightView;
    MaterialMenuView leftMenu;

    /**
     * Used by the detail, consume and send modes. Default mode ignores it and shows its fixed
     * string.
     */
    String title;

    // 创建一个Listener的对象
    OnCardBagActionBarListener listener;

    public ActionBarCardBag(Context context) {
        super(context);
    }

    public ActionBarCardBag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarCardBag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Child views are resolved here because findViewById can only find them once this layout's
        // children exist. initView also sets the left icon to an arrow and makes this view the
        // click listener for both buttons.
        initView();
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.title_text);
        leftMenu = (MaterialMenuView) findViewById(R.id.action_bar_menu);
        leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
        rightView = (TextView) findViewById(R.id.right_menu_iv);

        leftMenu.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    private void updateView() {

        initView();

        // Switching on a null mode throws NullPointerException, so setMode must be given a
        // non-null value.
        switch (mode) {
            case ACTIONBAR_CARDBAG_MODE_DEFAULT:
                titleView.setText(WiseTVClientApp.getInstance().getString(R.string.my_own_cards_holder));
                setRightText(WiseTVClientApp.getInstance().getString(R.string.edit));
                setRightVisible(VISIBLE);
                break;
            case ACTIONBAR_CARDBAG_MODE_DETAIL:
                // A null title leaves whatever text the title view already shows.
                if (title != null) {
                    titleView.setText(title);
                }
                setRightText(WiseTVClientApp.getInstance().getString(R.string.bestow));
                setRightVisible(INVISIBLE);
                break;
            case ACTIONBAR_CARDBAG_MODE_DETAIL_CONSUME:
                if (title != null) {
                    titleView.setText(title);
                }
                setRightText(WiseTVClientApp.getInstance().getString(R.string.bestow));
                setRightVisible(INVISIBLE);
                break;
            case ACTIONBAR_CARDBAG_MODE_SEND:
                if (title != null) {
                    titleView.setText(title);
                } else {
                    titleView.setText(WiseTVClientApp.getInstance().getString(R.string.send_to));
                }
                // The cancel label comes from the XPopup library's string resources rather than
                // this app's.
                setRightText(WiseTVClientApp.getInstance().getString(com.lxj.xpopup.R.string.cancel));
                setRightVisible(VISIBLE);
                break;
        }
    }

    public void setMode(CardBagMainActionBarEnum mMode) {
        this.mode = mMode;
        updateView();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Uses rightView directly, so it must not run before initView has assigned it, either on
     * attach or through setMode.
     */
    public void setRightText(String text) {
        rightView.setText(text);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setRightVisible(int visible) {
        rightView.setVisibility(visible);
    }

    public void setListener(OnCardBagActionBarListener onCardBagActionBarListener) {
        this.listener = onCardBagActionBarListener;
    }

    @Override
    public void onClick(View arg0) {
        // Clicks are ignored when no listener is registered.
        if (listener == null) {
            return;
        }

        int viewId = arg0.getId();

        if (this.mode == CardBagMainActionBarEnum.ACTIONBAR_CARDBAG_MODE_DEFAULT) {
            if (viewId == R.id.action_bar_menu) {
                this.listener.onClickBack();
            } else if (viewId == R.id.right_menu_iv) {
                this.listener.onClickEdit();
            }
            return;
        } else if (this.mode == CardBagMainActionBarEnum.ACTIONBAR_CARDBAG_MODE_DETAIL) {
            if (viewId == R.id.action_bar_menu) {
                this.listener.onClickBack();
            } else if (viewId == R.id.right_menu_iv) {
                this.listener.onClickBestow();
            }
            return;
        } else if (this.mode == CardBagMainActionBarEnum.ACTIONBAR_CARDBAG_MODE_DETAIL_CONSUME) {

            // In consume mode only the back menu reacts, and the right text fires nothing.
            if (viewId == R.id.action_bar_menu) {
                this.listener.onClickBack();
            }
            return;
        } else if (this.mode == CardBagMainActionBarEnum.ACTIONBAR_CARDBAG_MODE_SEND) {

            // In send mode the right text serves as cancel, so both views call onClickBack.
            if (viewId == R.id.action_bar_menu) {
                this.listener.onClickBack();
            } else if (viewId == R.id.right_menu_iv) {
                this.listener.onClickBack();
            }
        }
    }

    /**
     * 回调接口
     */
    public interface OnCardBagActionBarListener {
        public void onClickBack();

        public void onClickEdit();

        public void onClickBestow();
    }

}
