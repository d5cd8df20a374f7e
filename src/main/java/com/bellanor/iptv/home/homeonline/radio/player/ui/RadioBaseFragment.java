/*
 * Base class for the radio fragments, adding a typed findViewById shortcut and an empty initViews
 * hook that subclasses may override.
 */
package com.bellanor.iptv.home.homeonline.radio.player.ui;

import android.view.View;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;

public class RadioBaseFragment extends AbstractBaseFragment {
	public RadioBaseFragment(){
	}
	
	public <T extends View> T $(View view, int viewId) {
		return view.findViewById(viewId);
	}
	
	public void initViews(){
	}
}
