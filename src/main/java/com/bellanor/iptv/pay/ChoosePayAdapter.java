/*
 * Supplies the rows of the payment-method grid, WeChat Pay and Alipay, each pairing a label and
 * icon with a channel code. The constructor fills the list once. Each bound row's click looks up
 * its channel by position and hands it to the OnChooseListener given at construction, which
 * PayChooseDialog uses to close itself and forward the choice.
 */
package com.bellanor.iptv.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;

import java.util.ArrayList;
import java.util.List;

public class ChoosePayAdapter  extends RecyclerView.Adapter<ChoosePayAdapter.PayChooseViewHolder>{

    /**
     * Public and mutable. getItemCount reads its size, so entries added after construction appear
     * only once the adapter is notified of the change.
     */
    public List<PayItem> mData = new ArrayList<>();
    private Context mContext;
    private PayChooseDialog.OnChooseListener  onChooseListener;
    public class PayChooseViewHolder extends RecyclerView.ViewHolder {
        public TextView mName;
        public ImageView mIcon;
        public PayChooseViewHolder(View view) {
            super(view);
            mName = view.findViewById(R.id.pay_name);
            mIcon =view.findViewById(R.id.pay_item_ic);
        }
    }



    /**
     * One selectable method: its display name, a drawable resource id, and the channel string
     * passed back on click.
     */
    public class PayItem{
        public PayItem(String name, int icon, String channel){
            this.name = name;
            this.icon = icon;
            this.channel = channel;
        }
        public String name;
        public int icon;
        public String channel;

    }

    public ChoosePayAdapter(Context context, PayChooseDialog.OnChooseListener listener){
        mContext = context;
        // List order sets grid order, so WeChat comes first and Alipay second. The "wx" and
        // "alipay" strings are what the choose listener receives.
        mData.add(new PayItem("微信支付", R.drawable.pay_wechat, "wx"));
        mData.add(new PayItem("支付宝支付", R.drawable.pay_alipay, "alipay"));
        onChooseListener = listener;
    }

    @Override
    public PayChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, so later uses of mContext see the
        // RecyclerView's context.
        mContext = parent.getContext();
        // Inflating with a null root drops the item root's XML layout_ attributes, so RecyclerView
        // assigns default layout params.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_choose_item, null);

        return new PayChooseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PayChooseViewHolder holder, int position) {
        holder.mIcon.setImageResource(mData.get(position).icon);
        holder.mName.setText(mData.get(position).name);
        // The handler captures this bind's position and reads mData only at click time. With a
        // null listener the click does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChooseListener != null)
                    onChooseListener.onChooseItem(view, mData.get(position).channel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

}
