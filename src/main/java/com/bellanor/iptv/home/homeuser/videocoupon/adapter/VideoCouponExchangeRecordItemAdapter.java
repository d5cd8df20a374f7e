/*
 * Supplies a RecyclerView with coupon exchange records, one card per record. Each card shows a
 * poster, a title, an expiry time shortened to "MM.dd HH:mm" and a watch-status label chosen from
 * the record. refreshData swaps in the caller's list and addData appends to the current one; both
 * redraw the whole list. A tap on a card passes that card's record to the optional listener. Each
 * view holder sizes its poster from the screen width.
 */
package com.bellanor.iptv.home.homeuser.videocoupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.videocoupon.bean.CouponExchangeRecordBean;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.ArrayList;

/**
 * 点播优惠券
 * 兑换记录
 */


public class VideoCouponExchangeRecordItemAdapter extends RecyclerView.Adapter<VideoCouponExchangeRecordItemAdapter.ItemViewHolder> {


    private Context context;

    /**
     * Starts empty so that addData works before any refreshData. refreshData stores the caller's
     * list itself, so later addData calls append to that same list. After a null refresh,
     * getItemCount returns 0 but addData throws.
     */
    private ArrayList<CouponExchangeRecordBean> recordBeanList = new ArrayList<>();

    private OnItemClickListener listener;

    public VideoCouponExchangeRecordItemAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(ArrayList<CouponExchangeRecordBean> beanList) {
        this.recordBeanList = beanList;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<CouponExchangeRecordBean> beanList) {
        this.recordBeanList.addAll(beanList);
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vidoe_coupon_exchange_record_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final CouponExchangeRecordBean recordBean = recordBeanList.get(position);

        // The poster image is loaded through the shared loader and display options held by
        // HomeConfig.
        HomeConfig.getInstance().getImageLoader().displayImage(recordBean.getPic(), holder.posterImageView, HomeConfig.getInstance().getmSPRELoadImageOptions());

        holder.titleTextView.setText(recordBean.getContentTitle());

        holder.expireTextView.setText(getFormatStrDate(recordBean.getExpiredTime()));

        // An expired record takes precedence. Otherwise an empty mobile vod id selects the blue
        // push-to-screen label, and any other record gets the red continue-watching label. Every
        // branch sets both text and background, so a recycled holder never keeps another row's
        // label.
        if(recordBean.getIsExpired() == CouponExchangeRecordBean.COUPON_STATUS_IS_EXPIRE) {
            holder.watchStatusTextView.setText("已过期");
            holder.watchStatusTextView.setBackgroundResource(R.drawable.video_coupon_exchange_record_button_gray_bg);

        } else if(StringUtils.isEmpty(recordBean.getMobileVodId())) {
            holder.watchStatusTextView.setText("推屏观看");
            holder.watchStatusTextView.setBackgroundResource(R.drawable.video_coupon_exchange_record_button_blue_bg);

        } else {
            holder.watchStatusTextView.setText("继续观看");
            holder.watchStatusTextView.setBackgroundResource(R.drawable.video_coupon_exchange_record_button_red_bg);

        }

        // The listener is read when the tap happens, so a listener set after binding still
        // receives taps. The record itself is fixed for this binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onItemClick(recordBean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Guards against a null list stored by refreshData.
        return recordBeanList == null ? 0 : recordBeanList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {


        ImageView posterImageView;

        TextView watchStatusTextView;

        TextView titleTextView;

        TextView expireTextView;

        LinearLayout watchTimeContainLayout;

        TextView watchTimeTextView;

        TextView watchPercentTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            posterImageView = (ImageView)itemView.findViewById(R.id.poster_image_view);
            watchStatusTextView = (TextView)itemView.findViewById(R.id.watch_status_text_view);
            titleTextView = (TextView)itemView.findViewById(R.id.title_text_view);
            expireTextView = (TextView)itemView.findViewById(R.id.expire_time_text_view);
            watchTimeContainLayout = (LinearLayout)itemView.findViewById(R.id.watch_time_contain_layout);
            watchTimeTextView = (TextView)itemView.findViewById(R.id.watch_time_text_view);
            watchPercentTextView = (TextView)itemView.findViewById(R.id.watch_percent_text_view);


            // The poster width is 22% of the screen width minus 15, and the height keeps a 270:350
            // ratio with integer truncation. For a screen width of 1080: 1080*22/100 = 237, minus
            // 15 = 222 wide, and 222*350/270 = 287 high.
            int itemViewWidth = ScreenUtil.getScreenWidth() * 22 / 100 - 15;

            int itemViewHeight = itemViewWidth * 350 / 270;


            // The params type is RelativeLayout, which matches the parent that holds the poster
            // view in the item layout.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemViewWidth, itemViewHeight);

            posterImageView.setLayoutParams(lp);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(CouponExchangeRecordBean data);
    }

    /**
     * 获取格式化的时间
     * 示例: 2020-04-20 10:30:28
     */
    public static String getFormatStrDate(String date) {
        // Runs the value through TimeUtil.getFormatedDateTime twice, first with the full
        // "yyyy-MM-dd HH:mm:ss" pattern and then with "MM.dd HH:mm". The result of the second call
        // is what gets displayed.
        return TimeUtil.getFormatedDateTime(TimeUtil.getFormatedDateTime(date, "yyyy-MM-dd HH:mm:ss"), "MM.dd HH:mm");
    }
}
