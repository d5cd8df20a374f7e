/*
 * Base for VIP fragments, with empty hooks that subclasses override to refresh nested content.
 */
package com.bellanor.iptv.home.homerecommend.vip.fragment;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;

public class VipBaseFragment extends AbstractBaseFragment {
	//接口 实现多层fragment中更新其内容
	public  void refreshVodListLike(){

	}

	public void updateActionBar(){}
}
