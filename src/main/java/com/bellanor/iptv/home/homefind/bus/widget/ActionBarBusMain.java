/*
 * Hosts the bus screens' action bar: a back button, a title area, a drop-down arrow and three
 * right-side icons, all looked up from children this layout already holds. The owner calls
 * initView once the children exist, then setActionBarMode to choose which controls are visible.
 * The mode stored in currentEnum is shared state: updateView uses it to lay out the bar, and
 * onClick reads the same field to decide which listener callback a tap means. The arrow's rotation
 * animators exist only after ARROW mode has been entered at least once.
 */
package com.bellanor.iptv.home.homefind.bus.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homefind.bus.busenum.BusMainActionBarEnum;
import com.bellanor.iptv.home.homefind.bus.listener.OnMainBusActionBarListener;

import static com.bellanor.iptv.home.homefind.bus.busenum.BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_ARROW;
import static com.bellanor.iptv.home.homefind.bus.busenum.BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_BACK;
import static com.bellanor.iptv.home.homefind.bus.busenum.BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_CONFRIM;
import static com.bellanor.iptv.home.homefind.bus.busenum.BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_DEFAULT;
import static com.bellanor.iptv.home.homefind.bus.busenum.BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_MAP;
import static com.bellanor.iptv.home.homefind.bus.busenum.BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_NOTIFY;

public class ActionBarBusMain extends RelativeLayout implements View.OnClickListener {
    private MaterialMenuView backBtn;
    private ImageView imageViewConfirm,imageViewRight,imageViewRightNotify;
    private TextView textViewTitle;
    private ImageView imageViewArrow;//下拉按钮
    private RelativeLayout layoutCenter;//标题区
    private OnMainBusActionBarListener onMainBusActionBarListener;
    /**
     * Starts at DEFAULT so that onClick routes taps on back and the right icon even before
     * setActionBarMode is called; only setActionBarMode changes it afterwards.
     */
    private BusMainActionBarEnum currentEnum = BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_DEFAULT;
    /**
     * None of the constructors look up children, so every method that touches a view needs
     * initView to have run first.
     */
    public ActionBarBusMain(Context context) {
        super(context);
    }

    public ActionBarBusMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarBusMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * 初始化视图
     */
    public void initView() {
        // Each lookup expects the id to exist among this layout's children; a missing id yields
        // null and the setOnClickListener call right after it throws.
        backBtn = (MaterialMenuView) findViewById(R.id.action_bar_menu);
        backBtn.setOnClickListener(this);

        imageViewRight = (ImageView) findViewById(R.id.right_menu_iv);
        imageViewRight.setOnClickListener(this);

        imageViewRightNotify = (ImageView) findViewById(R.id.right_menu_notify_iv);
        imageViewRightNotify.setOnClickListener(this);

        imageViewArrow = (ImageView) findViewById(R.id.imageViewArrow);

        layoutCenter = (RelativeLayout) findViewById(R.id.layoutCenter);
        textViewTitle = (TextView) findViewById(R.id.action_bar_title_tv);

        imageViewConfirm = (ImageView) findViewById(R.id.right_menu_btn);
        imageViewConfirm.setOnClickListener(this);
    }


    public void setTitle(String title) {
        // Needs initView first, since textViewTitle is null until then.
        textViewTitle.setText(title);
    }

    /**
     * 设置当前actionbar模式，并初始化界面
     */
    public void setActionBarMode(BusMainActionBarEnum anEnum){
        // The mode is stored before the redraw, so onClick always reads the same mode that chose
        // the visible controls.
        currentEnum = anEnum;
        updateView(currentEnum);
    }

