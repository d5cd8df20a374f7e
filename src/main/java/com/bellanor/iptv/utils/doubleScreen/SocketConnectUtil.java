package com.bellanor.iptv.utils.doubleScreen;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homefind.epg.bean.EPGBindInfo;
import com.bellanor.iptv.utils.NetworkHelper;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;

public class SocketConnectUtil {

    public final String TAG = "SocketConnectUtil";

    /**
     * Handler message codes: the socket callbacks send these, and handleMessage turns each one
     * into the matching listener call.
     */
    private final int EVENT_CONNECT = 0;// socket连接
    private final int EVENT_DISCONNECT = 1; // socket断开
    private final int EVENT_GET_DATA_SUCC = 2; // 接收到了数据返回
    private final int EVENT_PING_SUCC = 3; // Ping-pong成功:
    /**
     * Length in ms of the downloadPing countdown, which ticks once a second and reports failure
     * when it runs out.
     */
    public static final long PULL_OR_PUSH_TIMEOUT = 5000;
    public static final long PING_INTERVAL_BEFORE_PONG = 2 * 1000;
    /**
     * Period used by refreshPingData: 5 * 60 * 1000 = 300000 ms, so one ping every five minutes
     * after the first.
     */
    public static final long PING_INTERVAL_AFTER_PONG = 5 * 60 * 1000;
    public static final String ORDER_PING_PREFIX = "u_ping___"; // 其实就是个标识
    private Socket socket;
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private volatile static SocketConnectUtil instance;
    /**
     * Static, so only one ping timer exists across the app; stopPing cancels the current one
     * before startPing creates the next.
     */
    private static Timer mTimer;
    private static TimerTask mTimerTask;
    private SocketConnectListener mSocketConnectListener;// socket连接状态的监听
    private SocketPingListener mSocketPingListener;  //socket监听的的最终回调接口
    private IPing iPingListener;  //socket监听的最终回调
    /**
     * Key used to choose the listener in mListenerList for incoming stb_order data; each later
     * setOnDataResultListener or refreshPingData call moves replies to a different listener.
     */
    private int requestCode;
    /**
     * Created by socketConnectDo and clearDataListener; it stays null if the host was empty, and
     * then no listener can be stored or called.
     */
    public SparseArray<DataResultListener> mListenerList = null;
    private String mSendData;   //发送的数据

    private boolean isConnected = false;
    private CountDownTimer countDownTimer;

    public boolean isConnectedNew() {
        return socket != null && socket.connected();
    }

    public interface SocketConnectListener {
        void onEventConnect();  //连接成功

        void onEventDisconnect(); //连接断开
    }

    public interface SocketPingListener {
        void onPingSuccess(); // u_ping回调: Ping-pong成功
    }

    public interface IPing extends SocketPingListener {
        void onPingFail(String reason);
    }

    public interface DataResultListener {
        /**
         * requestCode 请求码
         * result 返回数据,字符串等
         */
        void onResultSuccess(int requestCode, Object result);

        void onResultFailed(int requestCode, Object result);
    }


    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static SocketConnectUtil getInstance() {
        if (instance == null) {
            synchronized (SocketConnectUtil.class) {
                if (instance == null)
                    instance = new SocketConnectUtil();
            }
        }
        return instance;
    }

    /**
     * Connecting starts here, so the first getInstance call may already open a network connection.
     */
    private SocketConnectUtil() {
        socketConnectDo();
    }

