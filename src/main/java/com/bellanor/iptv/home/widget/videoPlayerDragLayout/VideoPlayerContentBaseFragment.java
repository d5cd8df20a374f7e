/*
 * Base fragment for content in the video player area. The owner calls setContentHeight before the
 * view is created, and onViewCreated then sizes the root view to the full screen width by that
 * height. The attached Context is kept for subclasses.
 */
package com.bellanor.iptv.home.widget.videoPlayerDragLayout;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;

/**
 * Description：BaseFragment
 */
public class VideoPlayerContentBaseFragment extends AbstractBaseFragment {

    protected Context context;
    /**
     * This stays 0 unless setContentHeight runs before onViewCreated, and a later call does not
     * resize a view that already exists.
     */
    private int mContentHeight = 0;//Fragment高度

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * 设置fragment高度
     */
    public void setContentHeight(int mContentHeight) {
        this.mContentHeight = mContentHeight;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DisplayMetrics dm = new DisplayMetrics();

        //获取屏幕宽度
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mContentWidth = dm.widthPixels;

        // 设置视频播放器高度为此高度
        view.setLayoutParams(new RelativeLayout.LayoutParams(mContentWidth, mContentHeight));
        super.onViewCreated(view, savedInstanceState);
    }
}
