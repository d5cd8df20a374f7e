/*
 * A RelativeLayout action bar for the headline screen that turns its child menu view into a back
 * arrow and forwards taps on it to a listener. The child view is looked up only when the bar is
 * attached to a window, not in the constructors. setListener must be called before the first tap,
 * because onClick calls the listener without a null check.
 */
package com.bellanor.iptv.home.homefind.headline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homefind.headline.listener.OnHeadlineActionBarListener;

/**
 * 头条ActionBar
 */
public class ActionBarHeadlineMain extends RelativeLayout implements View.OnClickListener {

    OnHeadlineActionBarListener listener;
    MaterialMenuView leftMenu;

    public ActionBarHeadlineMain(Context context) {
        super(context);
    }

    public ActionBarHeadlineMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarHeadlineMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on every attach, so the arrow state and click handler are set again each time the
        // bar is re-attached.
        initView();
    }

    private void initView() {
        leftMenu = findViewById(R.id.action_bar_menu);
        leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
        leftMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The bar registers itself only on the menu view, so this id check passes for the back
        // arrow alone.
        if (v.getId() == R.id.action_bar_menu) {
            listener.onClickBack();
        }
    }


    public void setListener(OnHeadlineActionBarListener listener) {
        this.listener = listener;
    }
}
