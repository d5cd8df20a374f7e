/*
 * Base for the home tab fragments. Subclasses must handle the left, right and first three radio
 * clicks; the fourth radio and scan clicks are optional no-ops.
 */
package com.bellanor.iptv.home.abstracts;

/**
 * 首页TabFragment的基类
 * 
 */
public abstract class AbstractHomeFragment extends AbstractBaseFragment {
	public abstract void onLeftBtnClick();

	public abstract void onRightBtnClick();

	public abstract void onFirstRadioClick();

	public abstract void onSecondRadioClick();

	public abstract void onThirdRadioClick();

	public void onFourthRadioClick() {

	}

	public void onRightBtnScanClick() {

	}
}
