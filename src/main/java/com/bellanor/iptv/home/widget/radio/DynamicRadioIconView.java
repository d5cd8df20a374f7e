/*
 * Animates three images that each stretch and shrink vertically on their own loop, and can swap
 * them for a single play icon. Each loop is a Handler message that reposts itself: handling it
 * starts a ValueAnimator for one image, flips that image's direction flag and reposts after that
 * image's duration. Because the repost delay equals the animation length, each image reverses just
 * as its last run ends. startAnimation shows the images and posts all three messages;
 * stopAnimation removes the pending ones, and showPlayIcon stops the loops and hides the images.
 */
package com.bellanor.iptv.home.widget.radio;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.DensityUtil;
import com.nineoldandroids.view.ViewHelper;

public class DynamicRadioIconView extends  FrameLayout {
	
	  Context mContext;
	  ImageView firstImage;
	  ImageView secondImage;
	  ImageView thirdImage;
	  ImageView mPlayIcon;
	  /**
	   * Durations in milliseconds, used both as each animator's length and as its repost delay;
	   * the differing values (1000, 500, 750) keep the three images out of step.
	   */
	  int durationSecond = 500;
	  int durationFirst = 1000;
	  int durationThird = 750;
	  /**
	   * Direction flags: 0 animates the value from 0 up to maxHeight and 1 from maxHeight down to
	   * 0; each is toggled after its image's animator starts.
	   */
	  int runWayS=0; 
	  int runWayF=0;
	  int runWayT=0;
	
	  public boolean isAnimPlaying = false;
	  
	  static final int SECOND_ANIMATION_START = 1;
	  static final int FIRST_ANIMATION_START = 2;
	  static final int THIRD_ANIMATION_START = 3;
	  /**
	   * The no-argument Handler binds to the Looper of the thread that builds the view, so the
	   * animators start on that thread.
	   */
	  Handler mHandler = new Handler(){
	  
		  public void handleMessage(Message msg) {
				switch (msg.what) {
				case  SECOND_ANIMATION_START:
					animatorSecondImg();
					runWayS =  (runWayS==0) ? 1 : 0 ;
					mHandler.sendEmptyMessageDelayed(SECOND_ANIMATION_START, durationSecond);
					break;
					
				case FIRST_ANIMATION_START:
					animatorFirstImg();
					runWayF = (runWayF==0)? 1:0;
					mHandler.sendEmptyMessageDelayed(FIRST_ANIMATION_START, durationFirst);
					break;
				
				case THIRD_ANIMATION_START:
					animatorThirdImg();
					runWayT = (runWayT==0)? 1:0;
					mHandler.sendEmptyMessageDelayed(THIRD_ANIMATION_START, durationThird);
					break;

				default:
					break;
				}
			};
	  };
	  
	  public DynamicRadioIconView(Context context) {
		super(context);
		initView(context);
	}
	  
