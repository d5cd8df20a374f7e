/*
 * Adapts a list of online channel programmes into rows that show only the programme name, with the
 * time view always hidden. refreshData replaces the backing list and redraws the rows, and getView
 * colours each name to mark the one being played. That choice reads the static
 * TVOnlineProgramsFragment.isPlayingProgramId shared with the fragment: while it is null each
 * programme's own isOnlinePlaying flag decides, otherwise only the programme whose id equals it is
 * highlighted.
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
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineProgramsFragment;

import java.util.ArrayList;
import java.util.List;

public class OnlineProgramListAdapter extends BaseAdapter {
	Context context;
	OnlineData onlineData;
	List<OnlineChannelProgram> onlineChannelProgramList = new ArrayList<OnlineChannelProgram>();

	public OnlineProgramListAdapter(Context context) {
		this.context = context;
	}

	public void refreshData(OnlineData onlineData, List<OnlineChannelProgram> onlineChannelProgramList) {
		// onlineData is stored before the null check, so it changes even when the call returns
		// early without touching the list or notifying the view.
		this.onlineData = onlineData;
		if (onlineData == null || onlineChannelProgramList == null) {
			return;
		}
		this.onlineChannelProgramList = onlineChannelProgramList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return onlineChannelProgramList.size();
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
		// The item is read before any view work, so position must be below getCount().
		final OnlineChannelProgram onlineChannelProgram = onlineChannelProgramList.get(position);
		// View-holder pattern: a row is inflated and its child views looked up once, then cached
		// in the tag and reused when the list recycles the row.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.full_video_program_list_online_item, null);
			holderView.programName = (TextView) convertView.findViewById(R.id.program_name);
			holderView.programTime = (TextView) convertView.findViewById(R.id.program_time);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// With no id set, the per-item flag is used; once an id is set, getId() is compared with
		// equals, so it must not be null.
		if (TVOnlineProgramsFragment.isPlayingProgramId == null) {
			if (onlineChannelProgram.isOnlinePlaying()) {
				holderView.programName.setTextColor(ContextCompat.getColor(context, R.color.epg_actionbar_color));
			} else {
				// Each branch sets a colour, so a recycled row never keeps the highlight from its
				// previous programme.
				holderView.programName.setTextColor(ContextCompat.getColor(context, com.cyvenor.ssp.R.color.white));
			}
		} else {
			if (onlineChannelProgram.getId().equals(TVOnlineProgramsFragment.isPlayingProgramId)) {
				holderView.programName.setTextColor(ContextCompat.getColor(context, R.color.epg_actionbar_color));
			} else {
				holderView.programName.setTextColor(ContextCompat.getColor(context, com.cyvenor.ssp.R.color.white));
			}
		}
		// Hidden on every bind, not only on inflation, so a reused row never shows its time field.
		holderView.programTime.setVisibility(View.GONE);
		holderView.programName.setText(onlineChannelProgram.getText());
		return convertView;
	}

	class HolderView {
		TextView programName;
		TextView programTime;
	}
}
