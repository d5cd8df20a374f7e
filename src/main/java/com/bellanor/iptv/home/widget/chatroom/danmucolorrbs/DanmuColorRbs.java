/*
 * Builds one color swatch radio button per color bean inside a given RadioGroup, tracks the chosen
 * color, and updates the input field's hint with that color's cost. The constructor copies the
 * list and, if the copy is not empty, runs initColorGroup. initColorGroup clears the group, calls
 * the subclass hook landscapeInit, which may set visibility or extend the list, then adds the
 * buttons and attaches the check listener. The hook runs during the superclass constructor, before
 * any subclass field initializers.
 */
package com.bellanor.iptv.home.widget.chatroom.danmucolorrbs;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.widget.chatroom.messageeffect.bean.MessageColorBean;
import com.bellanor.iptv.home.widget.chatroom.messageeffect.bean.MessageColorBeanDefault;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class DanmuColorRbs {
    protected List<MessageColorBean> mMessageColorBeanArrayList = new ArrayList<>();
    /**
     * Fallback selection, used before any button is checked and whenever the group has no checked
     * button.
     */
    private MessageColorBean mDefaultMessageColorBean = new MessageColorBeanDefault(0, null ,null, null);
    protected MessageColorBean mSelectedMessageColorBean = mDefaultMessageColorBean;
    protected RadioGroup mColorRadioGroup;
    protected EditText mMsgEditPreIME;

    protected RadioGroup.LayoutParams mLayoutParams;

    public DanmuColorRbs(RadioGroup rbsRadioGroup, EditText msgEditPreIME, List<MessageColorBean> messageColorBeanArrayList){
        this.mColorRadioGroup = rbsRadioGroup;
        this.mMsgEditPreIME = msgEditPreIME;
        // The copy lets a subclass insert into this list without changing the caller's list.
        mMessageColorBeanArrayList.addAll(messageColorBeanArrayList);
        // An empty list leaves the group untouched: no buttons, no listener, and landscapeInit is
        // never called, so visibility is not changed either.
        if (!preInvalidateSuccess()) return;
        initColorGroup();
    }

    public MessageColorBean getSelectedMessageColorBean(){
        return mSelectedMessageColorBean;
    }

    protected abstract void landscapeInit();

    public void setFirstRbCheckState(boolean isChecked){
        // getChildAt returns null when the group has no children, so this does nothing if no
        // buttons were built.
        RadioButton radioButton = (RadioButton)mColorRadioGroup.getChildAt(0);
        if (radioButton != null){
            if (isChecked) {
                //默认选中第一个按钮
                mColorRadioGroup.check(radioButton.getId());
            }
            else{
                //清空所有的选择状态
                mColorRadioGroup.clearCheck();
            }
        }
    }

    protected boolean preInvalidateSuccess() {
        if (mMessageColorBeanArrayList.size() <= 0) return false;
        return true;
    }

    protected void initColorGroup() {
        // Every button shares these 25dp square params with a 5dp margin on each side.
        mLayoutParams = new RadioGroup.LayoutParams(ScreenUtil.convertDipToPx(WiseTVClientApp.getInstance(), 25),
                ScreenUtil.convertDipToPx(WiseTVClientApp.getInstance(), 25));
        int margin = ScreenUtil.convertDipToPx(WiseTVClientApp.getInstance(), 5);
        mLayoutParams.setMargins(margin, margin, margin, margin);

        mColorRadioGroup.removeAllViews();
        mColorRadioGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //消费掉所有touch事件
                return true;
            }
        });

        // Runs before the size is read and the buttons are built, so a bean a subclass adds here
        // gets its own button.
        landscapeInit();

        //增加view
        int colorBeanSize = mMessageColorBeanArrayList.size();
        for (int i = 0; i < colorBeanSize; i++) {
            // Color.parseColor throws IllegalArgumentException on an unknown format, so every bean
            // value must parse, e.g. "#RRGGBB".
            int colorInt = Color.parseColor(mMessageColorBeanArrayList.get(i).getValue());
            RadioButton radioButton = new RadioButton(WiseTVClientApp.getInstance());
            // The id equals the child index; the check listener relies on this when it calls
            // getChildAt(radioButtonId).
            radioButton.setId(i);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setLayoutParams(mLayoutParams);
            //将MessageColorBean放入tag，方便调用
            radioButton.setTag(mMessageColorBeanArrayList.get(i));

            //选中的样式是颜色+主题色边框
            GradientDrawable checkedDrawable = new GradientDrawable();
            checkedDrawable.setColor(colorInt);
            checkedDrawable.setCornerRadius(15);
            // The checked swatch gets a 5px theme-color stroke; the unchecked one gets a 5px
            // stroke in its own color, so both states keep the same size.
            checkedDrawable.setStroke(5, ContextCompat.getColor(mColorRadioGroup.getContext(), R.color.home_actionbar_color));

            //未选中的样式是颜色+颜色相同的边框
            GradientDrawable uncheckedDrawable = new GradientDrawable();
            uncheckedDrawable.setColor(colorInt);
            uncheckedDrawable.setCornerRadius(15);
            uncheckedDrawable.setStroke(5, colorInt);

            StateListDrawable stateListDrawable = new StateListDrawable();
            // StateListDrawable uses the first matching entry and the empty set matches every
            // state, so the checked entry must be added first.
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);//对于选中状态有的drawable
            stateListDrawable.addState(new int[]{}, uncheckedDrawable);//对于所有未选中状态有的drawable

            //屏蔽button自带的图标，只显示背景
            radioButton.setButtonDrawable(android.R.color.transparent);
            // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                radioButton.setBackground(stateListDrawable);
            } else {
                radioButton.setBackgroundDrawable(stateListDrawable);
            }
            mColorRadioGroup.addView(radioButton);
        }

        mColorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //通过id找到对应的按钮，拿到button的MessageColorBean，再拿到对应的cost
                int radioButtonId = group.getCheckedRadioButtonId();
                // -1 means nothing is checked, e.g. after clearCheck; the selection falls back to
                // the default bean and the hint to the default text.
                if (radioButtonId == -1) {
                    mSelectedMessageColorBean = mDefaultMessageColorBean;
                    //需要修改提示语
                    mMsgEditPreIME.setHint(WiseTVClientApp.getInstance().getString(R.string.chatroom_inputbox_default_text));
                    return;
                }
                // Works only because each button's id equals its child index.
                mSelectedMessageColorBean = (MessageColorBean)group.getChildAt(radioButtonId).getTag();
                //设置提示语
                int cost = mSelectedMessageColorBean.getCost();
                // A cost equal to the white default cost keeps the plain hint; any other cost,
                // e.g. 10, is formatted as the string "10" into the points hint.
                if (MessageColorBeanDefault.DEFAULT_COST_WHITE == cost){
                    mMsgEditPreIME.setHint(WiseTVClientApp.getInstance().getString(R.string.chatroom_inputbox_default_text));
                }
                else {
                    String noticeString = String.format(WiseTVClientApp.getInstance().getString(R.string.chatroom_inputbox_points_text), String.valueOf(cost));
                    mMsgEditPreIME.setHint(noticeString);
                }
            }
        });
    }
}
