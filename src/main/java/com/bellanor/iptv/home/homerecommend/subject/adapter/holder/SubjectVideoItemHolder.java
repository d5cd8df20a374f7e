/*
 * Holds the poster and name views of a video card and sizes the poster from the screen width once,
 * when the holder is created.
 */
package com.bellanor.iptv.home.homerecommend.subject.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.uiwidget.CacheImageView;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

public class SubjectVideoItemHolder extends RecyclerView.ViewHolder {
    public CacheImageView videoImage;
    public TextView videoName;

    public SubjectVideoItemHolder(View view) {
        super(view);
        this.videoImage = (CacheImageView) view.findViewById(R.id.recommend_video_image);
        this.videoName = (TextView) view.findViewById(R.id.video_name);
        ViewGroup.LayoutParams layoutParams = this.videoImage.getLayoutParams();
        layoutParams.width = (ScreenUtil.getScreenWidth() / 3) - 2;
        // Example: a 720 pixel screen gives 240, so the width is 238 and the height is (240 - 6) *
        // 3 * 0.25 = 175.5, truncated to 175.
        layoutParams.height = (int) (((ScreenUtil.getScreenWidth() / 3) - 6) * 3.0f * 0.25f);
        this.videoImage.setLayoutParams(layoutParams);
    }
}
