/*
 * ListView adapter with one row per radio channel, showing its picture, its name and, when it has
 * a live program, a live-now line with that program's text. Rows reuse views through a ViewHolder
 * stored as the view tag. Tapping a row's arrow icon passes the row position to
 * RadioMainChannelFragment.handleOnlineArrowClick. refreshData swaps in a new channel list and
 * redraws.
 */
package com.bellanor.iptv.home.homeonline.radio.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.home.homeonline.radio.ui.RadioMainChannelFragment;
import com.bellanor.iptv.utils.ListUtils;

import java.util.List;

public class RadioChannelListAdapter extends BaseAdapter {


    private LayoutInflater layoutInflater;
    /**
     * Null when the adapter was built with null data; getCount then reports zero, so getView is
     * never asked for a row.
     */
    private List<RadioChannelBean> channelBeanList;
    private RadioChannelDataBean data;
    private final RadioMainChannelFragment radioMainChannelFragment;

    public RadioChannelListAdapter(RadioMainChannelFragment radioMainChannelFragment, RadioChannelDataBean data) {
        this.radioMainChannelFragment = radioMainChannelFragment;
        this.data = data;
        if (data != null) {
            channelBeanList = data.getData();
        }
        layoutInflater = LayoutInflater.from(WiseTVClientApp.getInstance());
    }

    /**
     * Unlike the constructor, this reads data without a null check, so callers must pass a
     * non-null bean.
     */
    public void refreshData(RadioChannelDataBean data) {
        this.channelBeanList = data.getData();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (!ListUtils.isEmpty(channelBeanList)) {
            return channelBeanList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set; a position outside the list throws from List.get.
        if (channelBeanList != null) {
            return channelBeanList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_radio_channel_list, null);
            viewHolder.arrowImageView = (ImageView) convertView.findViewById(R.id.radio_channel_arrow_icon);
            viewHolder.imgView = (ImageView) convertView.findViewById(R.id.imgChannelPic);
            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewChannelName);
            viewHolder.textViewTime = (TextView) convertView.findViewById(R.id.textViewChannelTime);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reading the list directly relies on getView being asked only for positions below
        // getCount, which is zero when the list is null or empty.
        RadioChannelBean channelBean = channelBeanList.get(position);
        Log.d("radio", "getView:设置adapter "+channelBeanList.get(position));

        // A new listener is attached on every bind, so the captured position follows the row even
        // when the view was recycled from another position.
        viewHolder.arrowImageView.setOnClickListener(new ArrowClickListener(position));

        HomeConfig.getInstance().getImageLoader()
                .displayImage(channelBean.getPics(), viewHolder.imgView, HomeConfig.getInstance().getmOnlineLoadImageOptions());

        viewHolder.textViewName.setText(channelBean.getChannelName());


        // The live-now line needs both a non-empty program list and a live program; otherwise the
        // text is cleared so a recycled row does not keep a previous channel's text.
        if (!ListUtils.isEmpty(channelBean.getProgramslist()) && channelBean.getLiveProgram() != null) {
            viewHolder.textViewTime.setText("正在直播-" + channelBean.getLiveProgram().getText());
        } else {
            viewHolder.textViewTime.setText("");
        }

        return convertView;
    }

    /**
     * Caches the four child views found once at inflation, so later binds skip findViewById.
     */
    static class ViewHolder {
        private ImageView arrowImageView;
        private ImageView imgView;
        private TextView textViewName;
        private TextView textViewTime;
    }

    /**
     * Holds the row position from bind time and forwards it to the fragment's
     * handleOnlineArrowClick on tap.
     */
    class ArrowClickListener implements View.OnClickListener {
        int position;

        ArrowClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            radioMainChannelFragment.handleOnlineArrowClick(position);
        }
    }
}
