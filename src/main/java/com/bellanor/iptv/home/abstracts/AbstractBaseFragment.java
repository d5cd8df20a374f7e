/*
 * Base fragment. It keeps the attached context and returns it from getContext. It also keeps a
 * manual added flag, a change mode and a back-button listener. On onStart and onHiddenChanged it
 * sets autoSwitchComplete and calls notifyAll on FrameWorkManager.objectLock, which wakes any
 * thread waiting for a fragment switch to finish. isLogin treats a non-empty access token as
 * logged in.
 */
package com.bellanor.iptv.home.abstracts;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.bellanor.iptv.home.listener.OnBackButtonClickListener;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiwidget.SwipeRefreshLayout;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.StrictModeUtil;
import com.bellanor.iptv.utils.TokenUtil;

/**
 * 用作Fragment的基类,所有的Fragment在这需要做的逻辑<br>
 * 
 * 1.增加setAdd, 记录Fragment是否被Add过<br>
 * 2.增加setOnBackButtonClickListener<br>
 * 3.增加onBackPressed<br>
 * 
 * 
 */
public abstract class AbstractBaseFragment extends Fragment {
	/**
	 * These are the two values for changeMode, which defaults to HIDE_SHOW.
	 */
	public static final int REMOVE_ADD = 1;
	public static final int HIDE_SHOW = 2;

	/**
	 * 父类Fragment的Activity Context
	 */
	protected Context context;

	public SwipeRefreshLayout mSwipeRefreshLayout;

	protected boolean isAdded = false;

	/**
	 * 判断是否为登录状态
	 * 
	 * @return
	 */
	public boolean isLogin() {
		// TextUtils.isEmpty treats both null and "" as empty, so either one means not logged in.
		if (!TextUtils.isEmpty(TokenUtil.getToken().getAccess_token())) { // 判断有效性
			return true; // 已登录
		} else {
			return false;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// onDetach does not clear this field, so getContext keeps returning the old context after
		// detach. Before the first attach it returns null.
		this.context = context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public Context getContext() {
		return context;
	}

	// Set once the fragment is started or its hidden state changes; threads
	// waiting on FrameWorkManager.objectLock are notified at the same time
	private boolean autoSwitchComplete = false;

	public boolean isAutoSwitchComplete() {
		return autoSwitchComplete;
	}

	/**
	 * The lifecycle callbacks only ever set the flag to true, so only this setter can reset it to
	 * false.
	 */
	public void setAutoSwitchComplete(boolean autoSwitchComplete) {
		this.autoSwitchComplete = autoSwitchComplete;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		StrictModeUtil.strictModeInDebug();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 标记切换完成并唤醒等待的线程
	 * 
	 * @param hidden
	 */

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		W4Log.e("nora", "onHiddenChanged (current notify)" + this);
		// The flag is set and the notify is sent under the same monitor, so a waiter that checks
		// the flag while holding the lock cannot miss the signal. notifyAll wakes every waiter on
		// this shared lock, not just those waiting for this fragment.
		synchronized (FrameWorkManager.objectLock) {
			try {
				autoSwitchComplete = true;
				FrameWorkManager.objectLock.notifyAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 标记切换完成并唤醒等待的线程
	 */
	@Override
	public void onStart() {
		super.onStart();
		W4Log.e("Theo", "onStart (current notify)");
		synchronized (FrameWorkManager.objectLock) {
			try {
				autoSwitchComplete = true;
				FrameWorkManager.objectLock.notifyAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置Fragment是否被Add过.
	 * 
	 * @param isAdded
	 */
	public void setAdd(boolean isAdded) {
		// This flag is set by hand and is separate from Fragment.isAdded(); it is read through
		// isAddPerformed.
		this.isAdded = isAdded;
	}

	public boolean isAddPerformed() {
		return isAdded;
	}

	/**
	 * 会在子类进行相关初始化工作, 例如: 获取ActionBar并设置相关UI等操作, 父类实现方法为空.
	 */
	public void initActionBar() {

	}

	/**
	 * 后退按钮点击相关响应
	 */
	private OnBackButtonClickListener onBackButtonClickListener;

	public void setOnBackButtonClickListener(OnBackButtonClickListener onBackButtonClickListener) {
		this.onBackButtonClickListener = onBackButtonClickListener;
	}

	/**
	 * The listener, if one is set, is told about the press, but the method returns false either
	 * way.
	 */
	public boolean onBackPressed() {
		if (null != onBackButtonClickListener) {
			onBackButtonClickListener.onBackButtonClickListener(this);
		}
		return false;

	}

	private int changeMode = HIDE_SHOW;

	public int getChangeMode() {
		return changeMode;
	}

	public void setChangeMode(int changeMode) {
		this.changeMode = changeMode;
	}

}
