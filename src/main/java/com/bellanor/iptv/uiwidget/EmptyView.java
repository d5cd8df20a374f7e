/*
 * A centred placeholder holding an image and a text, hidden until show is called. setEmptyData
 * fills it from resource ids, with -1 meaning that part is left out.
 */
package com.bellanor.iptv.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;

public class EmptyView extends RelativeLayout{

	private ImageView mImageView;
	private TextView mTextView;
	
	/**
	 * Both constructors take attributes, inflate the content and start hidden.
	 */
	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setContentView(context);
	}
	
	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContentView(context);
	}
	
	private void setContentView(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.empty_view_layout, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(CENTER_IN_PARENT);
		addView(v, params);
		mImageView = (ImageView) v.findViewById(R.id.empty_image);
		mTextView = (TextView) v.findViewById(R.id.empty_text);
		// Starts GONE, so callers call show after setEmptyData for it to appear.
		this.setVisibility(GONE);
	}
	
	
	public void setEmptyData(int textResourceId, int drawableResourceId) {
		// With no image, the image turns invisible and the text is re-laid out as wrap-content and
		// centred, taking the middle of the view.
		if (drawableResourceId != -1) {
			mImageView.setImageResource(drawableResourceId);
		} else {
			mImageView.setVisibility(View.INVISIBLE);
			LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param.addRule(CENTER_IN_PARENT);
			mTextView.setLayoutParams(param);
		}
		if (textResourceId != -1) {
			mTextView.setText(getContext().getString(textResourceId));
		} else {
			// With no text resource, the text is hidden entirely and takes no space.
			mTextView.setVisibility(GONE);
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
