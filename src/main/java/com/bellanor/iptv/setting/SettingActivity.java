/*
 * The settings screen. It wires rows for the mobile-data switch, cache clearing, update check,
 * feedback, unbinding, the about page, player download, and a hidden test page, and onClick
 * dispatches their taps. The mobile-data switch mirrors one boolean preference in both directions:
 * the row click and the switch's own toggle callback both write it. Cache size is counted on a
 * background thread and posted to its text view; clearing runs on another thread and then counts
 * again. Unbinding first fetches the bind info with a Volley POST and stores it, then sends the
 * unbind request and reports the result in a toast.
 */
package com.bellanor.iptv.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.abstracts.AbstractBaseActivity;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homefind.epg.bean.EPGBindInfo;
import com.bellanor.iptv.home.homefind.epg.bean.EPGMobileInfo;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGUtils;
import com.bellanor.iptv.utils.file.FileUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.bellanor.iptv.utils.umeng.UmengFeedBackUtil;
import com.bellanor.iptv.utils.viewUtils.CustomProgressDialog;
import com.bellanor.iptv.versionupdate.apkupdate.bean.ResponseBean;
import com.bellanor.iptv.versionupdate.apkupdate.manager.DownloadNewApkManager;
import com.bellanor.iptv.versionupdate.apkupdate.networkrequest.RequestApkInfo;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;
import java.util.HashMap;

/**
 * The Class SettingActivity.
 */
