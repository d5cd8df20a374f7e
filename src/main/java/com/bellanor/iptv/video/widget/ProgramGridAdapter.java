/*
 * Adapts the sub-videos of a series into grid cells labelled by episode number, with the cell for
 * the video being played drawn in black text on the pressed background. refershData ignores a null
 * series or a null sub-video list and keeps the previous data, otherwise it takes both and
 * redraws. The series field stays null until the first accepted refresh, but the list is empty
 * until then too, so getCount() is 0 and getView, which reads the series, is not reached.
 */
package com.bellanor.iptv.video.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaSeriesDetailBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ProgramGridAdapter extends BaseAdapter {
	Context context;
	VodMediaSeriesDetailBean vodMediaSeriesDetailBean;
	List<VodMediaVodDetailBean> vodMediaVodDetailBeanList = new ArrayList<VodMediaVodDetailBean>();

	public ProgramGridAdapter(Context context) {
		this.context = context;
	}

	public void refershData(VodMediaSeriesDetailBean vodMediaSeriesDetailBean) {
		if (vodMediaSeriesDetailBean == null || vodMediaSeriesDetailBean.getSubvods() == null) {
			return;
		}
		this.vodMediaSeriesDetailBean = vodMediaSeriesDetailBean;
		vodMediaVodDetailBeanList = vodMediaSeriesDetailBean.getSubvods();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return vodMediaVodDetailBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// position must be below getCount(); the item is needed below to test whether it is the
		// one playing.
		final VodMediaVodDetailBean vodMediaVodDetailBean = vodMediaVodDetailBeanList.get(position);
		// Inflate and cache views in the tag only for a new cell; recycled cells reuse the cached
		// holder.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.full_video_program_grid_item, null);
			holderView.programName = (TextView) convertView.findViewById(R.id.program_name);
			holderView.layoutContent = (RelativeLayout) convertView.findViewById(R.id.layout_content);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// Colour and background are reset on every bind before the highlight test, so a recycled
		// cell does not keep the playing style of the item it last showed.
		holderView.programName.setTextColor(ContextCompat.getColor(context, com.cyvenor.ssp.R.color.white));
		holderView.layoutContent.setBackgroundResource(R.drawable.video_program_item_normal_bg);
		// Matches by vod id against the series' current-play bean; the item's getVodId() is
		// dereferenced, so it must not be null while a current video is set.
		if (vodMediaSeriesDetailBean.getCurrentPlayVodbean() != null
				&& vodMediaVodDetailBean.getVodId().equals(vodMediaSeriesDetailBean.getCurrentPlayVodbean().getVodId())) {
			holderView.programName.setTextColor(ContextCompat.getColor(context, R.color.black));
			holderView.layoutContent.setBackgroundResource(R.drawable.video_program_item_pressed_bg);
		}
		// The label is the 1-based position, not a field of the bean: position 0 shows "1",
		// position 9 shows "10".
		holderView.programName.setText(String.valueOf(position + 1));
		return convertView;
	}

	class HolderView {
		TextView programName;
		RelativeLayout layoutContent;
	}
}
