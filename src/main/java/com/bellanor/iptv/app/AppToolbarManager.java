/*
 * Shared helper that sets up and controls the support action bar of the most recently pushed
 * activity. Activities register through push and remove; the last one in activityList is treated
 * as current, and hide, show and isShowing act on its action bar. initToolBar styles an activity's
 * toolbar, installs a custom view and records the toolbar in toolbarList, which remove trims from
 * the end. One navigation listener and one status view are held for all activities, so each later
 * call replaces them.
 */
package com.bellanor.iptv.app;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.abstracts.AbstractBaseActivity;
import com.bellanor.iptv.home.activity.HomeActivity;

import java.util.ArrayList;

public class AppToolbarManager {

    private static AppToolbarManager mInstance;
    /**
     * The last element is the current activity; see getCurrentActivity.
     */
    private ArrayList<AbstractBaseActivity> activityList = new ArrayList<AbstractBaseActivity>();
    private NavigationIconOnClickListener mNavigationIconOnClickListener;
    private ArrayList<Toolbar> toolbarList = new ArrayList<>();
    private View statusView;

    public static AppToolbarManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppToolbarManager();
        }
        return mInstance;

    }


    /**
     * 设置Toolbar
     *
     * @param context
     * @param layoutId：自定义 Toolbar 布局
     */
    public void initToolBar(AppCompatActivity context, int layoutId) {
        // Only HomeActivity's status_view is resized to the status bar height; it is kept for
        // showStatusBar and hideStatusBar.
        if (context instanceof HomeActivity) {
            statusView = context.findViewById(R.id.status_view);
            if (statusView != null) {
                RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
                statusView.setLayoutParams(statusParams);
            }
        }
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        // For an activity without a toolbar view nothing else is done, and nothing is added to
        // toolbarList.
        if (toolbar == null) {
            return;
        }
        toolbar.setBackgroundColor(ContextCompat.getColor(toolbar.getContext(), R.color.default_orange_color));
        //设置顶部NavigationIcon点击事件
        toolbar.setNavigationOnClickListener(view -> {
            // The listener is read when the icon is clicked, not when the toolbar is set up, so
            // the most recently set listener handles clicks on every toolbar.
            if (mNavigationIconOnClickListener != null) {
                mNavigationIconOnClickListener.onNavigationIconClick();
            }
        });
        toolbar.setTitle("");
        // Top padding equal to the status bar height moves the toolbar's content below the status
        // bar area; the padding is 0 when the height cannot be found.
        toolbar.setPadding(0,getStatusBarHeight(),0,0);
        Toolbar.LayoutParams Params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The activity must have a non-null support action bar, or this call throws.
        context.getSupportActionBar().setDisplayShowCustomEnabled(true);
        context.getSupportActionBar().setCustomView(layoutId);
        context.getSupportActionBar().getCustomView().setLayoutParams(Params);
        context.getSupportActionBar().getCustomView().setBackgroundColor(ContextCompat.getColor(context, R.color.white));
       
        // Each toolbar added here pairs with one later remove call, which drops the last entry.
        toolbarList.add(toolbar);

        View statusBarView = context.findViewById(R.id.top_view);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }
        // Shows the action bar of the current activity, which is this activity only if it was
        // pushed beforehand.
        showToolbar();
    }
    
    /**
     * Same setup as the overload above, except that colorId colors both the toolbar and top_view
     * instead of the fixed orange and transparent.
     */
    public void initToolBar(AppCompatActivity context, int layoutId, @ColorRes int colorId) {
      
        if (context instanceof HomeActivity) {
            statusView = context.findViewById(R.id.status_view);
            if (statusView != null) {
                RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
                statusView.setLayoutParams(statusParams);
            }
        }
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        toolbar.setBackgroundColor(ContextCompat.getColor(context, colorId));
        //设置顶部NavigationIcon点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNavigationIconOnClickListener != null) {
                    mNavigationIconOnClickListener.onNavigationIconClick();
                }
            }
        });
        toolbar.setTitle("");
        
        toolbar.setPadding(0,getStatusBarHeight(),0,0);
        Toolbar.LayoutParams Params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        context.getSupportActionBar().setDisplayShowCustomEnabled(true);
        context.getSupportActionBar().setCustomView(layoutId);
        context.getSupportActionBar().getCustomView().setLayoutParams(Params);
        context.getSupportActionBar().getCustomView().setBackgroundColor(ContextCompat.getColor(context, R.color.white));
      
        
        toolbarList.add(toolbar);
        
        View statusBarView = context.findViewById(R.id.top_view);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(ContextCompat.getColor(context, colorId));
        }
        showToolbar();
    }


    /**
     * Looks up R.id.toolbar in the current activity on each call rather than reading toolbarList.
     */
    public Toolbar getToolBar() {
        AbstractBaseActivity activity = getCurrentActivity();
        if (activity==null){
            return null;
        }else {
            // 获取当前activity的toolbar
            return (Toolbar) getCurrentActivity().findViewById(R.id.toolbar);
        }
    }

    /**
     * 设置导航Icon点击事件
     *
     * @param navigationIconOnClickListener
     */
    public void setNavigationIconOnClickListener(NavigationIconOnClickListener navigationIconOnClickListener) {
        mNavigationIconOnClickListener = navigationIconOnClickListener;
    }

    /**
     * 隐藏 Toolbar
     */
    public void hideToolbar() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().getSupportActionBar().hide();
        }
    }

    /**
     * 显示 Toolbar
     */
    public void showToolbar() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().getSupportActionBar().show();
        }
    }

    public boolean isShowing() {
        if (getCurrentActivity() != null) {
            return getCurrentActivity().getSupportActionBar().isShowing();
        } else {
            return false;
        }

    }

    /**
     * 显示 statusBar
     */
    public void showStatusBar() {
        // Does nothing until initToolBar has run for a HomeActivity that has a status_view.
        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setBackgroundColor(ContextCompat.getColor(statusView.getContext(), R.color.black));
        }
    }

    /**
     * 隐藏 statusBar
     */
    public void hideStatusBar() {
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
    }

    public void showStatusBar(@ColorRes int colorId) {
        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setBackgroundColor(ContextCompat.getColor(statusView.getContext(), colorId));
        }
    }

    public void push(AbstractBaseActivity abstractBaseActivity) {
        activityList.add(abstractBaseActivity);
    }

    public void remove(AbstractBaseActivity abstractBaseActivity) {
        // Drops the last toolbar rather than this activity's own, so it depends on activities
        // being removed in reverse order of their initToolBar calls. With toolbarList empty,
        // remove(-1) throws.
        if (activityList.contains(abstractBaseActivity)) {
            activityList.remove(abstractBaseActivity);
            toolbarList.remove(toolbarList.size() - 1);
        }
    }

    public View getCustomView() {
        // Requires a pushed activity, because getCurrentActivity() returns null when the list is
        // empty.
        ActionBar actionBar = getCurrentActivity().getSupportActionBar();
        if (actionBar != null) {
            return actionBar.getCustomView();
        }
        return null;
    }

    public Toolbar getCurrentToolbar() {
        if (getCurrentActivity() == null) {
            return null;
        } else {
            return  (Toolbar) getCurrentActivity().findViewById(R.id.toolbar);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension status_bar_height by name; below KITKAT, or when the
        // dimension is missing, the result stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final Resources resources = WiseTVClientApp.getInstance().getResources();
            final int id = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                int sbHeight = resources.getDimensionPixelSize(id);
                result = sbHeight;
            }
        }
        return result;
    }

    public interface NavigationIconOnClickListener {

        void onNavigationIconClick();

    }

    public AbstractBaseActivity getCurrentActivity(){
        AbstractBaseActivity context = null;
        // Returns null when no activity is pushed; otherwise returns the last pushed activity that
        // has not been removed.
        if(activityList.size() > 0) {
            context = activityList.get(activityList.size() - 1);
        }
        return context;
    }
}
