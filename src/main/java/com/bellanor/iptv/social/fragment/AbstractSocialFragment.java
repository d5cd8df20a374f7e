/*
 * Abstract base for the community fragments. It holds a public refresh layout and image browser,
 * passes back presses straight to the parent class, and makes every subclass implement
 * onActivityResultForSocial for activity results.
 */
package com.bellanor.iptv.social.fragment;

import android.content.Intent;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.social.imagetools.dialogs.ImageBrowser;
import com.bellanor.iptv.social.view.RefreshLvLayout;

/**
 * 抽象社区Fragment基类。
 * 
 * 拥有图片浏览器（ImageBrowser）。
 * 
 *
 */
public abstract class AbstractSocialFragment extends AbstractBaseFragment {

    public RefreshLvLayout mRefreshLayout;
    public ImageBrowser mImageBrowser;

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

    /**
     * 社区Fragment统一处理onActivityResult中的逻辑
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public abstract void onActivityResultForSocial(int requestCode, int resultCode, Intent data);
}
