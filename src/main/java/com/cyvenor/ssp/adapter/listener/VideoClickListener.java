package com.cyvenor.ssp.adapter.listener;

import com.cyvenor.ssp.bean.VideoInfoBean;

/** A video card's click (open it) and its report button. */
public interface VideoClickListener {
    void onItemClick(VideoInfoBean info);

    void onReportClick(VideoInfoBean info);
}
