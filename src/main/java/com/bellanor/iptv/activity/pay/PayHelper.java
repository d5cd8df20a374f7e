/*
 * Drives the VIP purchase flow from the home activity. showDialog checks login and the chosen
 * product, then shows a DialogPay with a member label, a period label and a price. The dialog's
 * choice goes to getPayValue, which requests an order from WiseTVClientApp for WeChat or Alipay. A
 * successful reply is packed into ContentGetPayData and handed to PayUtil.payVip.
 */
package com.bellanor.iptv.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bellanor.iptv.activity.pay.bean.WeixinPayBean;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.app.bean.ServiceVipItem;
import com.bellanor.iptv.downloadmedia.data.ContentGetPayData;
import com.bellanor.iptv.downloadmedia.help.PayUtil;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.widget.DialogPay;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;

public class PayHelper {
    private DialogPay dialogPay;
    public void showDialog(WebPayItem item) {
        // Being logged in means having a non-empty access token; otherwise the user sees a login
        // prompt and the main activity opens its login dialog.
        if(!isLogin()){
            ToastUtil.showMsg("请先登录");
            WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
            return;
        }
        ServiceVipItem.ServiceVipProduct fees = item.getFees();
        HomeActivity mainActivity = WiseTVClientApp.getInstance().getMainActivity();
        if (fees == null) {
            ToastUtil.showMsg("请先选择支付");
            return;
        }
        String price;
        // renewType 1 marks an auto-renewing product, which shows its first renewal fee instead of
        // the regular fee.
        if(fees.getRenewType() == 1) {
            price = fees.getFirstFeeRenew();
        }else{
            price = fees.getFee();
        }
        // A new dialog is built whenever none exists or the last one is not showing, so its
        // listener captures the fees from this call.
        if(dialogPay ==null || !dialogPay.isShowing()) {
            dialogPay = new DialogPay(mainActivity);
            dialogPay.setListener(type -> {
                getPayValue(fees, type);
                dialogPay.dismiss();
            });
        }

        // Type 1 selects the phone-only member label; any other type shows the phone-and-TV label.
        boolean isSingleFlag = item.getType() == 1;
        dialogPay.setData(isSingleFlag ? "手机独立会员" : "手机、TV通用会员", desType(fees), price);
        dialogPay.show();
    }
    /**
     * Maps cycleType 1 to 4 (one, three, six and twelve months) to a period label, using the
     * continuous-renewal wording when renewType is 1. For example, cycleType 2 with renewType 1
     * gives the renewing-quarter label. Any other cycle type gives an empty string.
     */
    private static String desType(ServiceVipItem.ServiceVipProduct item) {
        boolean xufei = item.getRenewType() == 1;
        switch(item.getCycleType()){
            case 1:
                return xufei ? "连续包月" : "一个月";
            case 2:
                return xufei ? "连续包季" : "三个月";
            case 3:
                return xufei ? "连续半年" : "六个月";
            case 4:
                return xufei ? "连续包年" : "一年";
        }
        return "";
    }

    public boolean isLogin(){
        return !TextUtils.isEmpty(TokenUtil.getToken().getAccess_token());
    }
    private void turnToBind(){
        HomeConfig.getInstance().getTvMain().vodClose();
        WiseTVClientApp.getInstance().getMainActivity().showEPGBindFragment(1);
        Context context = WiseTVClientApp.getInstance().getMainActivity();
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }
    private void getPayValue(ServiceVipItem.ServiceVipProduct addList, int payType) {
        // Dialog type 0 means WeChat; every other value goes to Alipay.
        if (payType == 0) {
            getPayWeixin(addList);
        } else{
            getPayAli(addList);
        }
    }
    private void getPayAli(ServiceVipItem.ServiceVipProduct item) {
        WiseTVClientApp.getInstance().payAli(item.getProductId(), item.getCycleType(), item.getRenewType(), new WiseTVClientApp.VipListener<String>() {
            @Override
            public void success(String gaoyinQingInfo) {
                // Alipay needs only the order-info string, so no WeChat bean is passed.
                pay(false, null, gaoyinQingInfo);
            }

            @Override
            public void fail() {
                Log.i("TAG", "getPayAli, get failed.");
                ToastUtil.showMsg("支付失败");
            }
        });
    }

    private void getPayWeixin(ServiceVipItem.ServiceVipProduct item) {
        WiseTVClientApp.getInstance().payWeixin(item.getProductId(), item.getCycleType(), item.getRenewType(), new WiseTVClientApp.VipListener<WeixinPayBean>() {
            @Override
            public void success(WeixinPayBean weixinPayBean) {
                pay(true, weixinPayBean, "");
            }

            @Override
            public void fail() {
                Log.i("TAG", "getPayWeixin, get failed.");
                ToastUtil.showMsg("支付失败");
            }
        });
    }
    private void pay(boolean isWeixin, WeixinPayBean data, String orderInfo) {
        ContentGetPayData mDate = new ContentGetPayData();
        // data is null on the Alipay path, so it is read only in the WeChat branch, which copies
        // its six fields into the request.
        if (!isWeixin) {
            mDate.setOrderInfo(orderInfo);
        } else {
            mDate.setAppid(data.getAppId());
            mDate.setNoncestr(data.getNonceStr());
            mDate.setPartnerid(data.getPartnerId());
            mDate.setTimestamp(data.getTimeStamp());
            mDate.setPrepay_id(data.getPrepayId());
            mDate.setSign(data.getSign());
        }
        // PayUtil uses 1 for WeChat and 2 for Alipay, unlike the dialog's 0-based choice: dialog
        // type 0 becomes payType 1 here.
        int payType = isWeixin ? 1 : 2;
        PayUtil.getInstance().payVip(payType, mDate);
    }

}
