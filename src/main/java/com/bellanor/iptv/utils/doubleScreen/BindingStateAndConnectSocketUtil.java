/*
 * Keeps the phone's socket link to a bound set-top box in step with the server's binding record.
 * queryBindingState posts the access token. If the server returns a binding, it stores that
 * binding and reconnects, dropping the old connection first when the bind id changed. Otherwise it
 * clears the stored binding and disconnects. connectEPG starts a 10-second watchdog and asks
 * EPGRequestUtil for the control server. On success, setupEPGConnection pings every 2 seconds. The
 * first good ping marks the link up, notifies the one-shot EPGConnectListener, sends a refresh
 * command and slows pings to every 300 seconds. If no ping succeeds in time, the socket is stopped
 * and the listener is told of the failure.
 */
package com.bellanor.iptv.utils.doubleScreen;

import android.content.Context;
import android.os.CountDownTimer;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.epg.bean.EPGBindInfo;
import com.bellanor.iptv.home.homefind.epg.bean.EPGMobileInfo;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.bellanor.iptv.utils.voiceRecognize.VoiceReconiseUtil;

import java.util.HashMap;
import java.util.Map;

public class BindingStateAndConnectSocketUtil implements SocketConnectUtil.SocketConnectListener
{

	private final SocketConnectUtil socketConnectUtil;
	private final Context context;

	public BindingStateAndConnectSocketUtil(Context context)
	{
		// getInstance returns a process-wide SocketConnectUtil, so the socket and its ping
		// listener are shared with every other user of that instance.
		socketConnectUtil =SocketConnectUtil.getInstance();
		this.context = context;
	}

