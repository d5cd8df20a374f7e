package com.bellanor.iptv.social.listener;

import com.umeng.comm.core.beans.Topic;

/**
 * 话题的点击事件后的回调
 */
public interface OnTopicClickedListener {

    /**
     * 点击话题条目后的回调
     *
     * @param position position 位置,该位置和列表的显示的位置对应
     * @param topic    话题数据
     */
    void onTopicClicked(int position, Topic topic);
}
