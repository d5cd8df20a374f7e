/*
 * Starts WeChat or Alipay payments and turns Alipay results into sticky EventBus events. Callers
 * first pass the current Activity to initContext, then call pay, payGift or payVip, which record a
 * flag for the purchase kind and route on payMode. WeChat requests are built from the server's
 * ContentGetPayData and sent through the WeChat SDK. Alipay runs payV2 on a new thread and hands
 * resultStatus back to mHandler, which posts EventPay for normal and gift purchases or PayVip for
 * VIP ones. The flag and activity live on the one shared instance, so they reflect whichever
 * payment call came last.
 */
package com.bellanor.iptv.downloadmedia.help;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.baidu.wallet.base.datamodel.PayData;
import com.bellanor.iptv.downloadmedia.data.ContentGetPayData;
import com.bellanor.iptv.downloadmedia.data.EventPay;
import com.bellanor.iptv.downloadmedia.data.PayVip;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayUtil {
    /**
     * Purchase kinds stored in flag; the handler reads it to choose between EventPay and PayVip.
     */
    public static final int PAY_FLAG_NORMAL = 1;
    public static final int PAY_FLAG_GIFT = 2;
    public static final int PAY_FLAG_VIP = 3;
    private static String TAG = PayUtil.class.getSimpleName();
    /**
     * Values accepted as payMode; any other value starts no payment, though the caller's flag is
     * still set.
     */
    public static final int PAY_TYPE_WX = 1;
    public static final int PAY_TYPE_ALI = 2;

    private PayUtil() {
    }
    String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    int flag=0;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    private static volatile PayUtil instance;
    public static PayUtil getInstance() {
        if (instance == null) {
            synchronized (PayUtil.class) {
                if (instance == null) {
                    instance = new PayUtil();
                }
            }
        }
        return instance;
    }
    private volatile PayData payData;
    public PayData getPayData() {
        return payData;
    }

    public void setPayData(PayData payData) {
        this.payData = payData;
    }

    private Activity activity;
    /**
     * Resets activity, flag and orderId, and leaves payData as it is. initContext must be called
     * again before the next payment, since both SDK paths use the activity.
     */
    public void clear(){
        activity=null;
        flag=0;
        orderId="";
    }
    public void initContext(Activity activity) {
        this.activity = activity;
    }
    /**
     * Normal purchase; payGift and payVip differ only in the flag they set first.
     */
    public void pay(int payMode, ContentGetPayData contentGetPayData){
        setFlag(PAY_FLAG_NORMAL);
        switch (payMode) {
            case PAY_TYPE_WX:
                toWXPay(contentGetPayData);
                break;
            case PAY_TYPE_ALI:
                String orderInfo = contentGetPayData.getOrderInfo();//ali 支付
                toAliPay(orderInfo);
                break;
        }
    }
    public void payGift(int payMode, ContentGetPayData contentGetPayData){
        setFlag(PAY_FLAG_GIFT);
        switch (payMode) {
            case PAY_TYPE_WX:
                toWXPay(contentGetPayData);
                break;
            case PAY_TYPE_ALI:
                String orderInfo = contentGetPayData.getOrderInfo();//ali 支付
                toAliPay(orderInfo);
                break;
        }
    }
    public void payVip(int payMode, ContentGetPayData contentGetPayData){
        setFlag(PAY_FLAG_VIP);
        switch (payMode) {
            case PAY_TYPE_WX:
                toWXPay(contentGetPayData);
                break;
            case PAY_TYPE_ALI:
                String orderInfo = contentGetPayData.getOrderInfo();//ali 支付
                toAliPay(orderInfo);
                break;
        }
    }
    /**
     * Message.what tag for Alipay results, so handleMessage acts on no other messages.
     */
    final static int SDK_PAY_FLAG=1001;
    // Alipay result codes: 9000 success, 6001 cancelled, anything else is an error
    private final Handler mHandler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==SDK_PAY_FLAG){
                // A result map without resultStatus posts nothing.
                if (msg.obj!=null){
                    String status= (String) msg.obj;
                    // flag is read when the result arrives, so it holds the kind set by the most
                    // recent pay, payGift or payVip call.
                    switch (flag){
                        case PAY_FLAG_NORMAL:
                        case PAY_FLAG_GIFT:
                            if (status.equalsIgnoreCase("9000")){
                                EventBus.getDefault().postSticky(new EventPay(1,flag));
                            }else if (status.equalsIgnoreCase("6001")){
                                EventBus.getDefault().postSticky(new EventPay(3,flag));
                            }else{
                                EventBus.getDefault().postSticky(new EventPay(2,flag));
                            }
                            break;
                        case PAY_FLAG_VIP:
                            if (status.equalsIgnoreCase("9000")){
                                EventBus.getDefault().postSticky(new PayVip(1));
                            }else if (status.equalsIgnoreCase("6001")){
                                EventBus.getDefault().postSticky(new PayVip(3));
                            }else{
                                EventBus.getDefault().postSticky(new PayVip(2));
                            }
                            break;
                    }
                }
            }
        }
    };
    /**
     * Creates a WeChat API on the stored activity and registers the app id on it before the
     * request is sent through that same instance.
     */
    private IWXAPI getWXApi(String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp(appId);
        return api;
    }
    private void toWXPay(ContentGetPayData data) {
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepay_id();
        // Fixed package value the WeChat SDK expects for app payments; the other fields come
        // straight from the server payload.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        getWXApi(data.getAppid()).sendReq(req);
    }
    /**
     * payV2 blocks until the Alipay flow ends, so it runs on its own thread and its resultStatus
     * travels back to mHandler in a pooled Message.
     */
    private void toAliPay(String orderInfo) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(PayUtil.getInstance().activity);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = Message.obtain();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result.get("resultStatus");
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
