/*
 * Shows the membership purchase screen: it loads the VIP groups, lets the user pick a group (gold
 * or star) and a price plan, then pays through WeChat or Alipay. The flow is: getData → setData →
 * selectItem fills the plan list and descriptions; the pay button opens DialogPay, whose choice
 * goes to getPayWeixin or getPayAli and then pay, which hands the order to PayUtil. The result
 * comes back as a PayVip event on the main thread, which updates the action bar status and closes
 * the screen. The fields serviceVipItems and mCurrentVip hold the loaded groups and the currently
 * chosen one.
 */
package com.bellanor.iptv.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.editor.msg.body.VipStateChange;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.activity.pay.bean.WeixinPayBean;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.app.bean.ServiceUserType;
import com.bellanor.iptv.app.bean.ServiceVipItem;
import com.bellanor.iptv.downloadmedia.data.ContentGetPayData;
import com.bellanor.iptv.downloadmedia.data.PayVip;
import com.bellanor.iptv.downloadmedia.help.PayUtil;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.home.widget.DialogPay;
import com.bellanor.iptv.plugflow.view.LinearDecoration;
import com.bellanor.iptv.splashscreen.customxpopup.SimpleWebViewActivity;
import com.bellanor.iptv.uiwidget.EMActionBar;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员页
 */
public class PayVipActivity extends BaseActivity {
    private static final String TAG = "PayVipActivity";
    private RecyclerView recyclerView;
    private PayAdapter payAdapter;

    private TextView txtGold, txtStar, txtLeft, txtRight;
    private View btnGold;
    private View btnStar;
    private DialogPay dialogPay;
    private FrameLayout lay_frame_btn;

    private List<View> views;

    private List<ServiceVipItem> serviceVipItems;
    private boolean isExpand = false;


