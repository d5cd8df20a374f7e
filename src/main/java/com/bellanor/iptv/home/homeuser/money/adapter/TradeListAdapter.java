/*
 * Binds a list of TradeItemBean records, one row each, with the time and description in one text
 * and the signed point change in another. Each record's bizType picks an icon and text colors. Any
 * other value restores the drawables and colors the holder captured from its layout when it was
 * created, so reused rows do not keep the previous row's look. setData swaps the list, and
 * getItemCount returns its size.
 */
package com.bellanor.iptv.home.homeuser.money.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.money.bean.TradeItemBean;

import java.util.ArrayList;
import java.util.List;

public class TradeListAdapter extends RecyclerView.Adapter {

    private List<TradeItemBean> mData;
    /**
     * Passed to setTextSize, which reads it as scaled pixels; it is reapplied on every bind.
     */
    public static final int BIZ_NUM_TEXT_SIZE = 20;

    public TradeListAdapter() {
        this.mData = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trade_list_info_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // Here position indexes the list directly, because this adapter has no header row.
        TradeItemBean itemBean = mData.get(position);

        Context context = holder.itemView.getContext();

        vh.mBizInfo.setText(itemBean.operationTime + " " + itemBean.desdription);
        vh.mBizNum.setTextSize(BIZ_NUM_TEXT_SIZE);
        // A nonzero usedPoint takes precedence over gotPoint. With used 5 and got 3 the text is
        // -5.0, since the float is appended as is; with used 0 and got 2 it is +2.0; with both
        // zero it is 0.
        if (itemBean.usedPoint != 0){
            vh.mBizNum.setText("-"+itemBean.usedPoint);
        }else if (itemBean.gotPoint != 0){
            vh.mBizNum.setText("+"+itemBean.gotPoint);
        } else {
            vh.mBizNum.setText("0");
        }

        String bizType = itemBean.bizType;
        // Comparing from the constant lets a null bizType fall through. An unknown type gets the
        // icon and colors the layout started with.
        if (TradeItemBean.BIZ_TYPE_ALIPAY.equals(bizType)) {
            // The alipay and weixin rows both use black amount text and gray detail text and
            // differ only in the icon.
            Drawable drawable = WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.alipay_ic_wallet);
            if (drawable != null) {
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                vh.mBizNum.setCompoundDrawables(drawable, null, null, null);
            }
            vh.mBizNum.setTextColor(ContextCompat.getColor(context, R.color.black));
            vh.mBizInfo.setTextColor(ContextCompat.getColor(context, R.color.gray_hard));
        } else if (TradeItemBean.BIZ_TYPE_WEIXIN.equals(bizType)) {
            Drawable drawable = WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.weixin_ic_wallet);
            if (drawable != null) {
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                vh.mBizNum.setCompoundDrawables(drawable, null, null, null);
            }
            vh.mBizNum.setTextColor(ContextCompat.getColor(context, R.color.black));
            vh.mBizInfo.setTextColor(ContextCompat.getColor(context, R.color.gray_hard));
        } else if (TradeItemBean.BIZ_TYPE_DIAMOND.equals(bizType)) {
            Drawable drawable = WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.diamond_ic);
            if (drawable != null) {
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                vh.mBizNum.setCompoundDrawables(drawable, null, null, null);
            }
            vh.mBizNum.setCompoundDrawables(drawable, null, null, null);
            // Diamond rows give both texts the same color resource.
            vh.mBizNum.setTextColor(WiseTVClientApp.getInstance().getResources().getColor(R.color.paikequan_state_connecting));
            vh.mBizInfo.setTextColor(WiseTVClientApp.getInstance().getResources().getColor(R.color.paikequan_state_connecting));
        } else {
            // getCompoundDrawables returns left, top, right and bottom in that order, which
            // matches the setCompoundDrawables parameters.
            Drawable[] d = vh.mBizNumDrawables;
            vh.mBizNum.setCompoundDrawables(d[0], d[1], d[2], d[3]);
            vh.mBizNum.setTextColor(vh.mBizNumColors);
            vh.mBizInfo.setTextColor(vh.mBizInfoColors);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Keeps the given list reference, which must be non-null; the caller must notify the adapter
     * for the rows to change.
     */
    public void setData(List<TradeItemBean> list) {
        this.mData = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mBizNum;
        public TextView mBizInfo;
        /**
         * Snapshot of the layout's own icons and colors, taken before any bind changes them; the
         * fallback branch of onBindViewHolder restores the row from these.
         */
        private final Drawable[] mBizNumDrawables;
        private final ColorStateList mBizNumColors;
        private final ColorStateList mBizInfoColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mBizNum = itemView.findViewById(R.id.score_info_num);
            mBizInfo = itemView.findViewById(R.id.score_info_detail);
            mBizNumDrawables = mBizNum.getCompoundDrawables();
            mBizNumColors = mBizNum.getTextColors();
            mBizInfoColors = mBizInfo.getTextColors();
        }
    }
}
