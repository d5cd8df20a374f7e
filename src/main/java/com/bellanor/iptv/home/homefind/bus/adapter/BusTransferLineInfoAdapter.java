/*
 * Renders the steps of one transit route as a vertical list. Every row inflates one layout that
 * holds four sections: start, walk, bus and end. getView shows exactly one section per branch,
 * chosen from the row position and the step's transitRouteStepType. Bus steps fill a nested
 * ListView of passed stations and resize it to its full content height with
 * setListViewHeightBasedOnChildren. A real-time button calls back into the owning fragment's
 * searchBusData with that step's vehicle info.
 */
package com.bellanor.iptv.home.homefind.bus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.bus.bean.BusTransferLineStepBean;
import com.bellanor.iptv.home.homefind.bus.fragment.transfer.BusTransferLineInfoFragment;

import java.util.List;

public class BusTransferLineInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	/**
	 * Index 0 is read as the route start and the last index as the route end. The steps in between
	 * are walking, bus or subway segments.
	 */
	private List<BusTransferLineStepBean> steplist;
	
	/**
	 * Used both for its activity when building the nested station adapters and as the target of
	 * the real-time bus callback.
	 */
	private final BusTransferLineInfoFragment context;
	
	public BusTransferLineInfoAdapter(List<BusTransferLineStepBean> steplist, BusTransferLineInfoFragment context) {
		this.steplist = steplist;
		this.context = context;
		inflater = LayoutInflater.from(WiseTVClientApp.getInstance());
	}

	@Override
	public int getCount() {
		return steplist.size();
	}

	@Override
	public Object getItem(int position) {
		return steplist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;

		// Declared final so the click listener created below captures the step for this position.
		final BusTransferLineStepBean stepBean = steplist.get(position);
		
		// All section views are looked up once per inflated row. Each branch below sets the
		// visibility of all four sections, so a recycled row never shows a leftover section.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_bus_transfer_line_info_list_item, null);
			
			holder.startLayout = (RelativeLayout) convertView.findViewById(R.id.bus_transfer_start_layout);
			holder.walkLayout = (RelativeLayout) convertView.findViewById(R.id.bus_transfer_walk_layout);
			holder.busLayout = (RelativeLayout) convertView.findViewById(R.id.bus_transfer_morebus_layout);
			holder.endLayout = (RelativeLayout) convertView.findViewById(R.id.bus_transfer_end_layout);
			
			holder.walkIcon = (ImageView) convertView.findViewById(R.id.bus_transfer_walk_icon);
			holder.endIcon = (ImageView) convertView.findViewById(R.id.bus_transfer_line_info_end_icon);
			
			holder.startTitleTv = (TextView) convertView.findViewById(R.id.bus_transfer_start_title);
			holder.walkTitleTv = (TextView) convertView.findViewById(R.id.bus_transfer_walk_title);
			holder.busStartTitleTv = (TextView) convertView.findViewById(R.id.bus_transfer_morebus_start_title);
			holder.busSubTitleTv = (TextView) convertView.findViewById(R.id.bus_transfer_morebus_start_subtitle);
			holder.busEndTitleTv = (TextView) convertView.findViewById(R.id.bus_transfer_morebus_end_title);
			holder.endTitleTv = (TextView) convertView.findViewById(R.id.bus_transfer_end_title);
			
			holder.expandBtn = (CheckBox) convertView.findViewById(R.id.bus_transfer_expand_btn);
			holder.expandContentListView = (ListView) convertView.findViewById(R.id.expandable_view_content_listview);
			
			holder.stationNumTv = (TextView) convertView.findViewById(R.id.bus_transfer_morebus_stationnum);
			
			holder.realTimeIv = (ImageView) convertView.findViewById(R.id.bus_transfer_real_time_bus_btn);

			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
//		position这个参数很重要
//		传入第一个时，即为起点
//		传入最后一个时，step中没有这个数据，即为终点
//		传入中间的情况，根据transitRouteStepType的值进行判断
			
		if (position == 0) {
			// The first position is always shown as the start, whatever its step type, because
			// this check runs before any type check.
			holder.startLayout.setVisibility(View.VISIBLE);
			holder.walkLayout.setVisibility(View.GONE);
			holder.busLayout.setVisibility(View.GONE);
			holder.endLayout.setVisibility(View.GONE);
			holder.startTitleTv.setText("起点(" + stepBean.getStartAddr() + ")");
			
		} else if (position == 1 && stepBean.getTransitRouteStepType() != null && stepBean.getTransitRouteStepType().equals("WAKLING")) {
			// A walking step directly after the start uses the first walk icon. Later walking
			// steps fall to the next branch and use the second icon.
			holder.walkLayout.setVisibility(View.VISIBLE);
			holder.startLayout.setVisibility(View.GONE);
			holder.busLayout.setVisibility(View.GONE);
			holder.endLayout.setVisibility(View.GONE);
			holder.walkIcon.setImageResource(R.drawable.bus_transfer_line_info_walk_icon1);
			
			holder.walkTitleTv.setText("步行" + stepBean.getDistance() + "米");
			
		} else if (stepBean.getTransitRouteStepType() != null && stepBean.getTransitRouteStepType().equals("WAKLING")) {
			holder.startLayout.setVisibility(View.GONE);
			holder.busLayout.setVisibility(View.GONE);
			holder.endLayout.setVisibility(View.GONE);
			holder.walkLayout.setVisibility(View.VISIBLE);
			holder.walkIcon.setImageResource(R.drawable.bus_transfer_line_info_walk_icon2);
			
			holder.walkTitleTv.setText("步行" + stepBean.getDistance() + "米");
			
		} else if (stepBean.getTransitRouteStepType() != null && stepBean.getTransitRouteStepType().equals("BUSLINE")) {
			// Bus steps show the expand toggle and, when station names exist, a nested list of the
			// passed stations.
			holder.walkLayout.setVisibility(View.GONE);
			holder.startLayout.setVisibility(View.GONE);
			holder.endLayout.setVisibility(View.GONE);
			holder.busLayout.setVisibility(View.VISIBLE);
			holder.expandBtn.setVisibility(View.VISIBLE);
			holder.busStartTitleTv.setText("在" + stepBean.getBusTransferVehicleInfoBean().getStartStation() + "站上车");
			holder.busEndTitleTv.setText(stepBean.getBusTransferVehicleInfoBean().getEndStation() + "站下车");
			holder.busSubTitleTv.setText(stepBean.getBusTransferVehicleInfoBean().getSubTitle());
			if (stepBean.getBusTransferVehicleInfoBean().getStationNameList() != null) {//有站点数据才填充展开列表
				// The nested list gets a fresh ArrayAdapter on every bind, so a recycled row
				// always shows this step's stations.
				holder.expandContentListView.setAdapter(new ArrayAdapter<String>(context.getActivity(), R.layout.bus_transfer_expandable_content_list_item, R.id.bus_transfer_station_name, stepBean.getBusTransferVehicleInfoBean().getStationNameList()));
				holder.stationNumTv.setText(stepBean.getBusTransferVehicleInfoBean().getPassStationNum() + "站");
				// Runs after setAdapter because the height is summed from the adapter's own item
				// views.
				setListViewHeightBasedOnChildren(holder.expandContentListView);
				
				if (stepBean.getBusTransferVehicleInfoBean().getBusLineBean() != null) {//获取了公交车线路信息
					// The real-time button appears only when a bus line object is attached to the
					// vehicle info. Otherwise it stays INVISIBLE so the row keeps its layout
					// space.
					holder.realTimeIv.setVisibility(View.VISIBLE);
				} else {
					holder.realTimeIv.setVisibility(View.INVISIBLE);
				}
			} else {
				// Clearing the adapter and the count stops a recycled row from showing another bus
				// step's stations.
				holder.expandContentListView.setAdapter(null);
				holder.stationNumTv.setText("");
				holder.realTimeIv.setVisibility(View.INVISIBLE);
			}
			
		} else if (stepBean.getTransitRouteStepType() != null && stepBean.getTransitRouteStepType().equals("SUBWAY")) {
			
			// Subway steps reuse the bus section but hide the expand toggle and remove the
			// real-time button with GONE. No station list is bound in this case.
			holder.walkLayout.setVisibility(View.GONE);
			holder.startLayout.setVisibility(View.GONE);
			holder.endLayout.setVisibility(View.GONE);
			holder.busLayout.setVisibility(View.VISIBLE);
			holder.expandBtn.setVisibility(View.INVISIBLE);
			holder.busStartTitleTv.setText("在" + stepBean.getBusTransferVehicleInfoBean().getStartStation() + "站上车");
			holder.busEndTitleTv.setText(stepBean.getBusTransferVehicleInfoBean().getEndStation() + "站下车");
			holder.busSubTitleTv.setText(stepBean.getBusTransferVehicleInfoBean().getSubTitle());

			holder.stationNumTv.setText(stepBean.getBusTransferVehicleInfoBean().getPassStationNum() + "站");
			
			holder.realTimeIv.setVisibility(View.GONE);
			
		} else if (position == steplist.size() - 1) {
			// Reached only when the last step has no recognised type, since the type checks run
			// first. The end icon follows the previous step: the first icon after a walking step,
			// the second icon otherwise.
			if (steplist.get(position - 1) != null && "WAKLING".equals(steplist.get(position - 1).getTransitRouteStepType())) {
				holder.endIcon.setImageResource(R.drawable.bus_transfer_line_info_end_icon1);
			} else {
				holder.endIcon.setImageResource(R.drawable.bus_transfer_line_info_end_icon2);
			}
			
			holder.walkLayout.setVisibility(View.GONE);
			holder.busLayout.setVisibility(View.GONE);
			holder.startLayout.setVisibility(View.GONE);
			holder.endLayout.setVisibility(View.VISIBLE);
			holder.endTitleTv.setText("终点(" + stepBean.getEndAddr() + ")");
		}
		
		
		// A new listener is set on every bind, replacing the old one, so a recycled row always
		// passes the current step's vehicle info to the fragment.
		holder.realTimeIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                context.searchBusData(stepBean.getBusTransferVehicleInfoBean());
			}
		});
		
		
		return convertView;
	}
	
	
	static class ViewHolder {
		public RelativeLayout startLayout;
		public RelativeLayout walkLayout;
		public RelativeLayout busLayout;
		public RelativeLayout endLayout;
		
		public ImageView walkIcon;
		public ImageView endIcon;
		
		public TextView startTitleTv;
		public CheckBox expandBtn;
		public TextView walkTitleTv;
		public TextView busStartTitleTv;
		public TextView busSubTitleTv;
		public TextView busEndTitleTv;
		public TextView endTitleTv;
		
		public ListView expandContentListView;
		
		public TextView stationNumTv;//站内数
		
		public ImageView realTimeIv;
		
	}
    
	
	/**
	 * Sets the ListView height to the sum of all its item heights plus the dividers, so the nested
	 * station list shows every item at once. Without this, a ListView inside a list row gets too
	 * little height to show all its items.
	 */
	public static void  setListViewHeightBasedOnChildren(ListView listView) {  
	    // 获取ListView对应的Adapter  
	    ListAdapter listAdapter = listView.getAdapter();   
	    if (listAdapter == null) {  
	        // pre-condition  
	        return;  
	    }  
	  
	    int totalHeight = 0;  
	    for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
	        // Each item view is built fresh and measured with 0,0, which means an unspecified size
	        // and so gives each item its natural height.
	        View listItem = listAdapter.getView(i, null, listView);  
	        listItem.measure(0, 0); // 计算子项View 的宽高  
	        totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
	    }  
	  
	    ViewGroup.LayoutParams params = listView.getLayoutParams();  
	    // For example, three 40px items with a 1px divider give 120 + 1 × 2 = 122px.
	    params.height = totalHeight  
	            + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
	    // listView.getDividerHeight()获取子项间分隔符占用的高度  
	    // params.height最后得到整个ListView完整显示需要的高度  
	    listView.setLayoutParams(params);  
	}  
	
}