    @Override
    public boolean isUseEventBus() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes this activity to the default EventBus so payResult receives PayVip events; it
        // is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(PayVip payVip) {
        if (payVip.getStatus() == 1) {
            //订单支付成功，发送事件后finish
            EventBus.getDefault().post(new VipStateChange());
            // Uses the group chosen at pay time: group type 1 passes 2 to updateVipStatus, group
            // type 2 passes 20, and any other type skips the update.
            int groupType = mCurrentVip.getGroupType();
            if (groupType == 1) {
                HomeActionBarManager.getInstance().updateVipStatus(2);
            } else if (groupType == 2) {
                HomeActionBarManager.getInstance().updateVipStatus(20);
            }
            finish();
        }
    }

    @Override
    public boolean sbIsLight() {
        return false;
    }

    @Override
    public boolean isUseFragment() {
        return false;
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_pay_vip;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.list_vip);
        txtLeft = findViewById(R.id.txt_left);
        txtRight = findViewById(R.id.txt_right);
        txtGold = findViewById(R.id.txt_gold);
        txtStar = findViewById(R.id.txt_star);
        LinearLayoutManager ms = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(ms);
        recyclerView.addItemDecoration(new LinearDecoration(DensityUtil.dip2px(this, 10), 0));
        payAdapter = new PayAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(payAdapter);
        EMActionBar bar = (EMActionBar) findViewById(R.id.actionbar);
        bar.setTitleColor(ContextCompat.getColor(this, R.color.white));

        findViewById(R.id.lay_btn_des).setOnClickListener(v -> updateVipDes(isExpand));
        findViewById(R.id.btn_vip_pay).setOnClickListener(v -> showDialog(payAdapter.getSelectItem()));
        TextView txt_vip_user = findViewById(R.id.txt_vip_user);
        TextView txt_vip_phone = findViewById(R.id.txt_vip_phone);
        // Both lines require stored user info; requireNonNull throws if none is saved.
        txt_vip_user.setText(Objects.requireNonNull(PreferencesUtils.getUserInfo(this)).getNick());
        String phone = Objects.requireNonNull(PreferencesUtils.getUserInfo(this)).getUserName();
        // Masks characters 3 to 6 of the user name, e.g. "ABCDEFGHIJK" gives substring(3,7) =
        // "DEFG" and shows "(ABC****HIJK登录)"; a name shorter than 7 characters makes substring
        // throw.
        txt_vip_phone.setText("(" + phone.replace(phone.substring(3, 7), "****") + "登录)");
        setVipStatus();
        PayUtil.getInstance().initContext(this);
        // Gold always maps to index 0 of serviceVipItems, so this assumes getData has already
        // filled the list.
        findViewById(R.id.btn_gold).setOnClickListener(v -> {
            selectVip(1);
            selectItem(serviceVipItems.get(0));
            btnChange(true);
        });
        // Each group button gets half the screen width plus 10dp, so it is slightly wider than
        // half the screen; btnChange decides which one is drawn on top.
        int width = getResources().getDisplayMetrics().widthPixels / 2 + DensityUtil.dip2px(this, 10);
        lay_frame_btn = findViewById(R.id.lay_frame_btn);

        btnGold = findViewById(R.id.btn_gold);
        btnStar = findViewById(R.id.btn_star);
        ViewGroup.LayoutParams layoutParams = btnGold.getLayoutParams();
        layoutParams.width = width;
        // Star membership needs a bound TV; without a binding the user is sent to the bind flow
        // instead of switching to item 1.
        findViewById(R.id.btn_star).setOnClickListener(v -> {
            if (!WiseTVClientApp.getInstance().isBind()) turnToBind();
            else {
                selectVip(2);
                selectItem(serviceVipItems.get(1));
                btnChange(false);
            }
        });
        layoutParams = btnStar.getLayoutParams();
        layoutParams.width = width;
        // Marks gold as selected before the product list arrives; setData repeats this once data
        // is loaded.
        selectVip(1);
        btnChange(true);
        findViewById(R.id.txt_privacy).setOnClickListener(v ->
                SimpleWebViewActivity.startMe(this, "Vip协议", getHtml())
        );

    }

    /**
     * Removing and re-adding a child moves it to the end of the FrameLayout's child list, which
     * draws it above the other button.
     */
    private void btnChange(boolean isGold) {
        if (isGold) {
            lay_frame_btn.removeView(btnGold);
            lay_frame_btn.addView(btnGold);
        } else {
            lay_frame_btn.removeView(btnStar);
            lay_frame_btn.addView(btnStar);
        }
    }


    /**
     * Builds the six views lazily and caches them; the first three belong to gold and the last
     * three to star, and selectVip relies on that split.
     */
    private List<View> getViews() {
        if (views == null) {
            View btn_gold = findViewById(R.id.btn_gold);
            View img_gold = findViewById(R.id.img_gold);
            View txt_gold = findViewById(R.id.txt_gold);
            View btn_star = findViewById(R.id.btn_star);
            View img_star = findViewById(R.id.img_star);
            View txt_star = findViewById(R.id.txt_star);

            views = new ArrayList<>();
            views.add(btn_gold);
            views.add(img_gold);
            views.add(txt_gold);

            views.add(btn_star);
            views.add(img_star);
            views.add(txt_star);
        }
        return views;
    }

    /**
     * type 1 selects the gold half and type 2 the star half; any other value deselects all six
     * views.
     */
    private void selectVip(int type) {
        List<View> views = getViews();
        for (View view : views) {
            int index = views.indexOf(view);
            // 0 1 2 根据id加选中颜色
            if (index < views.size() / 2) view.setSelected(type == 1);
            else view.setSelected(type == 2);
        }
    }


    /**
     * Reads the cached user type: vipType 0 shows the "none" text, 1 names gold, and any other
     * non-zero value names star, along with the expiry date formatted as yyyy-MM-dd.
     */
    private void setVipStatus() {
        TextView txt_vip_user_des = findViewById(R.id.txt_vip_user_des);
        ServiceUserType serviceUserType = ConstantCache.getInstance().getServiceUserType();
        int vipType = serviceUserType.getVipType();
        if (vipType == 0) {
            txt_vip_user_des.setText(getText(R.string.vip_state_none));
        } else {
            txt_vip_user_des.setText(getString(R.string.vip_state_comment, vipType == 1 ? "黄金会员" : "星钻会员", TimeUtil.getFormatedDateTimeStr(serviceUserType.getExpireTime(), "yyyy-MM-dd")));
        }
    }

    private boolean mNeedRefresh = false;

    @Override
    protected void onResume() {
        super.onResume();
        requestVipStatus();
        if (mNeedRefresh) {
            getData();
        }
    }

    private void requestVipStatus() {
        WiseTVClientApp.getInstance().queryVipStatus(new WiseTVClientApp.VipListener<ServiceUserType>() {
            @Override
            public void success(ServiceUserType item) {
                // Ignores the returned item and re-reads the state from ConstantCache inside
                // setVipStatus.
                setVipStatus();
            }

            @Override
            public void fail() {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getData();
    }

    @Override
    protected void initEvent() {

    }

    //显示支付弹窗
    private void showDialog(@Nullable ServiceVipItem.ServiceVipProduct product) {
        if (product == null) {
            toast("请先选择支付");
            return;
        }

        String price;
        //连续订阅时取首期价格
        int renewType = product.getRenewType();
        // Renewal plans (renewType 1) charge the first-period fee; every other plan charges the
        // normal fee.
        if (renewType == 1) {
            price = product.getFirstFeeRenew();
        } else
            price = product.getFee();

        // A new dialog is built whenever the old one is missing or not showing, so a dialog that
        // is still open is reused and only gets new data.
        if (dialogPay == null || !dialogPay.isShowing()) {
            dialogPay = new DialogPay(this);
            dialogPay.setListener(this::getPayValue);
        }
        boolean phoneOnly = mCurrentVip.getGroupType() == 1;
        dialogPay.setData(phoneOnly ? "手机独立会员" : "手机、TV通用会员", desType(product), price);
        dialogPay.show();
    }

    private void getPayValue(int type) {
        // 0 means WeChat; any other value means Alipay.
        if (type == 0) {
            getPayWeixin();
        } else {
            getPayAli();
        }
    }


    private void getPayAli() {
        // Reads the selection again at callback time; showDialog has already rejected an empty
        // selection.
        ServiceVipItem.ServiceVipProduct selectItem = payAdapter.getSelectItem();
        WiseTVClientApp.getInstance().payAli(selectItem.getProductId(), selectItem.getCycleType(), selectItem.getRenewType(), new WiseTVClientApp.VipListener<String>() {
            @Override
            public void success(String item) {
                // Alipay only needs the order string returned by the server, so no WeChat bean is
                // passed.
                pay(false, null, item);
            }

            @Override
            public void fail() {
                Log.i(TAG, "getPayAli, get failed.");
                ToastUtil.showMsg("支付失败");
            }
        });
    }


    private void getPayWeixin() {
        ServiceVipItem.ServiceVipProduct selectItem = payAdapter.getSelectItem();

        WiseTVClientApp.getInstance().payWeixin(selectItem.getProductId(), selectItem.getCycleType(), selectItem.getRenewType(), new WiseTVClientApp.VipListener<WeixinPayBean>() {
            @Override
            public void success(WeixinPayBean item) {
                // An empty order string is passed because WeChat uses the signed fields from the
                // bean instead.
                pay(true, item, "");
            }

            @Override
            public void fail() {
                Log.i(TAG, "getPayWeixin, get failed.");
                ToastUtil.showMsg("支付失败");
            }
        });
    }


    /**
     * Builds the payment request for PayUtil: Alipay fills only orderInfo, while WeChat copies the
     * six signed fields from the bean; channel code 1 means WeChat and 2 means Alipay.
     */
    private void pay(boolean isWeixin, WeixinPayBean bean, String orderInfo) {
        ContentGetPayData contentGetPayData = new ContentGetPayData();
        if (!isWeixin)
            contentGetPayData.setOrderInfo(orderInfo);
        else {
            contentGetPayData.setAppid(bean.getAppId());
            contentGetPayData.setNoncestr(bean.getNonceStr());
            contentGetPayData.setPartnerid(bean.getPartnerId());
            contentGetPayData.setTimestamp(bean.getTimeStamp());
            contentGetPayData.setPrepay_id(bean.getPrepayId());
            contentGetPayData.setSign(bean.getSign());
        }
        PayUtil.getInstance().payVip(isWeixin ? 1 : 2, contentGetPayData);
    }

    //权益折叠
    private void updateVipDes(boolean toAll) {
        // Toggles the state, because the caller passes the current isExpand: starting from false
        // it expands to 10 lines, and the next click collapses to 2 lines ending in an ellipsis.
        isExpand = !toAll;
        TextView txt_vip_des = findViewById(R.id.txt_vip_des);
        if (isExpand) {
            txt_vip_des.setMaxLines(10);
        } else {
            txt_vip_des.setMaxLines(2);
            txt_vip_des.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    private ServiceVipItem mCurrentVip;

    /**
     * Failure only shows a toast, which leaves serviceVipItems and mCurrentVip at their previous
     * values.
     */
    private void getData() {
        WiseTVClientApp.getInstance().queryProductList(new WiseTVClientApp.VipListener<List<ServiceVipItem>>() {
            @Override
            public void success(List<ServiceVipItem> itemList) {
                setData(itemList);
            }

            @Override
            public void fail() {
                toast("获取产品包信息失败");
            }
        });
    }

    /**
     * Closes VOD playback and opens the bind fragment on the main activity before bringing
     * HomeActivity forward.
     */
    private void turnToBind() {
        HomeConfig.getInstance().getTvMain().vodClose();
        WiseTVClientApp.getInstance().getMainActivity().showEPGBindFragment(1);
        startActivity(new Intent(this, HomeActivity.class));
    }

    //设置数据
    //注意第一个一定是金会员
    private void setData(List<ServiceVipItem> itemList) {
        this.serviceVipItems = itemList;
        this.mCurrentVip = itemList.get(0);
        selectItem(itemList.get(0));
        selectVip(1);

        // Names and corner labels are set only when both groups exist; a null corner hides its
        // label, while an empty corner keeps the label visible with no text.
        if (itemList.size() > 1) {
            txtGold.setText(itemList.get(0).getProductName());
            txtStar.setText(itemList.get(1).getProductName());
            String corner1 = itemList.get(0).getProductCorner();
            String corner2 = itemList.get(1).getProductCorner();
            txtLeft.setText(corner1 != null ? corner1 : "");
            txtRight.setText(corner2 != null ? corner2 : "");
            if (corner1 == null) txtLeft.setVisibility(View.GONE);
            if (corner2 == null) txtRight.setVisibility(View.GONE);

        }
    }

    /**
     * Makes item the current group, fills its descriptions and availability note, and loads its
     * fee list into the adapter, which clears the plan selection.
     */
    private void selectItem(ServiceVipItem item) {
        boolean phoneOnly = item.getGroupType() == 1;
        TextView txt_vip = findViewById(R.id.txt_vip);
        TextView txt_vip_des = findViewById(R.id.txt_vip_des);
        TextView txt_vip_permission_des = findViewById(R.id.txt_vip_permission_des);
        txt_vip.setText(item.getDescTitle());
        txt_vip_des.setText(item.getDescInfo());
        txt_vip_permission_des.setText(phoneOnly ? "(仅手机端可用)" : "(手机、TV均可用)");

        payAdapter.setData(item.getFees());
        // Re-attaches the same adapter after the data is replaced.
        recyclerView.setAdapter(payAdapter);
        this.mCurrentVip = item;

    }

    /**
     * Horizontal list of price plans for one group, with single selection.
     */
    private static class PayAdapter extends RecyclerView.Adapter<PayAdapter.PayHolder> {

        private final Context context;
        private List<ServiceVipItem.ServiceVipProduct> list;
        /**
         * -1 means nothing is selected; the value is reset on every setData.
         */
        private volatile int selectedIndex = -1;

        public PayAdapter(Context context, List<ServiceVipItem.ServiceVipProduct> list) {
            this.context = context;
            this.list = list;
        }

        public void setData(List<ServiceVipItem.ServiceVipProduct> list) {
            this.list = list;
            selectedIndex = -1;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public PayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_vip_des, null);
            return new PayHolder(view);
        }

        @Nullable
        public ServiceVipItem.ServiceVipProduct getSelectItem() {
            // Returns null when nothing is selected or the index is beyond a list that has since
            // shrunk.
            if (selectedIndex == -1 || selectedIndex >= list.size())
                return null;

            return list.get(selectedIndex);
        }

        @Override
        public void onBindViewHolder(@NonNull PayHolder holder, int position) {
            // Reads the holder's position at click time rather than the bound position; clicking
            // the selected item again clears the selection, e.g. before = 2 and click 2 gives -1.
            holder.lay_vip_bg.setOnClickListener(v -> {
                int before = selectedIndex;
                selectedIndex = holder.getAdapterPosition();
                if (before == selectedIndex) selectedIndex = -1;
                notifyDataSetChanged();
            });


            holder.lay_vip_bg.setSelected(selectedIndex == position);
            holder.setData(list.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so onBindViewHolder is not reached with a null
            // list.
            return list == null || list.isEmpty() ? 0 : list.size();
        }

        private static class PayHolder extends RecyclerView.ViewHolder {
            private TextView txtMark;
            private TextView txtPay;
            private TextView txtPayOld;
            private TextView txtDes;
            private TextView txtVipType;
            private View lay_vip_bg;

            public PayHolder(@NonNull View itemView) {
                super(itemView);
                txtMark = itemView.findViewById(R.id.txt_vip_mark);
                txtPay = itemView.findViewById(R.id.txt_pay);
                txtPayOld = itemView.findViewById(R.id.txt_pay_old);
                txtDes = itemView.findViewById(R.id.txt_vip_pay_des);
                txtVipType = itemView.findViewById(R.id.txt_vip_type);
                lay_vip_bg = itemView.findViewById(R.id.lay_vip_bg);
                // Adds the strike-through flag while keeping the paint's existing flags.
                txtPayOld.getPaint().setFlags(txtPayOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            }

            public void setData(@NonNull ServiceVipItem.ServiceVipProduct product) {

                // The corner badge is shown only for a non-empty feeCorner.
                if (product.getFeeCorner() == null || product.getFeeCorner().isEmpty()) {
                    txtMark.setVisibility(View.GONE);
                } else {
                    txtMark.setVisibility(View.VISIBLE);
                    txtMark.setText(product.getFeeCorner());
                }
                //连续订阅显示首期价格与原价
                String fee = product.getFee();
                // Renewal plans show the first-period price as the main price, with the normal fee
                // struck through as the original price and the renewal description below it; other
                // plans show only the fee and hide the other two views.
                if (product.getRenewType() == 1) {
                    txtPay.setText(product.getFirstFeeRenew());
                    txtDes.setVisibility(View.VISIBLE);
                    txtPayOld.setText("原价: ￥" + fee);
                    txtDes.setText(getDes(product));
                } else {
                    txtPay.setText(fee);
                    txtDes.setVisibility(View.INVISIBLE);
                    txtPayOld.setVisibility(View.INVISIBLE);
                }

                txtVipType.setText(desType(product));
            }

            /**
             * Describes the price of the next renewal period using the renewal fee: cycle 1 is a
             * month, 2 a quarter, 3 half a year and 4 a year; any other cycle gives an empty
             * string.
             */
            private String getDes(ServiceVipItem.ServiceVipProduct product) {
                String fee = product.getFeeRenew();
                String price = fee;
                int cycleType = product.getCycleType();
                switch (cycleType) {
                    default:
                        return "";
                    case 2: //连续包季
                        return "次季续费" + price + "元";
                    case 1: //连续包月
                        return "次月续费" + price + "元";
                    case 3: //连续包半年
                        return "下一个半年续费" + price + "元";
                    case 4: //连续包年
                        return "次年续费" + price + "元";
                }
            }

        }
    }

    /**
     * Labels the plan length by cycleType, using the subscription wording for renewal plans and a
     * plain duration otherwise, e.g. cycleType 2 with renewType 0 gives "三个月"; an unknown cycle
     * gives "".
     */
    private static String desType(@NonNull ServiceVipItem.ServiceVipProduct product) {
        boolean firstflag = product.getRenewType() == 1;
        int cycleType = product.getCycleType();
        switch (cycleType) {
            default:
                return "";
            case 2: //连续包季
                return firstflag ? "连续包季" : "三个月";
            case 1: //连续包月
                return firstflag ? "连续包月" : "一个月";
            case 3: //连续包半年
                return firstflag ? "连续半年" : "六个月";
            case 4: //连续包年
                return firstflag ? "连续包年" : "一年";
        }
    }

    /**
     * Gives the agreement page that the privacy link opens in SimpleWebViewActivity.
     */
    private String getHtml() {
        return "http://agreement.example/agreement/vas-agreement.html";
    }

}
