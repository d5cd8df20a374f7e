/*
 * Shows a VIP payment screen for a user whose phone account may be bound to an IPTV set-top box.
 * After the view is created, getBandState posts a request for the bound box. On success it stores
 * the bind info, shows the account and calls getVipStatus. If that status is not paid, an EPG
 * socket connection is opened, and its success enables the pay button. pushPayCommend sends the
 * pay command over the socket with listener code 69, and onResultSuccess or onResultFailed turns
 * the reply into a toast. A separate module request loads a poster image into the WebView.
 * Pull-to-refresh and becoming visible again both rerun the bind check.
 */
package com.bellanor.iptv.home.homevip.category.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnChildScrollUpCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeModule.ModuleItemHelp;
import com.bellanor.iptv.home.homeModule.bean.IPTVModule;
import com.bellanor.iptv.home.homeModule.face.IModuleList;
import com.bellanor.iptv.home.homefind.epg.bean.EPGBindInfo;
import com.bellanor.iptv.home.homefind.epg.bean.EPGMobileInfo;
import com.bellanor.iptv.home.homevip.bean.VipStatusBean;
import com.bellanor.iptv.home.homevip.utils.VipUtils;
import com.bellanor.iptv.utils.HtmlConvert;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.UserHeaderLoadUtil;
import com.bellanor.iptv.utils.doubleScreen.BindingStateAndConnectSocketUtil;
import com.bellanor.iptv.utils.doubleScreen.DoubleScreenOrderUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGUtils;
import com.bellanor.iptv.utils.doubleScreen.SocketConnectUtil;
import com.bellanor.iptv.utils.doubleScreen.SocketConnectUtil.DataResultListener;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * vip页面的支付页面
 */
