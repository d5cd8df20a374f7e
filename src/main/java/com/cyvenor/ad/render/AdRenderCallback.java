/*
 * Callbacks sent out by a renderer and its view holder for clicks, voice toggles, state and ad
 * changes, plus queries for duration, progress and frame capture.
 */
package com.cyvenor.ad.render;

import android.graphics.Bitmap;
import android.view.View;

import com.renvivel.mgutil.ClickInfo;

public interface AdRenderCallback {
	public void onViewClick(View view);
	public void onTapClick(View view,ClickInfo clickInfo);
	public void onVoiceClick();
	public int getDurationSeconds();
	public Bitmap captureFrame(int mode,int currentPosition);
	public void onStateChanged(int state, Object args);
	public int getProgress();
	public void onAdDataChanged(Object currentAd);
	void onSkipStateChanged(boolean skipped);
}
