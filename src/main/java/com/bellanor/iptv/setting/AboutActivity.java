/*
 * Shows the about screen: a toolbar with a black back arrow and title, and a version line built
 * from the package versionName plus the build number from FileUtil. onCreate sets the layout, then
 * the toolbar, then the views, and then creates a page-state analytics collector. onResume and
 * onPause bracket the time the page is in the foreground with static start and end analytics
 * calls. Tapping the back arrow returns to the previous screen.
 */
package com.bellanor.iptv.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseActivity;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.file.FileUtil;

public class AboutActivity extends AbstractBaseActivity implements
		View.OnClickListener {
	private TextView textViewVersionCode;
	private ImageView imageIcon;
	private int clickCount = 0;
	private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initActionBar();
		initViews();
		mPageStateCollector = new WiseTv4AnalyticsUtils.onPageStateChanged("关于页面");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the static onEnd call in onPause, so the tracked time covers only the period
		// the page is in the foreground.
		WiseTv4AnalyticsUtils.onPageStateChanged.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		WiseTv4AnalyticsUtils.onPageStateChanged.onEnd();
		clickCount = 0;
	}

	/**
	 * The intent's context is the main activity held by the application object, so callers need no
	 * context of their own to build it.
	 */
	public static Intent newInstance() {

		Intent intent = new Intent(
				WiseTVClientApp.getInstance().getMainActivity(),
				AboutActivity.class);
		return intent;
	}

	private void initActionBar() {
		AppToolbarManager.getInstance().initToolBar(this,
				R.layout.actionbar_setting);
		View customView = AppToolbarManager.getInstance().getCustomView();
		customView.findViewById(R.id.img_Back).setOnClickListener(this);
		
		((MaterialMenuView) customView.findViewById(R.id.img_Back))
				.setState(MaterialMenuDrawable.IconState.ARROW);
		((MaterialMenuView) customView.findViewById(R.id.img_Back))
		.setColor(Color.BLACK);
		
		TextView title = (TextView) customView.findViewById(androidx.media.R.id.title);
		title.setText("关于");
		title.setTextColor(Color.BLACK);
	}

	private void initViews() {
		textViewVersionCode = (TextView) findViewById(R.id.textView2);
		imageIcon = (ImageView) findViewById(R.id.imgIcon);
		imageIcon.setOnClickListener(this);
		// 显示完整版本号
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// Example: a versionName of 2.1 and a build version of 15 give the text 版本 v2.1.15.
			textViewVersionCode.setText("版本 v" + pi.versionName + "."
					+ FileUtil.getBuildVersion());
		} catch (Exception e) {
			// If the package lookup or the build version read fails, the version text stays as the
			// layout set it.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_Back) {
			// Goes straight to super.onBackPressed, which is the same action as the overridden
			// onBackPressed below, since that override only delegates.
			super.onBackPressed();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
