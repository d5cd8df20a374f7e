/*
 * A HorizontalScrollView that adds no behavior of its own. Both constructors pass straight to the
 * platform class, so it can be inflated from layout XML.
 */
package com.bellanor.iptv.home.homerecommend.vod.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class TitleHorizontalScrollView extends HorizontalScrollView{
	public TitleHorizontalScrollView(Context context) {
		super(context);
	}
	
	public TitleHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
