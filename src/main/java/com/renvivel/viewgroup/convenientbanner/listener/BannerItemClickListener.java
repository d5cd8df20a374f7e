package com.renvivel.viewgroup.convenientbanner.listener;

import com.renvivel.mgutil.ClickInfo;

/** Told of a tap on a banner page: its position in the data and where it was tapped. */
public interface BannerItemClickListener {

    void onItemClick(int position, ClickInfo offset);
}