	public void queryBindingState()
	{
		final String url = NodeJSUrlApi.URL_EPG_GET_BINDED_STB();
		WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {

					Gson gson = new GsonBuilder().create();
					EPGMobileInfo searchResultInfo = gson.fromJson(response,
							EPGMobileInfo.class);
					// A bound state needs code 1 and a non-empty data list. A null response or any
					// other code falls to the unbind branch. A null data list throws, and the
					// catch below swallows it.
					if (searchResultInfo != null&&searchResultInfo.getCode() == 1
							&& searchResultInfo.getData().size() != 0) {//绑定电视了

						EPGBindInfo epgBindInfo = searchResultInfo.getData().get(0);
						// Only the first binding is used. When its bind id equals the stored one,
						// the existing socket is reconnected without disconnecting first.
						if (PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance()) != null && PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance()).getBindId() != null && epgBindInfo.getBindId().equals(PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance()).getBindId())) {//还是原来绑定的电视，不需要重连
							//更新本地的数据
							PreferencesUtils.setScreenSwitchInfo(WiseTVClientApp.getInstance(), EPGRequestUtil.getBindResult(epgBindInfo));
							//更新频道信息
							EPGOnlineChannelInfoUtil.getInstance().getChannelList();

							connectEPG();
						} else {//绑定了新电视
							//更新本地的数据
							PreferencesUtils.setScreenSwitchInfo(WiseTVClientApp.getInstance(), EPGRequestUtil.getBindResult(epgBindInfo));
							//更新频道信息
							EPGOnlineChannelInfoUtil.getInstance().getChannelList();
							//断开原有长连接
							disConnectEPG();
							//重新连接
							connectEPG();
						}
					}else{//电视取消绑定了
						// The stored binding is cleared before the UI and socket are torn down.
						PreferencesUtils.setScreenSwitchInfo(WiseTVClientApp.getInstance(), null);

							// When the EPG screen is showing, that fragment handles leaving and
							// the player layout is minimized. Otherwise disConnectEPG runs here
							// directly.
							if (WiseTVClientApp.getInstance().getMainActivity().currentFragmentIsEPG()){
								ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.bind_iptv_failure));
								WiseTVClientApp.getInstance().getMainActivity().getEPGRootFragment().exitEPGAndDisConnect();
                                HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();

							}else{
								disConnectEPG();
							}

						ShakePlayActionSheet.dismissSheet();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
			}

		});
		Map<String, String> params = new HashMap<String, String>();
		// The request is queued only when a token with an access token exists. Without one,
		// nothing is sent and neither callback runs.
		if (TokenUtil.getToken() != null && TokenUtil.getToken().getAccess_token() != null) {
			params.put("accessToken", TokenUtil.getToken().getAccess_token());
			request.setParams(params);
			request.setAuthInfos();
			request.setRetryPolicy(EPGUtils.retryPolicy);
			WiseTVClientApp.getInstance().getRequestQueue().add(request);
		}
	}

	private CountDownTimer timer;
	/**
	 * Set by the first successful ping and read by the watchdog to decide whether to tear the
	 * socket down.
	 */
	private boolean epgConnected = false;

	public void connectEPG()
	{
		// The flag is reset so that an earlier success cannot satisfy the new watchdog. The
		// previous timer is cancelled so that only one watchdog runs at a time.
		epgConnected = false;
		if (timer != null) {
			timer.cancel();
		}

		// 10000 ms in total with 1000 ms ticks. The ticks do nothing, and only onFinish matters.
		timer = new CountDownTimer(10000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// After a failure the listener is cleared, so a later ping success cannot also
				// report success to the same caller.
				if (!epgConnected)
				{
					if (socketConnectUtil != null)
					{
						socketConnectUtil.stopPing();
						socketConnectUtil.disConnect();
						socketConnectUtil.setSocketPingListener(null);
					}

                    if(epgConnectListener!=null)
                    {
                        epgConnectListener.onEPGConnectFail();
                    }

                    setEpgConnectListener(null);
                }
            }
        }.start();

		//获取控制服务器后再建立连接
		EPGRequestUtil epgRequestUtil = new EPGRequestUtil(context);

		// A failed control-server lookup does nothing here and is left for the watchdog to report
		// as a connect failure.
		epgRequestUtil.OnCtrlInitListener(new EPGRequestUtil.OnCtrlInitListener() {
			@Override
			public void onGetCtrlServer(boolean isSuccess) {
				if (isSuccess)
				{
					setupEPGConnection();
				}
			}
		});
		epgRequestUtil.initEPGHost();

	}

	//连接EPG
	private void setupEPGConnection() {
		//设置在线状态
		EPGRequestUtil epgRequestUtil = new EPGRequestUtil(context);
		// Online status 1 is reported before the socket listeners are attached and pinging starts.
		epgRequestUtil.setOnlineStatusRequest(1);

		socketConnectUtil.setOnSocketConnectListener(BindingStateAndConnectSocketUtil.this);
		socketConnectUtil.setSocketPingListener(new SocketConnectUtil.SocketPingListener() {
			@Override
			public void onPingSuccess() {
				epgConnected = true;
				//连接成功
                if(epgConnectListener!=null)
                {
                    epgConnectListener.onEPGConnectSuccess();
                }

                setEpgConnectListener(null);

				// The ping listener is removed so that only the first successful ping runs this
				// block.
				socketConnectUtil.setSocketPingListener(null);

				String mLocalIPAddress = EPGRequestUtil.getWiseUserID();

				String bindId = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance()).getBindId();
				// When the bind id or user id is null, this returns before the refresh is sent,
				// the 300-second ping starts and the timer is cancelled. Because epgConnected is
				// already true, the watchdog then does nothing when it ends.
				if (bindId == null||mLocalIPAddress==null)
					return;
				String refresh = DoubleScreenOrderUtil.getRefreshData(bindId, mLocalIPAddress);
				// Request code 70 carries the refresh payload, for example
				// "bindId*userId*REFRESH".
				socketConnectUtil.setRequestCode(70);
				socketConnectUtil.setmSendData(refresh);
				socketConnectUtil.todo(context);
				//开始发送ping包
				socketConnectUtil.startPing(300*1000);

				if (timer != null) {
					timer.cancel();
				}

			}

		});

		// Quick 2-second pings until the first one succeeds, after which the interval becomes
		// 300*1000 ms.
		socketConnectUtil.startPing(2000);
	}

	public void disConnectEPG() {
		//设置在线状态
		EPGRequestUtil epgRequestUtil = new EPGRequestUtil(context);
		// Online status 0 is reported even if the socket was never connected.
		epgRequestUtil.setOnlineStatusRequest(0);

		if (socketConnectUtil != null) {
			socketConnectUtil.stopPing();

			socketConnectUtil.disConnect();

			socketConnectUtil.clearDataListener();

		}

		if(VoiceReconiseUtil.getInstance()!=null)
		    VoiceReconiseUtil.getInstance().setListener(null);
	}

	@Override
	public void onEventDisconnect() {
		if (socketConnectUtil != null) {
			socketConnectUtil.todo(context);
		}
	}

	@Override
	public void onEventConnect() {
	}

    /**
     * One-shot listener that is cleared after success or failure, so callers must set it again
     * before each connectEPG.
     */
    private BindingStateAndConnectSocketUtil.EPGConnectListener epgConnectListener;

    public void setEpgConnectListener(EPGConnectListener epgConnectListener) {
        this.epgConnectListener = epgConnectListener;
    }

    public interface EPGConnectListener{
        void onEPGConnectSuccess();
        void onEPGConnectFail();
    }

}