    /**
     * 显示actionbar界面
     */
    private void  updateView(BusMainActionBarEnum anEnum){
        // Every branch sets the visibility of all five controls (back, right, arrow, confirm,
        // notify), so nothing left over from the previous mode stays on screen; a null mode or one
        // matching no branch changes nothing.
        if(anEnum == ACTIONBAR_BUSMAIN_MODE_DEFAULT){
            backBtn.setVisibility(View.VISIBLE);
            // Switches the menu drawable only when it is not already showing the arrow.
            if (backBtn.getState()!= MaterialMenuDrawable.IconState.ARROW){
                backBtn.setState(MaterialMenuDrawable.IconState.ARROW);
            }
            imageViewRight.setVisibility(View.INVISIBLE);
            imageViewArrow.setVisibility(View.INVISIBLE);//隐藏下拉按钮
            imageViewConfirm.setVisibility(View.INVISIBLE);
            imageViewRightNotify.setVisibility(View.INVISIBLE);
            layoutCenter.setOnClickListener(null);
            // Restores the menu icon on imageViewRight, which MAP mode replaces with the map icon.
            imageViewRight.setImageResource(R.drawable.wisetv_actionbar_home_menu_black);

        }else if(anEnum == ACTIONBAR_BUSMAIN_MODE_ARROW){
            backBtn.setVisibility(View.VISIBLE);
            if (backBtn.getState()!= MaterialMenuDrawable.IconState.ARROW){
                backBtn.setState(MaterialMenuDrawable.IconState.ARROW);
            }
            imageViewRight.setVisibility(View.INVISIBLE);
            // Entering ARROW also rebuilds both rotation animators through initAnim, replacing any
            // earlier pair, which is what lets startUpAnim and startDownAnim run.
            imageViewArrow.setVisibility(View.VISIBLE);//显示下拉按钮
            imageViewConfirm.setVisibility(View.INVISIBLE);
            imageViewRightNotify.setVisibility(View.INVISIBLE);
            imageViewRight.setImageResource(R.drawable.wisetv_actionbar_home_menu_black);

            //初始化动画
            initAnim();
        }
        else if(anEnum == ACTIONBAR_BUSMAIN_MODE_CONFRIM){
            // CONFIRM hides the back button and shows only the confirm icon on the right.
            backBtn.setVisibility(View.INVISIBLE);
            imageViewRight.setVisibility(View.VISIBLE);
            imageViewArrow.setVisibility(View.INVISIBLE);//隐藏下拉按钮
            imageViewRight.setVisibility(View.INVISIBLE);
            imageViewConfirm.setVisibility(View.VISIBLE);
            imageViewRightNotify.setVisibility(View.INVISIBLE);
            layoutCenter.setOnClickListener(null);

        }
        else if(anEnum == ACTIONBAR_BUSMAIN_MODE_MAP){
            backBtn.setVisibility(View.VISIBLE);
            if (backBtn.getState()!= MaterialMenuDrawable.IconState.ARROW){
                backBtn.setState(MaterialMenuDrawable.IconState.ARROW);
            }
            // MAP shows imageViewRight with the map icon, and onClick turns its taps into
            // onClickMap instead of onClickHead.
            imageViewRight.setVisibility(View.VISIBLE);
            imageViewArrow.setVisibility(View.INVISIBLE);//隐藏下拉按钮
            imageViewConfirm.setVisibility(View.INVISIBLE);
            imageViewRightNotify.setVisibility(View.INVISIBLE);
            layoutCenter.setOnClickListener(null);
            imageViewRight.setImageResource(R.drawable.actionbar_busmain_map_icon);
        }
        else if(anEnum == ACTIONBAR_BUSMAIN_MODE_NOTIFY){
            backBtn.setVisibility(View.VISIBLE);
            if (backBtn.getState()!= MaterialMenuDrawable.IconState.ARROW){
                backBtn.setState(MaterialMenuDrawable.IconState.ARROW);
            }
            imageViewRight.setVisibility(View.INVISIBLE);
            imageViewArrow.setVisibility(View.INVISIBLE);//隐藏下拉按钮
            imageViewConfirm.setVisibility(View.INVISIBLE);
            // NOTIFY uses the separate imageViewRightNotify view rather than changing the image on
            // imageViewRight.
            imageViewRightNotify.setVisibility(View.VISIBLE);
            layoutCenter.setOnClickListener(null);
        }

        else if(anEnum == ACTIONBAR_BUSMAIN_MODE_BACK){
            // BACK leaves the back button as the only visible control.
            backBtn.setVisibility(View.VISIBLE);
            if (backBtn.getState()!= MaterialMenuDrawable.IconState.ARROW){
                backBtn.setState(MaterialMenuDrawable.IconState.ARROW);
            }
            imageViewRight.setVisibility(View.INVISIBLE);
            imageViewArrow.setVisibility(View.INVISIBLE);//隐藏下拉按钮
            imageViewConfirm.setVisibility(View.INVISIBLE);
            imageViewRightNotify.setVisibility(View.INVISIBLE);
            layoutCenter.setOnClickListener(null);
        }

    }