    private void initSocketListener() {
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            public void call(Object... args) {
                // The connect work is posted to the handler, so preference reads, login and the
                // listener callback all run on the handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "socket.on  Socket.EVENT_CONNECT ");
                        EPGBindInfo result = PreferencesUtils.getCaptureResult(WiseTVClientApp.getInstance());
                        BindResult screenResult = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
                        setConnected(true);
                        // The login id comes from the screen-switch info when it is saved,
                        // otherwise from the capture result. If neither is saved, the flag is
                        // still set true, but no login is sent and no EVENT_CONNECT reaches the
                        // listener.
                        if (result != null || screenResult != null) {
                            //socket 一连接上 就 发送  捕获后登陆上的信息
                            socket.emit("login", screenResult == null ? (result == null ? null : result.getBindId()) : screenResult.getBindId());
                            Log.e(TAG, "socket.emit  login  EVENT_CONNECT==> " + (screenResult == null ? (result == null ? null : result.getBindId()) : screenResult.getBindId()));
                            handler.sendEmptyMessage(EVENT_CONNECT);
                        }
                    }
                });
            }
        }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            // Disconnect, error and connect-error are handled the same way: the flag is cleared,
            // and the listener is notified only while screen-switch info is saved.
            public void call(Object... args) {
                Log.e(TAG, "socket.on  Socket.EVENT_DISCONNECT ");
                setConnected(false);
                if (PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance()) != null) {
                    handler.sendEmptyMessage(EVENT_DISCONNECT);
                }
            }
        }).on(Socket.EVENT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e(TAG, "socket.on  Socket.EVENT_ERROR ");
                setConnected(false);
                if (PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance()) != null) {
                    handler.sendEmptyMessage(EVENT_DISCONNECT);
                }
            }
        }).on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e(TAG, "socket.on  Socket.EVENT_CONNECT_ERROR ");
                setConnected(false);
                if (PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance()) != null) {
                    handler.sendEmptyMessage(EVENT_DISCONNECT);
                }
            }
        }).on("stb_order", new Emitter.Listener() {
            // The raw stb_order payload is forwarded unchanged, and handleMessage filters it by
            // user id.
            public void call(Object... args) {
                //发送消息给UI线程
                Log.e(TAG, "socket.on stb_order==> " + args[0]);
                Message msg = new Message();
                msg.obj = args[0];
                msg.what = EVENT_GET_DATA_SUCC; //监听接收到了数据返回,
                handler.sendMessage(msg);
            }
        }).on("u_ping", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e(TAG, "socket.on  监听接收到u_ping事件 ");
                // The payload must be a String. It is dropped unless it contains the saved bind
                // id; for example, a ping naming another box's bind id is ignored.
                String obj = (String) args[0];
                BindResult screenInfo = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
                if (screenInfo == null) {
                    return;
                }
                if (obj.indexOf(screenInfo.getBindId()) < 0) { // 不匹配的bindID就不处理，排除
                    return;
                }
                Log.e(TAG, "socket.on u_ping==> " + args[0]);
                Message msg = new Message();
                msg.obj = args[0];
                msg.what = EVENT_PING_SUCC;  //监听u_ping事件
                handler.sendMessage(msg);
            }
        });
    }

    public void socketConnectDo() {
        try {
            if (StringUtils.isEmpty(HomeConfig.RemoteCtrlHost)) {
                Log.e(TAG, "RemoteCtrlHost is null.");
                return;
            }
            //http  连接方式
            if (HomeConfig.RemoteCtrlHost.startsWith("http://")) {
                socket = IO.socket(HomeConfig.RemoteCtrlHost).connect();
                Log.e(TAG, "socketConnectDo: 进行了链接，后面接着会初始化listener ");
            } else {
                connectSSL();
            }

            // Replacing the map here means every listener registered before a reconnect through
            // this method is dropped.
            mListenerList = new SparseArray<>();
            initSocketListener();
        } catch (Exception e) {
            Log.e(TAG, "connectSSL error:" + e.getMessage());
            e.printStackTrace();
            // Any connection setup exception is reported to the listener as a disconnect.
            handler.sendEmptyMessage(EVENT_DISCONNECT);
        }

    }

    // https方式的连接
    private void connectSSL() throws Exception {
        // init with null key managers, trust managers and random source makes the TLS context use
        // the platform defaults.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // 使用系统默认的证书校验
        sslContext.init(null, null, null);
        IO.Options opts = new IO.Options();
        opts.sslContext = sslContext;
        opts.secure = true;

        socket = IO.socket(HomeConfig.RemoteCtrlHost, opts).connect();

    }

    //检查连接状态，并发送待发送的数据（u_ping___ 前缀的数据作为u_ping事件发送）
    public void todo(Context cont) {

        // With no network, the localized message is reported and nothing else happens. With a
        // socket that is not connected, an empty reason is reported, but the method still goes on
        // to reconnect and send.
        if (iPingListener != null) {
            if (!NetworkHelper.isOpenNetwork(cont)) {
                iPingListener.onPingFail(cont.getResources().getString(R.string.network_state_disconnect));
                return;
            }
            if (socket != null && !socket.connected()) {
                iPingListener.onPingFail("");  //socket连接失败
            }
        }
        try {
            // When no socket exists yet, this only connects; the staged data stays in mSendData
            // for the next call.
            if (socket == null) {
                socketConnectDo();  //进行socket连接
                return;
            }
            if (socket != null) {
                // Relies on the flag set by the event callbacks, not on socket.connected().
                if (!isConnected())
                    socket.connect();
            }
            if (getmSendData() != null) {
                if (getmSendData().startsWith(ORDER_PING_PREFIX)) {  // 去掉前缀 u_ping___ 后发送
                    socket.emit("u_ping", getmSendData().substring(9));
                    Log.e(TAG, "socket.emit u_ping 数据打印==> " + getmSendData().substring(9));
                } else {
                    socket.emit("order", getmSendData());
                    Log.e(TAG, "socket.emit order==> " + getmSendData());
                }
                // Cleared only after a successful emit; if emit throws, the data stays staged and
                // the catch reports a disconnect.
                mSendData = null; //发送了之后，就置空，等待再一次发送命令
            }

        } catch (Exception e) {
            handler.sendEmptyMessage(EVENT_DISCONNECT);
        }

    }

    public String getmSendData() {
        return mSendData;
    }

    public void setmSendData(String sendData) {
        Log.e(TAG, "setmSendData==》  " + sendData);
        this.mSendData = sendData;
    }

    /**
     * Clears the ping listener, sends the refresh order under PUSH_REFRESH_API_ID, then starts the
     * five-minute ping timer. It does nothing when the screen info, bind id or user id is missing.
     */
    public void refreshPingData(Context context) {
        setSocketPingListener(null);
        String wiseUserID = EPGRequestUtil.getWiseUserID();
        BindResult screenInfo = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        if (screenInfo == null) {
            return;
        }
        String captureId = screenInfo.getBindId();
        if (captureId != null && wiseUserID != null) {
            setRequestCode(SocketRequest.PUSH_REFRESH_API_ID);
            setmSendData(DoubleScreenOrderUtil.getRefreshData(captureId, wiseUserID));
            todo(context);
            startPing(PING_INTERVAL_AFTER_PONG);
        }
    }

    public void startPing(long period) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                stopPing();
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        BindResult screenInfo = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
                        String bindId = null;
                        if (screenInfo == null) {
                            return;
                        } else {
                            bindId = screenInfo.getBindId();
                        }
                        String userId = EPGRequestUtil.getWiseUserID();
                        if (!StringUtils.isEmpty(bindId) && !StringUtils.isEmpty(userId)) {
                            setmSendData(ORDER_PING_PREFIX + DoubleScreenOrderUtil.getPingData(bindId, userId));
                            Log.e(TAG, "run: startPing数据==> " + ORDER_PING_PREFIX + DoubleScreenOrderUtil.getPingData(bindId, userId));
                            todo(WiseTVClientApp.getInstance()); //:发送u_ping这个事件了
                        }
                    }
                };
                mTimer.schedule(mTimerTask, 0, period);

            }
        }).start();

    }

    /**
     * One-shot version of the timer task body, used by each downloadPing tick.
     */
    private void startPing() {
        BindResult screenInfo = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        String bindId = null;
        if (screenInfo == null) {
            return;
        } else {
            bindId = screenInfo.getBindId();
        }
        String userId = EPGRequestUtil.getWiseUserID();
        if (!StringUtils.isEmpty(bindId) && !StringUtils.isEmpty(userId)) {
            setmSendData(ORDER_PING_PREFIX + DoubleScreenOrderUtil.getPingData(bindId, userId));
            Log.e(TAG, "run: startPing数据==> " + ORDER_PING_PREFIX + DoubleScreenOrderUtil.getPingData(bindId, userId));
            todo(WiseTVClientApp.getInstance());
        }
    }

    public void setPingListener(IPing iPingListener) {
        this.iPingListener = iPingListener;
    }

    public void downloadPing(IPing iPingListener) { //监控socket的重连接是否成功，超时未连接则回调失败
        this.iPingListener = iPingListener;
        countDownTimer = new CountDownTimer(PULL_OR_PUSH_TIMEOUT, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isConnectedNew()) {
                    countDownTimer.cancel();
                } else {
                    startPing();
                }
            }

            @Override
            public void onFinish() {
                // At the end, failure is reported if the socket is still down or the network is
                // off.
                if (!isConnectedNew() || !NetworkHelper.isOpenNetwork(WiseTVClientApp.getInstance())) {
                    SocketConnectUtil.this.iPingListener.onPingFail("");  //真正连接失败
                }
            }
        }.start();
    }

    /**
     * A cancelled Timer cannot be rescheduled, which is why startPing always builds a new Timer
     * and task.
     */
    public void stopPing() {
        if (SocketConnectUtil.mTimerTask != null) {
            SocketConnectUtil.mTimerTask.cancel();
        }
        if (SocketConnectUtil.mTimer != null) {
            SocketConnectUtil.mTimer.cancel();
        }
    }

    public void setOnSocketConnectListener(SocketConnectListener mSocketConnectListener) {
        this.mSocketConnectListener = mSocketConnectListener;
    }

    public void setSocketPingListener(SocketPingListener socketPingListener) {
        this.mSocketPingListener = socketPingListener;
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * first created the instance.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_CONNECT:
                    if (mSocketConnectListener != null)
                        mSocketConnectListener.onEventConnect();
                    break;
                case EVENT_DISCONNECT:
                    if (mSocketConnectListener != null)
                        mSocketConnectListener.onEventDisconnect();
                    break;
                case EVENT_GET_DATA_SUCC:
                    Log.e(TAG, "socket EVENT_GET_DATA_SUCC ");
                    try {
                        // The sender's user id is the text before the first '*'; for "u1*play" it
                        // is "u1". Without a '*', indexOf gives -1, substring throws, and the
                        // exception is caught and logged.
                        String orderUserID = msg.obj.toString().substring(0, msg.obj.toString().indexOf("*"));
                        String wiseUserId = EPGRequestUtil.getWiseUserID();
                        // When the local user id is null, every order passes this check.
                        if (wiseUserId != null && !wiseUserId.equals(orderUserID))
                            return; // 比对保留同一个ID的请求接收
                        // Only the listener under the current requestCode is called; listeners
                        // stored under other codes get nothing.
                        if (mListenerList != null && mListenerList.get(getRequestCode()) != null) {
                            mListenerList.get(getRequestCode()).onResultSuccess(getRequestCode(), msg.obj);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "socket EVENT_GET_DATA_SUCC error", e);
                    }
                    break;
                case EVENT_PING_SUCC:
                    if (mSocketPingListener != null) {
                        mSocketPingListener.onPingSuccess();
                    }
                    if (iPingListener != null) {
                        iPingListener.onPingSuccess();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * Also makes this code current, so the next incoming data goes to this listener. A different
     * listener already under the code is replaced, and nothing is stored while mListenerList is
     * null.
     */
    public void setOnDataResultListener(int requestCode, DataResultListener listener) {
        setRequestCode(requestCode);
        if (mListenerList != null && mListenerList.get(getRequestCode()) == null) {
            mListenerList.put(getRequestCode(), listener);
        } else if (mListenerList != null && !mListenerList.get(getRequestCode()).equals(listener)) {
            mListenerList.put(getRequestCode(), listener);
        }
    }


    public void disConnect() {
        isConnected = false;
        setmSendData(null);
        handler.removeCallbacksAndMessages(null);
        if (socket != null) {
            socket.disconnect();
            socket.close();
        }
        mSocketConnectListener = null;
        mSocketPingListener = null;
    }

    /**
     * Drops every data listener; it also creates the map when socketConnectDo never got that far.
     */
    public void clearDataListener() {
        mListenerList = new SparseArray<DataResultListener>();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public Socket getSocket() {
        return socket;
    }

    /**
     * Only swaps the reference; the event handlers from initSocketListener are not attached to the
     * new socket.
     */
    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }
}
