/*
 * Binds each watch-history record to a recycled list row, choosing which of the poster, icon, VIP
 * badge, progress bar and progress text to show from the record's media type string. The adapter
 * holds the caller's list object rather than a copy, so the owning fragment edits that list and
 * then calls notifyDataSetChanged. The public isEditState flag, set by that owner, decides whether
 * each row shows its checkbox. Rows reuse a HolderView kept in the view tag, and the poster
 * ImageView's own tag remembers the last poster URL loaded into it, so an unchanged poster is not
 * requested again.
 */
package com.bellanor.iptv.home.homeuser.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.record.bean.RecordDBResultBean;
import com.bellanor.iptv.utils.StringUtils;

import java.util.List;

/**
 * 最近观看Adapter
 * 
 */

public class RecordAdapter extends BaseAdapter
{
	
	private final Context mContext;
	/**
	 * This is the same list object the fragment fills and edits, so row count and order follow the
	 * fragment's changes without any copy step.
	 */
	private final List<RecordDBResultBean> mList;
	/**
	 * The fragment toggles this flag; rows read it only while binding, so a change appears only
	 * after notifyDataSetChanged.
	 */
	public boolean isEditState = false;
	
	public RecordAdapter(Context context, List<RecordDBResultBean> mList)
	{
		mContext = context;
		this.mList = mList;
	}
	
	@Override
	public int getCount()
	{
		return mList.size();
	}
	
	@Override
	public Object getItem(int i)
	{
		return mList.get(i);
	}
	
	@Override
	public long getItemId(int i)
	{
		// The position serves as the id, so ids shift when earlier rows are deleted.
		return i;
	}
	
