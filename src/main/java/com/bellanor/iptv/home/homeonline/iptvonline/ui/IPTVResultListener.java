/*
 * Callback receiving a task id with either a parsed result or the failure.
 */
package com.bellanor.iptv.home.homeonline.iptvonline.ui;

public interface IPTVResultListener<T> {

	public void onResultSuccess(int taskId,T result);
	
	public void onResultFailed(int taskId,Exception e);
}
