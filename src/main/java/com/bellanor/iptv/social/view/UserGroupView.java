/*
 * Shows a horizontal row of group icons, centred vertically. Each addGroupIcon call looks up the
 * id through UserGroupUtils and appends one square ImageView, whose picture is loaded by the Umeng
 * image loader. The icons build up until clearGroupIcon removes them all.
 */
package com.bellanor.iptv.social.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellanor.iptv.home.homeuser.user.bean.UserGroupBean;
import com.bellanor.iptv.utils.userGroup.UserGroupUtils;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;

/**
 * 用户名后面的用户组图标，一行排开。组id通过UserGroupUtils查到组，显示它的图标；
 * 不认识的组不显示。
 */
public class UserGroupView extends LinearLayout {

    public UserGroupView(Context context) {
        super(context);
        init();
    }

    public UserGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void clearGroupIcon() {
        removeAllViews();
    }

    /**
     * @param groupId 用户组id
     * @param sizeDp  图标边长（dp）
     */
    public void addGroupIcon(String groupId, int sizeDp) {
        UserGroupBean group = UserGroupUtils.getGroupInfoById(groupId);
        // An unknown id or a group without an icon adds nothing, so the row may stay empty.
        if (group == null || TextUtils.isEmpty(group.getIcon())) {
            return;
        }
        // Converts dp to pixels, rounding by adding 0.5 before the cast: 16 dp at density 2.0
        // gives 32.5, which becomes 32.
        int size = (int) (sizeDp * getResources().getDisplayMetrics().density + 0.5f);
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams params = new LayoutParams(size, size);
        // The gap before each icon is a sixth of its side, truncated: 5 px for a 32 px icon.
        params.leftMargin = size / 6;
        addView(icon, params);
        ImageLoaderManager.getInstance().getCurrentSDK().displayImage(group.getIcon(), icon);
    }
}
