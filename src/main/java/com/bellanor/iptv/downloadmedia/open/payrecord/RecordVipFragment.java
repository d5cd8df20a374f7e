/*
 * Shows the user's VIP purchase records as one list without paging. initData and refresh, which is
 * also wired to pull-to-refresh, call getData. getData asks WiseTVClientApp for the records and
 * installs a new adapter with them, or with an empty list on failure, and then stops the refresh
 * spinner. Each row shows the product, type and expiry, with an expired badge and a different
 * background once the expiry time has passed.
 */
package com.bellanor.iptv.downloadmedia.open.payrecord;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.app.bean.ServiceRecordPayVip;
import com.bellanor.iptv.app.fragment.BaseListFragment;
import com.bellanor.iptv.home.homeModule.face.VerticalDecoration;
import com.bellanor.iptv.utils.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordVipFragment extends BaseListFragment {
    /**
     * Set to true when getData starts.
     */
    boolean isLoadData = false;
    int page = 1;
    int count = 10;

    @Override
    protected void refresh() {
        page = 1;
        getData(page + "", count + "");
    }

    @Override
    protected void initData() {
        getData("", "");
    }

    private void getData(String page, String count) {
        isLoadData = true;
        WiseTVClientApp.getInstance().getPayVipList(new WiseTVClientApp.VipListener<List<ServiceRecordPayVip>>() {
            @Override
            public void success(List<ServiceRecordPayVip> list) {
                // Each response gets a new adapter, so a refresh replaces the whole list instead
                // of appending to it.
                recyclerView.setAdapter(new VipRecordAdapter(list));
                refreshLayout.finishRefresh();
            }

            @Override
            public void fail() {
                recyclerView.setAdapter(new VipRecordAdapter(new ArrayList<>()));
                refreshLayout.finishRefresh();
            }
        });


    }

    private static class VipRecordAdapter extends BaseQuickAdapter<ServiceRecordPayVip, BaseViewHolder> {
        /**
         * Parses expireTime in the server's date-time form so that it can be compared with the
         * current time.
         */
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        public VipRecordAdapter(List<ServiceRecordPayVip> data) {
            super(R.layout.item_record_vip, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ServiceRecordPayVip item) {
            String productName = item.getProductName();
            String typeName = item.getTypeName();
            // The label shows the raw expireTime string, not the parsed value.
            String s = "有效期至: " + item.getExpireTime();
            // time stays 0 when expireTime is null or cannot be parsed, so such rows fall into the
            // expired branch below.
            long time = 0;
            try {
                Date date = format.parse(item.getExpireTime());
                if (date != null) {
                    time = date.getTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Past expiry shows the expired badge and background; a future expiry hides the badge
            // and uses the normal background.
            if (time < System.currentTimeMillis()) {
                helper.getView(R.id.img_guoqi).setVisibility(View.VISIBLE);
                helper.getView(R.id.bg_vip).setBackgroundResource(R.drawable.btn_vip_gradient_);
            } else {
                helper.getView(R.id.img_guoqi).setVisibility(View.GONE);
                helper.getView(R.id.bg_vip).setBackgroundResource(R.drawable.btn_vip_gradient_record);
            }
            ((TextView) helper.getView(R.id.txt_vip_title)).setText(productName);
            ((TextView) helper.getView(R.id.txt_vip_type)).setText(typeName);
            ((TextView) helper.getView(R.id.txt_vip_expire)).setText(s);

        }
    }

    /**
     * Maps cycleType 1 to 4 to a one-month, three-month, six-month or one-year label. It uses the
     * continuous-renewal wording when continueType is 1 and returns "" for any other cycleType.
     */
    private static String desType(ServiceRecordPayVip item) {
        int continueType = item.getContinueType();
        boolean isLxVip = continueType == 1;
        switch (item.getCycleType()) {
            case 1:
                return isLxVip ? "连续包月" : "一个月";

            case 2:
                return isLxVip ? "连续包季" : "三个月";

            case 3:
                return isLxVip ? "连续半年" : "六个月";

            case 4:
                return isLxVip ? "连续包年" : "一年";

            default:
                return "";
        }
    }

    @Override
    protected void initView(View contentView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        VerticalDecoration itemDecoration = new VerticalDecoration(DensityUtil.dip2px(activity, 1), true);
        itemDecoration.setColor(R.color.gray_re);
        itemDecoration.setShowLastVertical(true);
        recyclerView.addItemDecoration(itemDecoration);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refresh();
        });
        // Load-more is turned off because getData installs the whole list in one adapter.
        refreshLayout.setEnableLoadMore(false);
    }
}
