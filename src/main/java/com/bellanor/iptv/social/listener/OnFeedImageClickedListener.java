package com.bellanor.iptv.social.listener;

import com.umeng.comm.core.beans.ImageItem;

import java.util.List;

/**
 * 点击Feed内容中的图片后回调此接口
 */
public interface OnFeedImageClickedListener {
    /**
     * 回调该方法表示跳转到图片详情页
     *
     * @param imagies       需要显示的图片列表
     * @param selectedIndex 选中的图片
     */
    public void onClickImage(List<ImageItem> imagies, int selectedIndex);
}