public class SettingActivity extends AbstractBaseActivity implements
		View.OnClickListener, ToggleButton.OnToggleChanged {
	private View layoutUseMobileData;
	private View layoutClearCache;
	private View layoutDetectUpdate;
	private View layoutUserFeedback;
	private View layoutAbout;
	private ImageView bootPageIcon;
	private CheckBox playerInfoTimerCB; // 是否开启播放器时间,网速显示

	// 使用移动数据和双屏互动切换开关
	private ToggleButton netSwitch;

	// 清除缓存
	private TextView textViewCache;
	/**
	 * Absolute path of the image loader storage cache directory. It is set once in initViews and
	 * reused by clearCache to count the size again.
	 */
	private String cachePath;
	/**
	 * Formatted size text, written on a worker thread and read inside the posted runnable; each
	 * getCacheSize call overwrites it.
	 */
	private String size;

	// 取消绑定
	private View cancelBind;

	// 下载播放器
	private View layoutDownLoadPlayer;

	// 解码方式的选择
	private RadioButton vitamioButton;
	private RadioButton baiduButton;

	// 测试页面
	private View layoutTestActivity;

	private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollector;

	/**
	 * The application context here only names the target component; the context whose
	 * startActivity is called decides how the activity is launched.
	 */
	public static Intent newInstance() {
		Intent intent = new Intent(WiseTVClientApp.getInstance(),
				SettingActivity.class);
		return intent;
	}

	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initActionBar();
		initViews();
		mPageStateCollector = new WiseTv4AnalyticsUtils.onPageStateChanged("设置页面");
	}

	@Override
	protected void onResume() {
		// Analytics start is recorded before super.onResume, and the matching end call comes
		// before super.onPause.
		WiseTv4AnalyticsUtils.onPageStateChanged.onStart();
		super.onResume();
	}

	@Override
	protected void onPause() {
		WiseTv4AnalyticsUtils.onPageStateChanged.onEnd();
		super.onPause();
	}

	private void initActionBar() {
		AppToolbarManager.getInstance().initToolBar(this,
				R.layout.actionbar_setting);
		View customView = AppToolbarManager.getInstance().getCustomView();
		customView.findViewById(R.id.img_Back).setOnClickListener(this);
		((MaterialMenuView) customView.findViewById(R.id.img_Back))
				.setState(MaterialMenuDrawable.IconState.ARROW);
	}

	private void initViews() {
		layoutUseMobileData = findViewById(R.id.layout_use_mobile_data);
		layoutUseMobileData.setOnClickListener(this);

		layoutClearCache = findViewById(R.id.layout_clear_cache);
		layoutClearCache.setOnClickListener(this);

		textViewCache = (TextView) findViewById(R.id.textViewCache);
		cachePath = StorageUtils.getCacheDirectory(this).getAbsolutePath();
		// Runs asynchronously, so the cache text shows the layout's initial value until the
		// background count posts its result.
		getCacheSize(cachePath);

		layoutDetectUpdate = findViewById(R.id.layout_detect_update);
		layoutDetectUpdate.setOnClickListener(this);

		layoutUserFeedback = findViewById(R.id.layout_user_feedback);
		layoutUserFeedback.setOnClickListener(this);
		// The feedback row keeps its click listener but is hidden, so its case in onClick can only
		// be reached if this visibility is changed.
		layoutUserFeedback.setVisibility(View.GONE);

		cancelBind = findViewById(R.id.layout_cancel_bind);
		cancelBind.setOnClickListener(this);
		cancelBind.setVisibility(View.VISIBLE);

		layoutAbout = findViewById(R.id.layout_about);
		layoutAbout.setOnClickListener(this);

		layoutDownLoadPlayer = findViewById(R.id.layout_download_player);
		layoutDownLoadPlayer.setOnClickListener(this);

		layoutTestActivity = findViewById(R.id.layout_develop_test);
		layoutTestActivity.setOnClickListener(this);
		// The test row is hidden as well, so startTestActivity is only reached if this visibility
		// is changed.
		layoutTestActivity.setVisibility(View.GONE);
		// 移动数据或双屏互动开关状态
		netSwitch = (ToggleButton) findViewById(R.id.myswitch);
		// The default is true, so a preference that was never written starts the switch in the on
		// state.
		if (PreferencesUtils.getBoolean(WiseTVClientApp.getInstance(),
				PreferencesUtils.PREFERENCE_KEY_IS_MOBILENET_AVAILABLE, true)) {
			netSwitch.setToggleOn();
		} else {
			netSwitch.setToggleOff();
		}
		netSwitch.setOnToggleChanged(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.img_Back:
			finish();
			break;
		case R.id.layout_about:
			startActivity(AboutActivity.newInstance());
			WiseTv4AnalyticsUtils.getInstance().accessAboutFromSetting();
			break;
		case R.id.layout_use_mobile_data: // 移动数据开关
			// A row tap flips the switch and writes the opposite value to the preference in the
			// same branch. For example, a switch that is on becomes off and the preference is
			// stored as false.
			if (netSwitch.getToggle()) {
				netSwitch.setToggleOff();
				PreferencesUtils
						.putBoolean(
								WiseTVClientApp.getInstance(),
								PreferencesUtils.PREFERENCE_KEY_IS_MOBILENET_AVAILABLE,
								false);
			} else {
				netSwitch.setToggleOn();
				PreferencesUtils
						.putBoolean(
								WiseTVClientApp.getInstance(),
								PreferencesUtils.PREFERENCE_KEY_IS_MOBILENET_AVAILABLE,
								true);
			}

			break;
		case R.id.layout_clear_cache:
			clearCache();
			WiseTv4AnalyticsUtils.getInstance().accessClearDateFromSetting();
			break;
		case R.id.layout_detect_update:
			DownloadNewApkManager.checkUpdate(false,
					new RequestApkInfo.RequestApkInfoCallback() {

						@Override
						public void callback(int status,
								ResponseBean responseBean) {
							// A null response does nothing. Status 0 shows the update dialog, -1
							// shows the already-latest toast, and any other status is ignored.
							if (responseBean != null) {
								// 0: 有新版本, -1: 已是最新版本
								if (status == 0) {
									DownloadNewApkManager
											.showUpdateDialog(responseBean);
								} else if (status == -1) {
									ToastUtil
											.showMsg(WiseTVClientApp
													.getInstance()
													.getApplicationContext()
													.getResources()
													.getString(
															R.string.download_apk_toast_is_latest));
								}
							}
						}
					});
			break;
		case R.id.layout_user_feedback:
			WiseTv4AnalyticsUtils.getInstance().accessFeedbackFromSetting();
			UmengFeedBackUtil.startFeedBackActivity(this);
			break;
		case R.id.layout_cancel_bind:
			unbind();
			break;
		case R.id.layout_develop_test:
			startTestActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Counts the folder off the UI thread. The result reaches the text view through post, because
	 * views may only be changed on the main thread.
	 */
	private void getCacheSize(final String path) {
		new Thread() {
			@Override
			public void run() {
				long folderSize = 0;
				try {
					folderSize = FileUtil.getFolderSize(new File(path));
				} catch (Exception e) {
				}
				// An exception leaves folderSize at 0, so a failed count and an empty folder both
				// show 0 Byte. A positive byte count is formatted by FormetFileSize.
				if (folderSize > 0) {
					size = FileUtil.FormetFileSize(folderSize);
				} else {
					size = "0 Byte";
				}
				textViewCache.post(new Runnable() {
					@Override
					public void run() {
						textViewCache.setText(size);
					}
				});
			}
		}.start();
	}

	/**
	 * Toasts go through runOnUiThread because this runs on a worker thread. The disk cache is
	 * cleared here, and then getCacheSize starts yet another thread to count again, so the done
	 * toast can appear before the new size is shown.
	 */
	private void clearCache() {
		new Thread() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showMsg("正在清除,请稍候...");
					}
				});
				HomeConfig.getInstance().getImageLoader()
						.clearDiscCache();
				getCacheSize(cachePath);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showMsg("清理完毕!");
					}
				});
			}
		}.start();
	}

	private void unbind() {
		// Returns without any message when there is no access token or when checkTokenTime returns
		// true for the current token.
		if (TokenUtil.getToken().getAccess_token() == null
				|| TokenUtil.checkTokenTime(TokenUtil.getToken())) {
			return;
		}
		// Each path below dismisses this dialog: a bad response, an exception, a network error,
		// and the onUnbind callback.
		showProgressDialog(R.string.epg_unbind_hint);
		String localUrl = NodeJSUrlApi.URL_EPG_GET_BINDED_STB();
		WTStringRequest stringRequest = new WTStringRequest(
				WiseTVClientApp.getInstance().getApplicationContext(),
				Request.Method.POST, localUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						W4Log.i("TTTT",
								"SettingActivity getMobileInfoByUserId  "
										+ response);
						try {
							EPGMobileInfo mobileInfo = new GsonBuilder()
									.create().fromJson(response,
											EPGMobileInfo.class);
							// A code other than 1 or an empty list shows the hint toast. A null
							// data list throws inside the try and reaches the catch, which shows
							// the same hint.
							if (mobileInfo == null
									|| mobileInfo.getCode() != 1
									|| mobileInfo.getData().size() == 0) {
								dismissProgressDialog();
								ToastUtil
										.showMsg(WiseTVClientApp
												.getInstance()
												.getString(
														R.string.epg_unbind_result_hint));
								return;
							}
							// Only the first bind entry is used, even when the server returns
							// several.
							EPGBindInfo epgBindInfo = mobileInfo.getData()
									.get(0);
							// save bind infomation to PreferencesUtils
							EPGRequestUtil request = new EPGRequestUtil(
									SettingActivity.this);
							BindResult bindResult = EPGRequestUtil
									.getBindResult(epgBindInfo);
							// The bind result is saved to preferences before the unbind request is
							// sent, so it is stored even if unbinding then fails.
							PreferencesUtils.setScreenSwitchInfo(
									WiseTVClientApp.getInstance(), bindResult);
							request.setOnShakeListener(new EPGRequestUtil.OnUnbindListener() {
								@Override
								public void onUnbind(boolean success) {
									dismissProgressDialog();
									if (success) {
										// Only a successful unbind clears the bound flag in
										// HomeConfig; a failure leaves it as it was.
										HomeConfig.getInstance().setBound(false);
									}
									ToastUtil
											.showMsg(success ? WiseTVClientApp
													.getInstance()
													.getString(
															R.string.epg_unbind_result_success)
													: WiseTVClientApp
															.getInstance()
															.getString(
																	R.string.epg_unbind_result_failed));

								}
							});
							request.sendUnbindRequest();
						} catch (Exception e) {
							e.printStackTrace();
							dismissProgressDialog();
							ToastUtil
									.showMsg(WiseTVClientApp
											.getInstance()
											.getString(
													R.string.epg_unbind_result_hint));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// A network error only logs and dismisses the dialog; no toast tells the
						// user.
						W4Log.i("TTTT",
								"SettingActivity getMobileInfoByUserIdUrl error "
										+ volleyError.getMessage());
						volleyError.printStackTrace();
						dismissProgressDialog();
					}
				});
		HashMap<String, String> params = new HashMap<String, String>();
		// The access token is sent as a POST parameter. Auth info and the shared EPG retry policy
		// are applied before the request is queued.
		params.put("accessToken", TokenUtil.getToken().getAccess_token());
		stringRequest.setParams(params);
		stringRequest.setAuthInfos();
		stringRequest.setRetryPolicy(EPGUtils.retryPolicy);
		// Volley delivers the listeners above on the main thread, which is why they can dismiss
		// dialogs and show toasts directly.
		WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
	}

	@Override
	public void onToggle(boolean on) {
		// Writes the same preference key as the row click, keyed to the switch's new state.
		if (on) {
			PreferencesUtils.putBoolean(WiseTVClientApp.getInstance(),
					PreferencesUtils.PREFERENCE_KEY_IS_MOBILENET_AVAILABLE,
					true);
		} else {
			PreferencesUtils.putBoolean(WiseTVClientApp.getInstance(),
					PreferencesUtils.PREFERENCE_KEY_IS_MOBILENET_AVAILABLE,
					false);
		}
	}

	private void startTestActivity() {
		// Opens TestActivity, which also hosts CitiesDialogFragment.
		Intent intent = new Intent(this, TestActivity.class);
		startActivity(intent);
	}

}