	@Override
	public View getView(int i, View convertView , ViewGroup viewgroup)
	{
		View view = convertView;
		final RecordDBResultBean data = mList.get(i);
		HolderView hv = null;
		// A row is inflated only when no recycled view is offered; the holder caches its child
		// views so findViewById runs once per inflated row.
		if (view == null)
		{
			hv = new HolderView();
			view = LayoutInflater.from(mContext).inflate(R.layout.fragment_record_listitem, null);
			hv.iconImageView = (ImageView) view.findViewById(R.id.record_item_icon_iv);
			hv.posterImageView = (ImageView)view.findViewById(R.id.record_item_poster_iv);
			hv.vipImageView =(ImageView)view.findViewById(R.id.record_item_vip_icon_iv);
			hv.titleTv = (TextView)view.findViewById(R.id.record_item_title_tv);
			hv.checkBox = (CheckBox)view.findViewById(R.id.record_list_item_checkbox);
			hv.progressBar =(ProgressBar)view.findViewById(R.id.record_item_icon_progressbar);
			hv.timeTv = (TextView)view.findViewById(R.id.record_item_time_tv);
			hv.progressInfoTv = (TextView)view.findViewById(R.id.record_item_progress_tv);
			view.setTag(hv);
		}
		else
		{
			hv = (HolderView)view.getTag();
		}
		// Every visibility and checked state is written on each bind, in both directions, because
		// a recycled row keeps whatever the previous record left on it.
		if(isEditState){
			hv.checkBox.setVisibility(View.VISIBLE);
		}else{
			hv.checkBox.setVisibility(View.GONE);
		}
		if(data.isChecked()){
			hv.checkBox.setChecked(true);
		}else{
			hv.checkBox.setChecked(false);
		} 
		hv.titleTv.setText(data.getMediaName());
		// Progress must be a decimal integer string, or parseInt throws here; each branch below
		// parses it again.
		hv.progressBar.setProgress(Integer.parseInt(data.getProgress()));
		// Cuts the time text at its last colon, so a value ending in "18:05:32" displays ending in
		// "18:05". The value must contain a colon, because lastIndexOf returns -1 otherwise and
		// substring then throws.
		String observeTime =data.getCreateTime().substring(0, data.getCreateTime().lastIndexOf(":"));
		hv.timeTv.setText(observeTime);
		// Both progress views are made visible again here because the type "5" branch hides them,
		// and a recycled row may come from such a record.
		hv.progressInfoTv.setVisibility(View.VISIBLE);
		hv.progressBar.setVisibility(View.VISIBLE);
		// Types "1" and "0" show a fixed drawable icon and hide the poster and badge. A type
		// string matched by no branch leaves icons and poster as the recycled row had them, and a
		// null type throws here.
		if(data.getMediaType().equals("1")){
			hv.posterImageView.setVisibility(View.GONE);
			hv.vipImageView.setVisibility(View.GONE);
			hv.iconImageView.setVisibility(View.VISIBLE);
			hv.iconImageView.setImageResource(R.drawable.radio_live_program_icon);
			// Progress of 100 or more shows the finished label and sets the bar to 100, so a
			// stored "120" displays as finished rather than as 120 percent.
			if(Integer.parseInt(data.getProgress())>=100){
				hv.progressInfoTv.setText("已看完");
				hv.progressBar.setProgress(100);
			}else{
				hv.progressInfoTv.setText("观看" +data.getProgress()+"%");
			}
		}else if(data.getMediaType().equals("0")){
			hv.posterImageView.setVisibility(View.GONE);
			hv.vipImageView.setVisibility(View.GONE);
			hv.iconImageView.setVisibility(View.VISIBLE);
			hv.iconImageView.setImageResource(R.drawable.online_program_icon);
			if(Integer.parseInt(data.getProgress())>=100){
				hv.progressInfoTv.setText("已看完");
				hv.progressBar.setProgress(100);
			}else{
				hv.progressInfoTv.setText("观看" +data.getProgress()+"%");
			}
		}else if(data.getMediaType().equals("2")){
			hv.posterImageView.setVisibility(View.VISIBLE);
			hv.iconImageView.setVisibility(View.INVISIBLE);
			hv.progressInfoTv.setVisibility(View.VISIBLE);
			if(data.isVip()){
				hv.vipImageView.setVisibility(View.VISIBLE);
			}else{
				hv.vipImageView.setVisibility(View.GONE);
			}
			if(Integer.parseInt(data.getProgress())>=100){
				hv.progressInfoTv.setText("已看完");
				hv.progressBar.setProgress(100);
			}else{
				hv.progressInfoTv.setText("观看" +data.getProgress()+"%");
			}
			String multiPoster =data.getMediaPoster();
			// The poster is requested only when the view's tag differs from this URL, and a null
			// URL always triggers a load. The tag is set afterwards, so the next bind of the same
			// URL on this view skips the request.
			if(hv.posterImageView.getTag() == null || multiPoster == null
					|| !hv.posterImageView.getTag().equals(multiPoster)){
				HomeConfig.getInstance().getImageLoader().displayImage(multiPoster,
						hv.posterImageView, HomeConfig.getInstance().getmSPRELoadImageOptions());
				hv.posterImageView.setTag(multiPoster);
			}
		}else if(data.getMediaType().equals("3")){
			hv.posterImageView.setVisibility(View.VISIBLE);
			hv.iconImageView.setVisibility(View.INVISIBLE);
			hv.progressInfoTv.setVisibility(View.VISIBLE);
			if(data.isVip()){
				hv.vipImageView.setVisibility(View.VISIBLE);
			}else{
				hv.vipImageView.setVisibility(View.GONE);
			}
			if(!StringUtils.isEmpty(data.getSceneNum())){
				int res =Integer.parseInt(data.getSceneNum());  //选集数
				// The stored episode value is one less than the number shown, so a stored "0" is
				// displayed as episode 1 in the "观看至N集" label.
				res ++;
				if(Integer.parseInt(data.getProgress())>=100){
					hv.progressInfoTv.setText("观看至"+res+"集，已看完");
					hv.progressBar.setProgress(100);
				}else{
					hv.progressInfoTv.setText("观看至"+res+"集，观看" +data.getProgress()+"%");
				}
			}else{
				// Without an episode number, only the exact text "100" counts as finished here, so
				// a value such as "120" takes the percentage label.
				if(data.getProgress().equals("100")){
					hv.progressInfoTv.setText("已看完");
					hv.progressBar.setProgress(100);
				}else{
					hv.progressInfoTv.setText("观看" +data.getProgress()+"%");
				}
			}
			String tvPoster =data.getMediaPoster();
			if(hv.posterImageView.getTag() == null || tvPoster == null
					|| !hv.posterImageView.getTag().equals(tvPoster)){
				HomeConfig.getInstance().getImageLoader().displayImage(tvPoster,
						hv.posterImageView, HomeConfig.getInstance().getmSPRELoadImageOptions());
				hv.posterImageView.setTag(tvPoster);
			}
		}else if(data.getMediaType().equals("4") || data.getMediaType().equals("6")){
			hv.posterImageView.setVisibility(View.VISIBLE);
			hv.vipImageView.setVisibility(View.GONE);
			hv.iconImageView.setVisibility(View.INVISIBLE);
			hv.progressInfoTv.setVisibility(View.VISIBLE);
			String videoPoster =data.getMediaPoster();
			if(Integer.parseInt(data.getProgress())>=100){
				hv.progressInfoTv.setText("已看完");
				hv.progressBar.setProgress(100);
			}else{
				hv.progressInfoTv.setText("观看" +data.getProgress()+"%");
			}
			if(hv.posterImageView.getTag() == null || videoPoster == null
					|| !hv.posterImageView.getTag().equals(videoPoster)){
				HomeConfig.getInstance().getImageLoader().displayImage(videoPoster,
						hv.posterImageView, HomeConfig.getInstance().getmSPRELoadImageOptions());
				hv.posterImageView.setTag(videoPoster);
			}
		}else if(data.getMediaType().equals("5")){
			hv.posterImageView.setVisibility(View.VISIBLE);
			hv.vipImageView.setVisibility(View.GONE);
			hv.iconImageView.setVisibility(View.INVISIBLE);
			hv.progressInfoTv.setVisibility(View.GONE);
			hv.progressBar.setVisibility(View.GONE);
			String multiPoster =data.getMediaPoster();
			if(hv.posterImageView.getTag() == null || multiPoster == null
					|| !hv.posterImageView.getTag().equals(multiPoster)){
				HomeConfig.getInstance().getImageLoader().displayImage(multiPoster,
						hv.posterImageView, HomeConfig.getInstance().getmSPRELoadImageOptions());
				hv.posterImageView.setTag(multiPoster);
			}
		}
		return view;
	}
	
	
	/**
	 * Holds one row's child views, stored as that row's tag so a recycled row skips the lookups.
	 */
	class HolderView
	{
		
		ImageView posterImageView;
		ImageView vipImageView;
		ImageView iconImageView;
		TextView titleTv;
		TextView timeTv;
		CheckBox checkBox;
		ProgressBar progressBar;
		TextView progressInfoTv;
	}
	
}
