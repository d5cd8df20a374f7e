/*
 * Holds the single image of a function row and sizes it from the screen width by the view type
 * passed in: type 0 gets about a third of the screen, any other value twice that width.
 */
package com.bellanor.iptv.home.homerecommend.subject.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.uiwidget.CacheImageView;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

public class SubjectFunctionItemHolder extends RecyclerView.ViewHolder {
    public CacheImageView functionImage;

    public SubjectFunctionItemHolder(View view, int i) {
        super(view);
        this.functionImage = (CacheImageView) view.findViewById(R.id.function_image);
        // Example: on a 1080 pixel screen type 0 is 360 by 355 and other types are 720 by 355; the
        // width is divided before doubling, so a 1000 pixel screen gives 666.
        if (i == 0) {
            ViewGroup.LayoutParams layoutParams = this.functionImage.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth() / 3;
            layoutParams.height = (ScreenUtil.getScreenWidth() / 3) - 5;
            this.functionImage.setLayoutParams(layoutParams);
            return;
        }
        ViewGroup.LayoutParams layoutParams2 = this.functionImage.getLayoutParams();
        layoutParams2.width = (ScreenUtil.getScreenWidth() / 3) * 2;
        layoutParams2.height = (ScreenUtil.getScreenWidth() / 3) - 5;
        this.functionImage.setLayoutParams(layoutParams2);
    }
}
