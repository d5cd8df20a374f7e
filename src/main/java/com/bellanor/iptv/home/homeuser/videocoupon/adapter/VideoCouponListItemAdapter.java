/*
 * Supplies a RecyclerView with video coupons. Each row shows the coupon's name, description,
 * receive and expiry times shortened to "MM.dd HH:mm", and its usage state. Expiry takes
 * precedence over status: expired coupons show the over-time badge, used coupons show the used
 * badge, and any other coupon shows a not-used label with the badge hidden. refreshData replaces
 * the list reference and addData appends to it; both redraw every row. A tap passes that row's
 * coupon to the optional listener.
 */
package com.bellanor.iptv.home.homeuser.videocoupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeuser.videocoupon.bean.CouponBean;
import com.bellanor.iptv.utils.TimeUtil;

import java.util.ArrayList;

public class VideoCouponListItemAdapter extends RecyclerView.Adapter<VideoCouponListItemAdapter.ItemViewHolder> {


    private Context context;

    /**
     * Starts empty so that addData works before any refreshData. After refreshData, appends go
     * into the caller's own list. A null refresh gives 0 items, but a later addData throws.
     */
    private ArrayList<CouponBean> couponBeanList = new ArrayList<>();

    private OnItemClickListener listener;

    public VideoCouponListItemAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(ArrayList<CouponBean> beanList) {
        this.couponBeanList = beanList;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<CouponBean> beanList) {
        this.couponBeanList.addAll(beanList);
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vidoe_coupon_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        final CouponBean bean = couponBeanList.get(position);

        holder.titleTextView.setText(bean.getName());

        holder.descriptionTextView.setText(bean.getDescription());

        holder.startTimeTextView.setText(getFormatStrDate(bean.getReceiveTime()));

        holder.endTimeTextView.setText(getFormatStrDate(bean.getExpiredTime()));

        // Made visible on every bind because only the not-used branch hides the badge. Without
        // this, a recycled not-used row bound to an expired or used coupon would keep the badge
        // hidden.
        holder.useStatusImageView.setVisibility(View.VISIBLE);

        if(bean.getIsExpired() == CouponBean.COUPON_STATUS_IS_EXPIRED) {
            holder.descriptionContainsLayout.setBackgroundResource(R.drawable.ic_launcher);
            holder.useStatusImageView.setImageResource(R.drawable.video_coupon_item_over_time);
            holder.useStatusTextView.setText(R.string.video_coupon_expired);

        } else {
            holder.descriptionContainsLayout.setBackgroundResource(R.drawable.ic_launcher);
            // The status is checked only for coupons that are not expired, so an expired coupon
            // that was also used still shows as expired.
            if(bean.getStatus() == CouponBean.COUPON_STATUS_IS_USED) {
                holder.useStatusImageView.setImageResource(R.drawable.video_coupon_item_used);
                holder.useStatusTextView.setText(R.string.video_coupon_used);
            } else {
                holder.useStatusTextView.setText(R.string.video_coupon_not_used);
                holder.useStatusImageView.setVisibility(View.GONE);
            }
        }

        // The listener is looked up at tap time. A tap with no listener set is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Guards against a null list stored by refreshData.
        return couponBeanList == null ? 0 : couponBeanList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout descriptionContainsLayout;

        TextView titleTextView;

        TextView descriptionTextView;

        TextView startTimeTextView;

        TextView endTimeTextView;

        TextView useStatusTextView;

        ImageView useStatusImageView;


        /**
         * The views are looked up once per holder and reused each time the holder is bound to a
         * different coupon.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);

            descriptionContainsLayout = (RelativeLayout)itemView.findViewById(R.id.desc_contains_layout);
            titleTextView = (TextView)itemView.findViewById(R.id.coupon_name_text_view);
            descriptionTextView = (TextView)itemView.findViewById(R.id.description_text_view);
            startTimeTextView = (TextView)itemView.findViewById(R.id.start_time_text_view);
            endTimeTextView = (TextView)itemView.findViewById(R.id.end_time_text_view);
            useStatusTextView = (TextView)itemView.findViewById(R.id.use_status_text_view);
            useStatusImageView = (ImageView)itemView.findViewById(R.id.use_status_image_view);


        }
    }

    public interface OnItemClickListener {
        void onItemClick(CouponBean data);
    }

    /**
     * 获取格式化的时间
     * 示例: 2020-04-20 10:30:28
     */
    public static String getFormatStrDate(String date) {
        // Uses the same two-step TimeUtil formatting as the exchange-record adapter: first the
        // full "yyyy-MM-dd HH:mm:ss" pattern, then "MM.dd HH:mm" for display.
        return TimeUtil.getFormatedDateTime(TimeUtil.getFormatedDateTime(date, "yyyy-MM-dd HH:mm:ss"), "MM.dd HH:mm");
    }
}
