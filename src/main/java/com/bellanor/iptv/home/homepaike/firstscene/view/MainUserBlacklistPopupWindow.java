/*
 * Shows a full-screen popup with two swipeable pages, a forbidden-user list and a shield-user
 * list, plus a close button. The constructor sets up the window and then calls initView, which
 * builds both pages and registers this class for tab taps, the close button and page changes. Tab
 * taps and swipes both go through the same two styling methods, so the highlighted title always
 * follows the visible page whichever way it changed. Page 0 is the forbidden page and page 1 the
 * shield page, fixed by the order the views are added to viewList.
 */
package com.bellanor.iptv.home.homepaike.firstscene.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.uiwidget.BaseViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainUserBlacklistPopupWindow extends PopupWindow
        implements View.OnClickListener,PopupWindow.OnDismissListener, ViewPager.OnPageChangeListener{

    /**
     * Kept so initView can get a LayoutInflater again after the constructor has finished with its
     * own.
     */
    Context context;
    /**
     * 关闭按钮
     */
    ImageView closeImage;
    /**
     * 禁言分页
     */
    UserManagerForbiddenItemView forbiddenView;
    /**
     * 踢人分页
     */
    UserManagerShieldItemView shieldView;


    /**
     * Inflated popup content; initView finds every child in it, so it must be assigned before
     * initView runs.
     */
    View rootView;
    BaseViewPager viewPager;
    /**
     * The adapter holds this same list, and a view's index in it is its page position.
     */
    List<View> viewList = new ArrayList<>();
    /**
     * 禁言页面title
     */
    TextView forbiddenText;
    /**
     * 踢人页面title
     */
    TextView shieldText;

    public MainUserBlacklistPopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's own layout size is not applied; the window size
        // comes from setWidth/setHeight below.
        rootView = inflater.inflate(R.layout.paikequan_online_main_blacklist_popup_view, null);
        setContentView(rootView);
        /*设置弹窗的宽高为屏幕的宽高*/
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        /*设置弹窗可获得焦点，防止点击事件被底层view获取*/
        setFocusable(true);
        /*设置弹窗点击屏幕其他地方可消失*/
        setOutsideTouchable(true);
        setOnDismissListener(this);
        /*设置透明背景*/
        ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(colorDrawable);
        // Runs last because it needs both context and rootView to be set.
        initView();
    }

    public void showPopupWindow(View view){
        // The anchor view only supplies the window token; with a MATCH_PARENT window the zero
        // offsets leave the popup covering the screen.
        showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initView(){
        closeImage = (ImageView) rootView.findViewById(R.id.close_image);
        forbiddenText = (TextView) rootView.findViewById(R.id.forbidden_text);
        shieldText = (TextView) rootView.findViewById(R.id.shield_text);
        viewPager = (BaseViewPager) rootView.findViewById(R.id.user_blacklist_view_pager);
        //禁言/删除界面改变
        viewPager.setOnPageChangeListener(this);

        //设置viewpager内页分页
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast only works if the root element of each layout is the matching custom view
        // class. Once the pager attaches these views, their onAttachedToWindow loads their lists.
        forbiddenView = (UserManagerForbiddenItemView) inflater.inflate(R.layout.paikequan_user_manager_forbidden_item_view, null);
        shieldView = (UserManagerShieldItemView) inflater.inflate(R.layout.paikequan_user_manager_shield_item_view, null);
        // Forbidden is added first so it becomes page 0, matching setCurrentItem(0) and
        // onPageSelected.
        viewList.add(forbiddenView);
        viewList.add(shieldView);

        ViewPagerAdapter adapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        forbiddenText.setOnClickListener(this);
        shieldText.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Marks the forbidden tab as selected: black text on the left-selected background, while the
     * shield tab gets grey text (0xffb7b7b7) and the right-unselected background.
     */
    private void clickForbiddenTable(){
        forbiddenText.setTextColor(0xff000000);
        shieldText.setTextColor(0xffb7b7b7);
        forbiddenText.setBackgroundResource(R.drawable.paikequan_user_blacklist_title_left_select);
        shieldText.setBackgroundResource(R.drawable.paikequan_user_blacklist_title_right_unselect);
    }

    /**
     * Mirror image of clickForbiddenTable, marking the shield tab as selected instead.
     */
    private void clickShieldTable(){
        forbiddenText.setTextColor(0xffb7b7b7);
        shieldText.setTextColor(0xff000000);
        forbiddenText.setBackgroundResource(R.drawable.paikequan_user_blacklist_title_left_unselect);
        shieldText.setBackgroundResource(R.drawable.paikequan_user_blacklist_title_right_select);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forbidden_text:
                clickForbiddenTable();
                // If the page actually changes, onPageSelected fires as well and applies the same
                // styling again, with the same result.
                viewPager.setCurrentItem(0);
                break;
            case R.id.shield_text:
                clickShieldTable();
                viewPager.setCurrentItem(1);
                break;
            case R.id.close_image:
                dismiss();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 exist, so any other value is ignored.
        if(position==0){
            clickForbiddenTable();
        }else if(position==1){
            clickShieldTable();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the prebuilt views directly: each view is its own page key, which is why
     * isViewFromObject compares by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {

        List<View> viewLists;

        public ViewPagerAdapter(List<View> viewList) {
            viewLists = viewList;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the stored view instead of discarding it, so instantiateItem can add the
            // same instance back with its state intact.
            container.removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewLists.get(position));
            return viewLists.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
