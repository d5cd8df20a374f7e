/*
 * Backs the schedule list with one flat list: TV live reservations first, then radio reservations,
 * both loaded from the schedule table when refershData runs. While loading, it sets flags on the
 * beans that getView reads to show headers. isFirst marks the first bean of each kind, and
 * isChildFirst marks the first bean dated today and the first dated tomorrow within each kind.
 * Checkbox visibility and checked state are also kept on the beans, so they survive view recycling
 * and apply to all rows at once. Every method that changes the list or these flags ends with
 * notifyDataSetChanged.
 */
package com.bellanor.iptv.home.homeuser.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeuser.schedule.database.DBResultProgramBean;
import com.bellanor.iptv.home.homeuser.schedule.database.OnlineScheduleTableUtils;
import com.bellanor.iptv.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListAdapter extends BaseAdapter{
	Context mContext;

	/**
	 * The adapter's only row source; getCount, getItem and getView all index into it.
	 */
	List<DBResultProgramBean>	dbResultProgramBeanList = new ArrayList<DBResultProgramBean>();
	
	public ScheduleListAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * Returns the same list instance rather than a copy, so a caller that changes it must also
	 * trigger a data-set change.
	 */
	public List<DBResultProgramBean> getDbResultProgramBeanList() {
		return dbResultProgramBeanList;
	}
	
	/**
	 * Clearing first keeps repeated refreshes from duplicating rows.
	 */
	public void refershData() {
		dbResultProgramBeanList.clear();
		//获取电视直播预定
		List<DBResultProgramBean> dbResultProgramList = OnlineScheduleTableUtils.getInstance().findAllSchedulProgramsTVOnline();
		// The size check keeps an empty result from throwing on get(0); the query result itself is
		// used without a null check.
		if(dbResultProgramList.size()>0){
			dbResultProgramList.get(0).setIsFirst(1);//设置电视直播预定的第一条
		}
		boolean isTodFlag = false;
		boolean isTomFlag = false;

		//是否是设置电视直播预定的当天与明天的第一条
		for (DBResultProgramBean dbResultProgramBean : dbResultProgramList) {
			//显示日期的第一条
			String bean = TimeUtil.getProgramTimeStrMMDD(dbResultProgramBean.getProgramScheduleDate());
			// Dates are compared as month-day strings, so only the first bean for today and the
			// first for tomorrow get a date header; for beans dated today, today, tomorrow, the
			// first and third are marked. Beans of any other date get no header here.
			if(bean.equals(TimeUtil.getTodayTimeStrMMDD())&&(!isTodFlag)){
				dbResultProgramBean.setIsChildFirst(1);
				isTodFlag = true;
			}
			if(bean.equals(TimeUtil.getTomTimeStrMMDD())&&(!isTomFlag)){
				dbResultProgramBean.setIsChildFirst(1);
				isTomFlag = true;
			}
			// Once both headers are found, the remaining beans need no check.
			if(isTodFlag&&isTomFlag){
				break;
			}
		}
		dbResultProgramBeanList.addAll(dbResultProgramList);
		//获取广播预定
		List<DBResultProgramBean> dbResultProgramList2 = OnlineScheduleTableUtils.getInstance().findAllSchedulProgramsRadio();
		if(dbResultProgramList2.size()>0){
			dbResultProgramList2.get(0).setIsFirst(1);//设置广播预定的第一条
		}
		boolean isTodFlag1 = false;
		boolean isTomFlag2 = false;
		//是否是设置广播预定的当天与明天的第一条
		for (DBResultProgramBean dbResultProgramBean : dbResultProgramList2) {
			//显示日期的第一条
			String bean = TimeUtil.getProgramTimeStrMMDD(dbResultProgramBean.getProgramScheduleDate());
			if(bean.equals(TimeUtil.getTodayTimeStrMMDD())&&(!isTodFlag1)){
				dbResultProgramBean.setIsChildFirst(1);
				isTodFlag1 = true;
			}
			if(bean.equals(TimeUtil.getTomTimeStrMMDD())&&(!isTomFlag2)){
				dbResultProgramBean.setIsChildFirst(1);
				isTomFlag2 = true;
			}
			if(isTodFlag1&&isTomFlag2){
				break;
			}
		}

		dbResultProgramBeanList.addAll(dbResultProgramList2);
		notifyDataSetChanged();
	}
	
	/**
	 * Only the bean flag is changed; each row applies it the next time getView runs.
	 */
	public void showCheckBoxSchedules(boolean isShowCheckBoxSchedules) {
		for (DBResultProgramBean dbResultProgramBean : dbResultProgramBeanList) {
			if(isShowCheckBoxSchedules) {
				dbResultProgramBean.setIsShowChecked(1);
			} else {
				dbResultProgramBean.setIsShowChecked(0);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Selects or clears every row at once, including rows whose checkbox is hidden.
	 */
	public void checkBoxSchedules(boolean isCheckBoxSchedules) {
		for (DBResultProgramBean dbResultProgramBean : dbResultProgramBeanList) {
			if(isCheckBoxSchedules) {
				dbResultProgramBean.setIsChecked(1);
			} else {
				dbResultProgramBean.setIsChecked(0);
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		int size = 0;		
			size = dbResultProgramBeanList.size();
		return size;
	}

	@Override
	public DBResultProgramBean getItem(int position) {
		return dbResultProgramBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		View convertView;
		HolderView holderView;
		DBResultProgramBean dBResultProgramBean = dbResultProgramBeanList.get(position);
		// A new row is inflated with a null parent and its child views are cached in a HolderView
		// tag, so recycled rows skip the findViewById calls.
		if (view == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.schedule_list_item, null);
			holderView.scheduleTypeTitle = (TextView) convertView.findViewById(R.id.schedule_type_title);
			holderView.scheduleDateTitle = (TextView) convertView.findViewById(R.id.schedule_date_title);
			holderView.schedulePprogramNameTextView = (TextView) convertView.findViewById(R.id.schedule_program_name_textView);
			holderView.schedulePointImageView = (ImageView) convertView.findViewById(R.id.schedule_point_imageView);
			holderView.scheduleParentDateTitle = (TextView) convertView.findViewById(R.id.schedule_date_parent_title);
			holderView.scheduleParentTitle = (LinearLayout) convertView.findViewById(R.id.schedule_parent_title);
			holderView.tempLine = (ImageView) convertView.findViewById(R.id.temp_line);
			holderView.tempMainLine = (ImageView) convertView.findViewById(R.id.temp_main_line);
			holderView.tvScheduleItemCheckbox = (CheckBox)convertView.findViewById(R.id.tv_schedule_item_checkbox);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) view.getTag();
			convertView = view;
		}
		//电视直播预定
		if(dBResultProgramBean.getProgramScheduleType().equals("0")){
			// The first TV row shows the section title and hides the separator line. Every branch
			// sets both states because a recycled row may still carry another row's visibility.
			if(dBResultProgramBean.getIsFirst()==1){
				holderView.tempMainLine.setVisibility(View.GONE);
				holderView.scheduleTypeTitle.setVisibility(View.VISIBLE);
				holderView.scheduleTypeTitle.setText("电视直播预定");
			}else{
				holderView.tempMainLine.setVisibility(View.VISIBLE);
				holderView.scheduleTypeTitle.setVisibility(View.GONE);
			}
			//显示日期的第一条
			if(dBResultProgramBean.getIsChildFirst()==1){
				holderView.tempLine.setVisibility(View.VISIBLE);
				holderView.scheduleParentTitle.setVisibility(View.VISIBLE);
			}else{
				holderView.tempLine.setVisibility(View.GONE);
				holderView.scheduleParentTitle.setVisibility(View.GONE);
			}

		}
		//广播预定
		if(dBResultProgramBean.getProgramScheduleType().equals("1")){
			// Radio rows use the same header rules as TV rows, with their own section title.
			if(dBResultProgramBean.getIsFirst()==1){
				holderView.tempMainLine.setVisibility(View.GONE);
				holderView.scheduleTypeTitle.setVisibility(View.VISIBLE);
				holderView.scheduleTypeTitle.setText("广播预定");
			}else{
				holderView.tempMainLine.setVisibility(View.VISIBLE);
				holderView.scheduleTypeTitle.setVisibility(View.GONE);

			}
			//显示日期的第一条
			if(dBResultProgramBean.getIsChildFirst()==1){
				holderView.tempLine.setVisibility(View.VISIBLE);
				holderView.scheduleParentTitle.setVisibility(View.VISIBLE);
			}else{
				holderView.tempLine.setVisibility(View.GONE);
				holderView.scheduleParentTitle.setVisibility(View.GONE);
			}

		}
		// Date, time and name are set on every row, even when the date header stays hidden.
		holderView.scheduleParentDateTitle.setText(TimeUtil.getProgramTimeStrMMDDStr(dBResultProgramBean.getProgramScheduleDate()));
		holderView.scheduleDateTitle.setText(TimeUtil.getProgramTimeStrHHMM(dBResultProgramBean.getProgramScheduleDate()));
		holderView.schedulePprogramNameTextView.setText(dBResultProgramBean.getProgramName());
		
		//设置CheckBox是否显示和选中
		if(dBResultProgramBean.getIsShowChecked() == 1) {
			// Both checkbox visibility and checked state are taken from the bean on every bind, so
			// a recycled row never keeps the previous row's selection.
			holderView.tvScheduleItemCheckbox.setVisibility(View.VISIBLE);
		} else {
			holderView.tvScheduleItemCheckbox.setVisibility(View.GONE);
		}
		if(dBResultProgramBean.getIsChecked() == 1) {
			holderView.tvScheduleItemCheckbox.setChecked(true);
		} else {
			holderView.tvScheduleItemCheckbox.setChecked(false);
		}
		

		return convertView;
		
	}
	
	/**
	 * Holds the inflated child views of one row, stored as the row's tag.
	 */
	class HolderView {
		TextView scheduleTypeTitle;
		TextView scheduleDateTitle;
		TextView scheduleParentDateTitle;
		TextView schedulePprogramNameTextView;
		ImageView schedulePointImageView;
		LinearLayout scheduleParentTitle;
		CheckBox tvScheduleItemCheckbox;
		ImageView tempLine;
		ImageView tempMainLine;
	}

}
