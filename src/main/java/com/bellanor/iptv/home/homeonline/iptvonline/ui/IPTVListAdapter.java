/*
 * Lists channels as rows that show the current program, the next program and its time, and the
 * channel picture. refreshData swaps in a bean's data list and redraws; getView binds one row and
 * wires its arrow icon. A tap on the arrow logs an analytics event and passes the channel data to
 * the owning fragment, which must be an IPTVOnlineFragment.
 */
package com.bellanor.iptv.home.homeonline.iptvonline.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class IPTVListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Starts empty, so getCount is 0 before the first refresh; a non-null bean replaces this
     * reference with the list the bean returns.
     */
    List<OnlineData> mIPTVData = new ArrayList<>();
    Fragment mFragment;

    OnlineBaseBean iptvBaseBean;

    public IPTVListAdapter(Context context, Fragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    /**
     * A null bean clears the current list instead of swapping it, so the view then shows no rows.
     */
    public void refreshData(OnlineBaseBean baseBean) {
        if (baseBean != null) {
            mIPTVData = baseBean.getData();
            iptvBaseBean = baseBean;
        } else {
            mIPTVData.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mIPTVData.size();
    }

    @Override
    public Object getItem(int position) {
        return mIPTVData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View iptvItemView;
        final OnlineData data = mIPTVData.get(position);
        iptvItemView = convertView;
        // A recycled row is reused as is, so every bound value below is set again on each call.
        if (convertView == null) {
            iptvItemView = LayoutInflater.from(mContext)
                    .inflate(
                            R.layout.tv_online_item,
                            null);
        }
        // A null channel, which IPTVOnlineFragment skips as well, leaves the row unbound.
        if (data == null) {
            return iptvItemView;
        }
        // The background is reset on every bind, so it does not carry over from a previously bound
        // row.
        iptvItemView.setBackgroundColor(ContextCompat.getColor(mContext, com.cyvenor.ssp.R.color.white));
        ImageView packageImage;
        ImageView arrowIcon;
        TextView nameTextView;
        TextView nexttimeTextView;
        TextView nextchannelTextView;
        packageImage = (ImageView) iptvItemView.findViewById(R.id.channel_pic_imageView);
        arrowIcon = (ImageView) iptvItemView.findViewById(R.id.channel_arrow_icon);
        nameTextView = (TextView) iptvItemView.findViewById(R.id.channel_name_textView);
        nexttimeTextView = (TextView) iptvItemView.findViewById(R.id.next_channel_time_textView);
        nextchannelTextView = (TextView) iptvItemView.findViewById(R.id.next_channel_name_textView);

        //添加点击事件
        arrowIcon.setOnClickListener(new ArrowClickListener(position, data));

        nameTextView.setText(data.getNowProgram());
        nexttimeTextView.setText(data.getNextTime());
        nextchannelTextView.setText(data.getNextProgram());

        // The tag records which picture URL the view last loaded. If a recycled row showed URL A
        // and the new data also has A, no new load starts; with URL B the tag becomes B and B is
        // loaded.
        if (packageImage.getTag() == null || !packageImage.getTag().equals(data.getPics())) {
            try {
                packageImage.setTag(data.getPics());
            } catch (Exception e) {
                e.printStackTrace();
            }
            HomeConfig.getInstance().getImageLoader().displayImage(data.getPics(),
                    packageImage, HomeConfig.getInstance().getmOnlineLoadImageOptions());

        }

        return iptvItemView;
    }

    // 箭头的点击事件
    class ArrowClickListener implements View.OnClickListener {
        int position;
        OnlineData data;

        /**
         * Each bind creates a fresh listener holding that row's own data, so a recycled row never
         * reports the channel it showed before.
         */
        public ArrowClickListener(int position, OnlineData data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // The cast needs the fragment given to the constructor to be an IPTVOnlineFragment.
            WiseTv4AnalyticsUtils.getInstance().tvOnlineProgramsListButtonClickEvent(data.getChannelName());
            ((IPTVOnlineFragment) mFragment).handleProgramListIconClick(data);
        }
    }

}
