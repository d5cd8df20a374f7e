/*
 * Receives WeChat payment results. The SDK's handleIntent, called on creation and on each new
 * intent, dispatches the response to onResp, which moves to the UI thread and turns the error code
 * into an EventBus event. The event type and the toast depend on the payment flag held by PayUtil,
 * and the activity finishes after any payment-type response.
 */
package com.bellanor.iptv.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bellanor.iptv.downloadmedia.data.EventPay;
import com.bellanor.iptv.downloadmedia.data.PayVip;
import com.bellanor.iptv.downloadmedia.help.PayUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        // setIntent above keeps getIntent() pointing at the latest delivery before it is handled.
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Toasts and finish() must run on the UI thread, so handling is posted there.
		runOnUiThread(() -> dealResp(resp));
	}

	private void dealResp(BaseResp resp) {
		// 5: 微信支付结果
		if (resp.getType() == 5) {
			// Flag 3 routes the result to a PayVip event; any other flag goes into EventPay
			// together with a status of 1 for success, 2 for failure or 3 for cancel. For example,
			// errCode -2 with flag 2 posts EventPay(3, 2) and shows the cancel toast.
			int flag = PayUtil.getInstance().getFlag();
			if (resp.errCode == 0){//支付成功
				// Flag 1 gets no success toast, though its event is still posted.
				if(flag != 1){
					Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				}
				if (flag == 3){
					EventBus.getDefault().post(new PayVip(1));
				}else {
					EventBus.getDefault().post(new EventPay(1, flag));
				}
			}else if (resp.errCode == -1){//支付失败
				if (flag == 3){
					EventBus.getDefault().post(new PayVip(2));
				}else {
					EventBus.getDefault().post(new EventPay(2, flag));
					Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}else if (resp.errCode == -2){//已取消
				if (flag == 3){
					EventBus.getDefault().post(new PayVip(3));
				}else {
					EventBus.getDefault().post(new EventPay(3, flag));
					Toast.makeText(WXPayEntryActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
				}
			}
			// Reached for every payment response, including error codes other than 0, -1 and -2,
			// which post nothing. Non-payment responses leave the activity open.
			finish();
		}
	}
}