	  public DynamicRadioIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	  
	  public DynamicRadioIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context){
		  mContext =  context;
		  // Inflating with a null root ignores the XML root's layout params; the 50dp by 50dp
		  // params passed to addView set the size instead.
		  View contentView = LayoutInflater.from(context).inflate(R.layout.dynamic_radio_icon_layout, null);
		 
		  firstImage = (ImageView)contentView.findViewById(R.id.first_image);
		  secondImage = (ImageView)contentView.findViewById(R.id.second_image);
		  thirdImage = (ImageView)contentView.findViewById(R.id.third_image);
		   mPlayIcon = (ImageView)contentView.findViewById(R.id.radio_mini_play_icon);
		   mPlayIcon.setVisibility(View.GONE);
		   
		  ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 50), DensityUtil.dip2px(context, 50));
		  addView(contentView, lParams);
	}
	
  public void showPlayIcon(){
	  stopAnimation();
	  firstImage.setVisibility(View.GONE);
	  secondImage.setVisibility(View.GONE);
	  thirdImage.setVisibility(View.GONE);
	  mPlayIcon.setVisibility(View.VISIBLE);
  }
  
  public void hidePlayIcon(){
	  firstImage.setVisibility(View.VISIBLE);
	  secondImage.setVisibility(View.VISIBLE);
	  thirdImage.setVisibility(View.VISIBLE);
	  mPlayIcon.setVisibility(View.GONE);
  }
	
	 /**
	  * Pending messages are not removed first, so calling this twice without stopAnimation gives
	  * each image a second overlapping loop.
	  */
	 public void startAnimation() {
		 hidePlayIcon();
		 isAnimPlaying =true;
		 mHandler.sendEmptyMessage(SECOND_ANIMATION_START);
		 mHandler.sendEmptyMessage(FIRST_ANIMATION_START);
		 mHandler.sendEmptyMessage(THIRD_ANIMATION_START);
		 
	}

	/**
	 * Only queued messages are removed; an animator already running plays to its end, leaving its
	 * image at that final scale.
	 */
	public void stopAnimation() {
		 isAnimPlaying =false;
	        mHandler.removeMessages(SECOND_ANIMATION_START);
	        mHandler.removeMessages(FIRST_ANIMATION_START);
	        mHandler.removeMessages(THIRD_ANIMATION_START);
	}
	
	
	/**
	 * This image's scale is inverted compared with the other two: with runWayS 0 it shrinks from
	 * full height to nothing. For example, with maxHeight 40 px a value of 10 gives scale
	 * (40-10)/40 = 0.75.
	 */
	private  void animatorSecondImg() {
		ValueAnimator anim = null;
		final int  maxHeight = DensityUtil.dip2px(mContext, 20);
		
		if (runWayS==0) {

			anim = ValueAnimator.ofInt(0, maxHeight);
		} else {

			anim = ValueAnimator.ofInt(maxHeight, 0);
		}
		anim.setDuration(durationSecond);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int currentValue = (Integer) animation.getAnimatedValue();
				
				// The pivot is reset to the current height on every frame, so the image scales
				// from its bottom edge and stays anchored there.
				ViewHelper.setPivotY(secondImage, secondImage.getHeight());		
				ViewHelper.setScaleY(secondImage, (maxHeight - currentValue)/(float)maxHeight);
			}
		});
		anim.start();
		
	}
	
	private  void animatorFirstImg() {
		ValueAnimator anim = null;
		final int  maxHeight = DensityUtil.dip2px(mContext, 20);
		
		if (runWayF==0) {

			anim = ValueAnimator.ofInt(0, maxHeight);
		} else {

			anim = ValueAnimator.ofInt(maxHeight, 0);
		}
		anim.setDuration(durationFirst);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int currentValue = (Integer) animation.getAnimatedValue();
				
				ViewHelper.setPivotY(firstImage, firstImage.getHeight());
				// The scale is value/maxHeight, so with runWayF 0 the image grows from 0 to full
				// height; a value of 30 with maxHeight 40 gives 0.75.
				ViewHelper.setScaleY(firstImage, currentValue/(float)maxHeight);
			    		
			}
		});
		anim.start();
		
	}
	
	private  void animatorThirdImg() {
		ValueAnimator anim = null;
		final int  maxHeight = DensityUtil.dip2px(mContext, 20);
		
		if (runWayT==0) {

			anim = ValueAnimator.ofInt(0, maxHeight);
		} else {

			anim = ValueAnimator.ofInt(maxHeight, 0);
		}
		anim.setDuration(durationThird);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int currentValue = (Integer) animation.getAnimatedValue();
			    
				ViewHelper.setPivotY(thirdImage, thirdImage.getHeight());
				// Same formula as the first image; it differs from it only in its 750 ms period.
				ViewHelper.setScaleY(thirdImage,  currentValue/(float)maxHeight); 
			}
		});
		anim.start();
		
	}
}
