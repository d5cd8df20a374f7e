/*
 * Base activity for the app's screens. On create it registers itself with ActivityStack and
 * AppToolbarManager, and on destroy it unregisters. setContentView makes a layout's toolbar the
 * action bar. onResume and onPause report to the analytics helper. It keeps at most one progress
 * dialog open at a time.
 */
package com.bellanor.iptv.home.abstracts;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.home.homeuser.user.activity.LoginActivity;
import com.bellanor.iptv.utils.StrictModeUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.viewUtils.CustomProgressDialog;

/**
 * 所有基本Activity的都统一继承AbstractBaseActivity
 * 
 */
public abstract class AbstractBaseActivity extends AppCompatActivity {
	/**
	 * Holds the one dialog this activity has open. The show methods replace it, and
	 * dismissProgressDialog clears it back to null.
	 */
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StrictModeUtil.strictModeInDebug();
		super.onCreate(savedInstanceState);

		// 加入到堆栈管理
		ActivityStack.getInstance().push(this);

		// 透明状态栏
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			WindowManager.LayoutParams winParams = window.getAttributes();
			// The translucent-status bit is ORed into the window's attribute object only on API 19
			// and later.
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		// This registration is undone in onDestroy for every subclass except LoginActivity.
		AppToolbarManager.getInstance().push(AbstractBaseActivity.this);
	}

	/**
	 * init the ABar
	 */
	private void initToolbar() {
		// The toolbar is found only if the inflated layout has R.id.toolbar; otherwise the action
		// bar is left as it is.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}
	}

	/**
	 * set the content view in activity
	 * 
	 * @param resLayoutId
	 *            , the layout resource id
	 */
	@Override
	public void setContentView(int resLayoutId) {
		super.setContentView(resLayoutId);
		// This runs after super.setContentView so the layout's views exist. Only this int overload
		// is overridden, so the other setContentView forms skip toolbar setup.
		initToolbar();
	}

	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy() {
		// Any open dialog is closed and released first, so it does not outlive the activity.
		dismissProgressDialog();
		super.onDestroy();

		// 从堆栈管理中移除
		ActivityStack.getInstance().remove(this);
		// Every activity is removed from ActivityStack, but a LoginActivity stays in
		// AppToolbarManager after it is destroyed.
		if (!(this instanceof LoginActivity)) { // 除了登录的activity不删除
			AppToolbarManager.getInstance().remove(this); // 将自己从栈里移除
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 统计
		WiseTv4AnalyticsUtils.getInstance().activityOnPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 统计
		WiseTv4AnalyticsUtils.getInstance().activityOnResume(this);
	}

	// 不保存状态
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Title and message are string resource ids. Any earlier dialog is cancelled before the new
	 * one replaces it.
	 */
	public void showProgressDialog(int title, int message) {
		if (null != progressDialog) {
			progressDialog.cancel();
		}
		this.progressDialog = new CustomProgressDialog(this, getResources().getString(title), getResources().getString(message));
		progressDialog.show();
	}

	public void showProgressDialog(int message) {
		if (null != progressDialog) {
			progressDialog.cancel();
		}
		this.progressDialog = new CustomProgressDialog(this, getResources().getString(message));
		progressDialog.show();
	}

	/**
	 * Clearing the field makes repeated calls harmless and makes isProgressDialogShowing return
	 * false.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public boolean isProgressDialogShowing() {
		if (progressDialog != null && progressDialog.isShowing()) {
			return true;
		}
		return false;
	}

}
