/*
 * Container view that inflates its upload layout into itself, using the application context's
 * inflater.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;

/**
 *
 * 当前我正在上传的视频
 */
public class AttentionUserLiveView extends LinearLayout {
	public AttentionUserLiveView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor, used for XML inflation with attributes, adds the layout; the
	 * one-argument constructor leaves the view empty.
	 */
	public AttentionUserLiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) WiseTVClientApp
				.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(
				R.layout.attention_user_upload_layout, this);


	}

}
