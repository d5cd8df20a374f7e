/*
 * Adapts the sub-videos of a series into list rows showing each video's name, with the video being
 * played coloured in the action-bar colour. refershData ignores a null series or null sub-video
 * list and keeps the old data, otherwise it swaps in the new list and redraws. The series field is
 * null until the first accepted refresh, when the list is still empty, so getView never runs
 * without it.
 */
package com.bellanor.iptv.video.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaSeriesDetailBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ProgramListAdapter extends BaseAdapter {
	Context context;
	VodMediaSeriesDetailBean vodMediaSeriesDetailBean;
	List<VodMediaVodDetailBean> vodMediaVodDetailBeanList = new ArrayList<VodMediaVodDetailBean>();

	public ProgramListAdapter(Context context) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// position must be below getCount(); the bean supplies both the name and the vod id used
		// for highlighting.
		final VodMediaVodDetailBean vodMediaVodDetailBean = vodMediaVodDetailBeanList.get(position);
		// A row is inflated and its name view cached in the tag only once; recycled rows reuse the
		// holder.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.full_video_program_list_item, null);
			holderView.programName = (TextView) convertView.findViewById(R.id.program_name);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// White is set on every bind so a recycled row loses any highlight before the playing
		// check runs.
		holderView.programName.setTextColor(ContextCompat.getColor(context, com.cyvenor.ssp.R.color.white));
		// Rows match the current video by vod id; the row's getVodId() is dereferenced, so it must
		// be non-null whenever a current-play bean exists.
		if (vodMediaSeriesDetailBean.getCurrentPlayVodbean() != null
				&& vodMediaVodDetailBean.getVodId().equals(vodMediaSeriesDetailBean.getCurrentPlayVodbean().getVodId())) {
			holderView.programName.setTextColor(ContextCompat.getColor(context, R.color.home_actionbar_color));
		}
		holderView.programName.setText(vodMediaVodDetailBean.getVodName());
		return convertView;
	}

	class HolderView {
		TextView programName;
	}
}