@Deprecated
public class VipPayFragment extends AbstractBaseFragment
		implements OnChildScrollUpCallback, OnRefreshListener, OnClickListener, DataResultListener {

	/**
	 * Set in initViews from the shared SocketConnectUtil instance; pushPayCommend uses it to send
	 * the pay command.
	 */
	private SocketConnectUtil socketConnectUtil;

	public static VipPayFragment newInstance() {
		VipPayFragment fragment = new VipPayFragment();
		fragment.setChangeMode(1);
		return fragment;
	}

	private static String TAG = "VipPayFragment";

	private ImageView mImgUserHeader;
	private TextView mBandAccountText;
	private TextView mPayBtn;
	private TextView mBandBtn;

	private View mRootView;

	/**
	 * These three states are the values that updateBindStatus acts on.
	 */
	public static final int STATE_NOT_BIND = 1;
	public static final int STATE_ALREADY_BIND = 2;
	public static final int STATE_LOADING = 3;
	private TextView mPhoneNumberText;

	/**
	 * Set to true only in the bound branch of getBandState. The band button opens the bind screen
	 * only while this is false.
	 */
	private boolean mIsBand;
	/**
	 * Null until getVipStatus succeeds. pushPayCommend dereferences it, so the pay button must not
	 * be usable before then.
	 */
	private VipStatusBean mVipStatus;
	/**
	 * Taken from the bound box's id; getVipStatus returns early while this is empty.
	 */
	private String mIPTVId;

	private WebView mWebView;
	private ProgressBar mProgressBar;
	/**
	 * Holds the first poster returned by the module request; that poster is loaded into the
	 * WebView.
	 */
	private String unBindedURL;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views must be found before the WebView is set up and the action bar is wired. The
		// network requests start later, in onViewCreated, because their callbacks write to these
		// views.
		mRootView = inflater.inflate(R.layout.fragment_vip_pay_layout, null);
		initViews();
		loadWebView();
		initActionBar();
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Both requests are asynchronous, so the bind state and the poster can arrive in either
		// order.
		getBandState();
		getImage();
	}

	private void initViews() {

		mWebView = (WebView)mRootView.findViewById(R.id.web_view);

		mBandAccountText = (TextView)mRootView.findViewById(R.id.band_account_text);
		mPhoneNumberText = (TextView)mRootView.findViewById(R.id.phone_number_text);
		mBandBtn = (TextView)mRootView.findViewById(R.id.band_btn);
		mBandBtn.setOnClickListener(this);
		mPayBtn = (TextView)mRootView.findViewById(R.id.pay_btn);
		mPayBtn.setOnClickListener(this);

		mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout)mRootView.findViewById(R.id.pay_refresh);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setOnChildScrollUpCallback(this);
		mSwipeRefreshLayout.init();

		mImgUserHeader = (ImageView)mRootView.findViewById(R.id.imgUserHeader);
		mProgressBar = (ProgressBar)mRootView.findViewById(R.id.progress_bar);

		socketConnectUtil = SocketConnectUtil.getInstance();

		UserHeaderLoadUtil.getInstance().loadUserHeader(mImgUserHeader, false, null);
		// The stored user info is dereferenced directly, so a stored user is required here.
		mPhoneNumberText.setText(
				PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getApplicationContext()).getUserName());
	}

	private final String PAY_URL = "https://pic.provider.example/ysd_screen.html";

	private void loadWebView() {
		mWebView = (WebView)mRootView.findViewById(R.id.web_view);
		// Clears the cache and history each time this runs, including on every pull-to-refresh.
		mWebView.clearCache(true);
		mWebView.clearHistory();
		WebViewClient client = new WebViewClient() {
			// Loads every navigated URL in this same WebView and returns true, so no other app
			// takes over the link.
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				mWebView.loadUrl(url);
				return true;
			}
		};
		mWebView.setWebViewClient(client);
		mWebView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	public void initActionBar() {

		AppToolbarManager.getInstance().initToolBar(WiseTVClientApp.getInstance().getMainActivity(),
				R.layout.action_bar_display_vip);

		ImageView backBtn = (ImageView)AppToolbarManager.getInstance().getCustomView().findViewById(R.id.back_btn);

		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Shows the toolbar only if it is not already on screen.
		if (!AppToolbarManager.getInstance().getToolBar().isShown()) {
			AppToolbarManager.getInstance().showToolbar();
		}
		if (getActivity() != null) {
			getActivity().findViewById(R.id.top_view).setVisibility(View.VISIBLE);
		}
	}

	private void getImage() {
		ModuleItemHelp.modulePoster(false, new IModuleList() {

			@Override
			public void childResult(List<IPTVModule.ContentChild> result) {
				// Only the first child's poster is used. An exception while reading it is printed
				// and leaves the WebView unchanged.
				if (result != null && !result.isEmpty()) {
					try {
						unBindedURL = result.get(0).getContentPoster().get_0();
						if (getActivity() != null) {
							// The callback may arrive off the UI thread, so the WebView is touched
							// inside runOnUiThread, and only while the fragment is still attached.
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									String content = HtmlConvert.createImgHtml(unBindedURL);
									// HtmlConvert wraps the image URL in an HTML page, which is
									// loaded with an empty base URL.
									mWebView.loadDataWithBaseURL("", content, "text/html", "", "");
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void getBandState() {
		// A POST carrying the access token plus auth infos, using the shared EPG retry policy.
		// Both listeners stop the refresh spinner first.
		String getMobileInfoByUserIdUrl = NodeJSUrlApi.URL_EPG_GET_BINDED_STB();
		WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(),
				Request.Method.POST, getMobileInfoByUserIdUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						mSwipeRefreshLayout.setRefreshing(false);
						W4Log.i(TAG, "getMobileInfoByUserIdUrl response " + response);
						try {
							Gson gson = new GsonBuilder().create();
							EPGMobileInfo stringEPGBindModel = gson.fromJson(response, EPGMobileInfo.class);
							// Counts as bound only when code is 1 and the data list is non-empty.
							// A parse or null failure is shown as "not bound", as a request error is.
							if (stringEPGBindModel != null && stringEPGBindModel.getCode() == 1
									&& stringEPGBindModel.getData().size() != 0) {
								mIsBand = true;
								// The first bound entry is cast to EPGBindInfo; only that entry is
								// used.
								EPGBindInfo epgBindInfo = (EPGBindInfo) stringEPGBindModel.getData().get(0);
								W4Log.i(TAG, "getMobileInfoByUserIdUrl " + epgBindInfo.getBindId() //
										+ ",id " + epgBindInfo.getId() + ",com  " + epgBindInfo.getCompany()
										+ ",area  " + epgBindInfo.getArea() + ",cp  " + epgBindInfo.getCp());
								// Saves the bind result before the UI changes. pushPayCommend
								// later reads its bind id back through getScreenSwitchInfo.
								PreferencesUtils.setScreenSwitchInfo(WiseTVClientApp.getInstance(),
										EPGRequestUtil.getBindResult(epgBindInfo));
								PreferencesUtils.setCaptureResult(WiseTVClientApp.getInstance(), epgBindInfo);
								updateBindStatus(STATE_ALREADY_BIND);
								mBandAccountText.setText("已绑定IPTV账号：" + epgBindInfo.getId());
								mIPTVId = epgBindInfo.getId();
								// VIP status is queried only after a bound box is found, since the
								// query needs mIPTVId.
								getVipStatus();
							} else {
								mIsBand = false;
								updateBindStatus(STATE_NOT_BIND);
								mBandAccountText.setText(R.string.vip_iptv_not_band_des);
								// Unbound users cannot pay, so the pay button is turned off on
								// this path and on both failure paths below.
								mPayBtn.setEnabled(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
							mIsBand = false;
							updateBindStatus(STATE_NOT_BIND);
							mBandAccountText.setText(R.string.vip_iptv_not_band_des);
							mPayBtn.setEnabled(false);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mSwipeRefreshLayout.setRefreshing(false);
						W4Log.e(TAG, "getMobileInfoByUserIdUrl error " + error.getMessage());
						error.printStackTrace();
						updateBindStatus(STATE_NOT_BIND);
						mBandAccountText.setText(R.string.vip_iptv_not_band_des);
						mPayBtn.setEnabled(false);
					}
				});
		Map<String, String> param = new HashMap<String, String>();
		// The access token goes into the form parameters as well as into the auth infos set on the
		// next line.
		param.put("accessToken", TokenUtil.getToken().getAccess_token());
		stringRequest.setParams(param);
		stringRequest.setAuthInfos();
		stringRequest.setRetryPolicy(EPGUtils.retryPolicy);
		WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
	}

	@Override
	public void onRefresh() {
		// Disables payment and shows the progress bar until the new bind result arrives, then
		// rebuilds the WebView client.
		mPayBtn.setEnabled(false);
		updateBindStatus(STATE_LOADING);
		getBandState();
		loadWebView();
	}

	@Override
	public boolean canChildScrollUp(SwipeRefreshLayout refreshLayout, View child) {

		// Reports true while the WebView is scrolled down, so the refresh gesture starts only when
		// the page is at its top.
		return mWebView.getScrollY() > 0;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Rechecks the bind state each time the fragment becomes visible; the poster is not
		// requested again.
		if (!hidden) {
			mPayBtn.setEnabled(false);
			updateBindStatus(STATE_LOADING);
			getBandState();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.pay_btn:
			pushPayCommend();
			break;

		case R.id.band_btn:
			// When the account is already bound the button shows the switch-on text, and a click
			// does nothing.
			if (!mIsBand)//该按钮状态是绑定IPTV的时候才能点击
			{
				WiseTVClientApp.getInstance().getMainActivity().showEPGBindFragment();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onBackPressed() {
		// Returns true after the base class handles the press, reporting it as consumed.
		super.onBackPressed();
		return true;
	}

	private void pushPayCommend() {
		// The bind id comes from the preferences saved in getBandState.
		String IPTVBindId = PreferencesUtils.getScreenSwitchInfo(getActivity()).getBindId();
		String wiseUserID = EPGRequestUtil.getWiseUserID();

		// The listener for code 69 is registered before the data is set and sent, so the reply is
		// routed to this fragment.
		socketConnectUtil.setOnDataResultListener(69, this);
		socketConnectUtil.setmSendData(DoubleScreenOrderUtil.getPayData(IPTVBindId, wiseUserID, //
				mVipStatus.getChargeId(), mVipStatus.getCategoryId()));
		socketConnectUtil.todo(getActivity());
	}

	@Override
	public void onResultSuccess(int resultCodeEpgRecordUpdate, Object resultData) {
		if (resultCodeEpgRecordUpdate == 69) {
			// Keeps the text after the first '*'. For example, "A*{"code":1}" becomes {"code":1}.
			// With no '*', indexOf returns -1, the start index becomes 0 and the whole string is
			// kept.
			String result = resultData.toString().substring(resultData.toString().indexOf("*") + 1, //
					resultData.toString().length());
			try {
				JSONObject response = new JSONObject(result);
				// getInt throws if "code" is missing or not a number; that case is only printed
				// and shows no toast.
				int code = response.getInt("code");

				if (code == 1) {
					ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_success));
				} else {
					ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_failed));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResultFailed(int resultCodeEpgRecordUpdate, Object resultData) {

		{//支付指令的返回
			// A failed pay command shows a toast and starts an EPG reconnect. Failures with other
			// codes are ignored.
			if (resultCodeEpgRecordUpdate == 69) {

				ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_failed));
				WiseTVClientApp.getInstance().getMainActivity().getBindingStateAndConnectSocketUtil().connectEPG();
				return;
			}
		}
	}

	public void getVipStatus() {
		if (StringUtils.isEmpty(mIPTVId)) {//没有 绑定的IPTV
			return;
		}

		VipUtils.getInstance().getVipState(mIPTVId, new VipUtils.VipUtilCallback<VipStatusBean>() {

			@Override
			public void onResultSuccess(final VipStatusBean vipStatusBean) {

				mVipStatus = vipStatusBean;
				// 200 已支付
				if (vipStatusBean.getCode() == 200) {
					mPayBtn.setEnabled(false);
				} else {

					// The connect listener is registered before connectEPG is called, so the
					// result of this connection reaches it. The pay button becomes enabled only on
					// a successful connection.
					WiseTVClientApp.getInstance().getMainActivity().getBindingStateAndConnectSocketUtil()
							.setEpgConnectListener(new BindingStateAndConnectSocketUtil.EPGConnectListener() {
								@Override
								public void onEPGConnectSuccess() {
									mPayBtn.setEnabled(true);
								}

								@Override
								public void onEPGConnectFail() {
									ToastUtil.showMsg("连接失败，确保您的IPTV正常打开并检查您的网络连接");
								}
							});
					WiseTVClientApp.getInstance().getMainActivity().getBindingStateAndConnectSocketUtil().connectEPG();
				}
			}

			@Override
			public void onResultFailed() {
				// On failure the pay button keeps whatever state it already had.
				ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.vip_get_vip_info_failed));
			}
		});
	}

	/**
	 * Loading hides the band button and shows the progress bar. The two bind states hide the
	 * progress bar and show the button with different text. Any other value changes nothing.
	 */
	public void updateBindStatus(int state) {
		switch (state) {
		case STATE_LOADING:
			mProgressBar.setVisibility(View.VISIBLE);
			mBandBtn.setVisibility(View.GONE);

			break;
		case STATE_NOT_BIND:
			mProgressBar.setVisibility(View.GONE);
			mBandBtn.setVisibility(View.VISIBLE);
			mBandBtn.setText(R.string.band_iptv_now);
			break;
		case STATE_ALREADY_BIND:
			mProgressBar.setVisibility(View.GONE);
			mBandBtn.setVisibility(View.VISIBLE);
			mBandBtn.setText(R.string.info_screen_switch_state_on);
			break;

		default:
			break;
		}
	}

}