    public void setOnMainBusActionBarListener(OnMainBusActionBarListener onMainBusActionBarListener) {
        this.onMainBusActionBarListener = onMainBusActionBarListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every tap on the bar is dropped.
        if (onMainBusActionBarListener == null) {
            return;
        }
        // The callback depends on both the mode and the tapped view: imageViewRight means
        // onClickHead in DEFAULT and ARROW but onClickMap in MAP. A tap on a view that the current
        // mode does not handle, such as imageViewConfirm in DEFAULT, does nothing.
        if(currentEnum == ACTIONBAR_BUSMAIN_MODE_DEFAULT){
            if(v == backBtn){//返回事件
                onMainBusActionBarListener.onClickBack();
            }
            else if (v == imageViewRight) {//竖线事件
                onMainBusActionBarListener.onClickHead();
            }
        }
        else if(currentEnum == ACTIONBAR_BUSMAIN_MODE_ARROW){
            if(v == backBtn){//返回事件
                onMainBusActionBarListener.onClickBack();
            }
            else if (v == imageViewRight) {//竖线事件
                onMainBusActionBarListener.onClickHead();
            }
            else if(v == layoutCenter){//标题事件
                onMainBusActionBarListener.onClickLayoutCenter();
            }
        }
        else if(currentEnum == ACTIONBAR_BUSMAIN_MODE_CONFRIM){
            if(v == backBtn){//返回事件
                onMainBusActionBarListener.onClickBack();
            }
            else if (v == imageViewConfirm) {
                onMainBusActionBarListener.onClickConfirm();
            }
        }else if(currentEnum == ACTIONBAR_BUSMAIN_MODE_MAP){
            if(v == backBtn){//返回事件
                onMainBusActionBarListener.onClickBack();
            }
            else if (v == imageViewRight) {//竖线事件
                onMainBusActionBarListener.onClickMap();
            }
        }else if(currentEnum == ACTIONBAR_BUSMAIN_MODE_NOTIFY){
            if(v == backBtn){//返回事件
                onMainBusActionBarListener.onClickBack();
            }
            else if (v == imageViewRightNotify) {
                onMainBusActionBarListener.onClickNotify();
            }
        }
        else if(currentEnum == ACTIONBAR_BUSMAIN_MODE_BACK){
            if(v == backBtn){//返回事件
                onMainBusActionBarListener.onClickBack();
            }
        }
    }

    /**
     * Both sets are null until initAnim runs on entry into ARROW mode.
     */
    private AnimatorSet animatorSetUp,animatorSetDown;
    //初始化动画
    private void initAnim(){
        animatorSetUp = new AnimatorSet();
        // Up turns the arrow from 0 to 180 degrees in 500 ms, and down turns it from 180 to 360.
        // Because 360 looks the same as 0, calling up and then down gives one full turn that ends
        // at the starting look. The next up starts again from an explicit 0.
        ObjectAnimator animatorUp = ObjectAnimator.ofFloat(imageViewArrow,"rotation", 0f, 180f);
        animatorUp.setDuration(500);
        animatorSetUp.play(animatorUp);

        animatorSetDown = new AnimatorSet();
        ObjectAnimator animatorDown = ObjectAnimator.ofFloat(imageViewArrow,"rotation", 180f, 360f);
        animatorDown.setDuration(500);
        animatorSetDown.play(animatorDown);

    }

    //开始向上动画
    public void startUpAnim(){
        // Requires ARROW mode to have been set at least once; otherwise animatorSetUp is still
        // null.
        animatorSetUp.start();
    }
    //开始向下动画
    public void startDownAnim(){

        // Has the same ARROW-mode precondition as startUpAnim.
        animatorSetDown.start();
    }

    //获取标题
    public String getTitle() {
        // getText returns a CharSequence, so toString turns it into a plain String.
        return textViewTitle.getText().toString();
    }
}
