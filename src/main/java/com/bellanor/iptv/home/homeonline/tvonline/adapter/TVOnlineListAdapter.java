/*
 * Binds the live-channel list: each row shows a channel picture, the current program name, and the
 * next program's time and name from an OnlineData item. Data arrives through refreshData, which
 * takes the bean's getData list. The picture is loaded through the shared image loader from
 * HomeConfig, and the URL is kept in the image view's tag so that a recycled row already showing
 * the same URL is not reloaded. Tapping a row's arrow icon logs an analytics event with the
 * channel name and hands the item to the owning TVOnlineFragment.
 */
package com.bellanor.iptv.home.homeonline.tvonline.adapter;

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
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineFragment;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class TVOnlineListAdapter extends BaseAdapter {

    List<OnlineData> mOnlineData = new ArrayList<OnlineData>();
    Context mContext;
    Fragment mFragment;
    OnlineBaseBean onlineBaseBean;

    /**
     * fragment must be a TVOnlineFragment, because the arrow listener casts it on every tap.
     */
    public TVOnlineListAdapter(Context mContext, Fragment fragment) {
        this.mContext = mContext;
        this.mFragment = fragment;
    }

    /**
     * A non-null bean's list is used as is, not copied. A null bean clears the list currently
     * held, which after an earlier refresh is the same list object that bean returned.
     */
    public void refreshData(OnlineBaseBean onlineBaseBean) {
        if (onlineBaseBean != null) {
            mOnlineData = onlineBaseBean.getData();
            this.onlineBaseBean = onlineBaseBean;
        } else {
            mOnlineData.clear();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mOnlineData.size();
    }

    @Override
    public OnlineData getItem(int position) {
        return mOnlineData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OnlineData onlineData = mOnlineData.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tv_online_item, null);
        }
        // The white background is reset on every bind, so a recycled row never keeps another
        // colour.
        convertView.setBackgroundColor(ContextCompat.getColor(convertView.getContext(), com.cyvenor.ssp.R.color.white));
        ImageView channelPicImageView = (ImageView) convertView.findViewById(R.id.channel_pic_imageView);
        ImageView channelArrowIcon = (ImageView) convertView.findViewById(R.id.channel_arrow_icon);
        TextView channelNameTextView = (TextView) convertView.findViewById(R.id.channel_name_textView);
        TextView nextChannelTimeTextView = (TextView) convertView.findViewById(R.id.next_channel_time_textView);
        TextView nextChannelNameTextView = (TextView) convertView.findViewById(R.id.next_channel_name_textView);
        if (onlineData != null) {
            // A new listener per bind carries this row's position and item, so the tap acts on the
            // item now shown.
            channelArrowIcon.setOnClickListener(new ArrowClickListener(position, onlineData));
            // Texts are always set, a null one clearing the view, so a recycled row keeps no
            // earlier text.
            channelNameTextView.setText(onlineData.getNowProgram());
            nextChannelTimeTextView.setText(onlineData.getNextTime());
            nextChannelNameTextView.setText(onlineData.getNextProgram());
        }
        // Reload only when the tag differs from this item's URL. Example: a recycled row tagged
        // with URL A and bound to an item with URL A skips the load; with URL B it retags and
        // loads B. A null URL leaves the tag null, so that row loads again on each bind.
        if (onlineData != null && (channelPicImageView.getTag() == null || !channelPicImageView.getTag().equals(onlineData.getPics()))) {
            try {
                channelPicImageView.setTag(onlineData.getPics());
            } catch (Exception e) {
                e.printStackTrace();
            }
            HomeConfig.getInstance().getImageLoader().displayImage(onlineData.getPics(), channelPicImageView,
                    HomeConfig.getInstance().getmOnlineLoadImageOptions());
        }
        return convertView;
    }

    class ArrowClickListener implements View.OnClickListener {

        int position;
        OnlineData data;

        public ArrowClickListener(int position, OnlineData data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            WiseTv4AnalyticsUtils.getInstance().tvOnlineProgramsListButtonClickEvent(data.getChannelName());
            ((TVOnlineFragment) mFragment).handleProgramListIconClick(data);
        }
    }
}
