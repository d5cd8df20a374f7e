/*
 * A full-screen, transparent popup that shows channel names on a cyclic wheel so a radio clock's
 * channel can be picked. The caller supplies the clock item and the channel data through the
 * setters, then calls refresh. refresh loads the channel list into the adapter and preselects the
 * channel whose name matches the clock's. When a scroll ends, the listener receives the channel at
 * the wheel's current index, taken from the same channel data. A click on the root view dismisses
 * the popup.
 */
package com.bellanor.iptv.home.homeonline.radio.player.clock;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.holoWheel.AbstractWheelTextAdapter;
import com.holoWheel.OnWheelScrollListener;
import com.holoWheel.WheelView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioClockItemBean;

import java.util.ArrayList;
import java.util.List;

public class RadioClockChannelChangePopupWindow extends PopupWindow{
	private OnClockChannelChangeListener channelChangeListener;
	private WheelView channelWheelView;
	private View popRootView;
	private Context context;
	private RadioChannelDataBean channelDataBean;
	private RadioClockItemBean clockItemBean;
	private ChannelNameAdapter channelNameAdapter;
	
	/**
	 * Called once per finished scroll with the channel now under the wheel's selection.
	 */
	public interface OnClockChannelChangeListener{
		public void onChannelChange(RadioChannelBean channel);
	}
	
	/**
	 * Supplies wheel rows from a list of channels, showing each one's channel name in the
	 * channel_name text view.
	 */
	class ChannelNameAdapter extends AbstractWheelTextAdapter{
		List<RadioChannelBean> channelBeans = new ArrayList<RadioChannelBean>();

		public ChannelNameAdapter(Context context) {
			super(context, R.layout.channel_name_wheel_layout, 0);
			setItemTextResource(R.id.channel_name);
		}
		
		public void updateData(List<RadioChannelBean> channelBeans){
			// Only the list reference is stored. getItemsCount and getItemText read it directly,
			// so the list must not be null.
			this.channelBeans = channelBeans;
		}
		
		@Override
		public View getItem(int index, View convertView, ViewGroup group) {
			return super.getItem(index, convertView, group);
		}

		@Override
		public int getItemsCount() {
			return channelBeans.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return channelBeans.get(index).getChannelName();
		}
	}
	
	public RadioClockChannelChangePopupWindow(Context context) {
		super(context); 
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popRootView = inflater.inflate(R.layout.radio_clock_channel_change_popup_window, null);
		popRootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		initPopupWindow();
	}
	
	private void initPopupWindow() {
        this.setContentView(popRootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The background drawable is fully transparent, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        
        channelWheelView = (WheelView)popRootView.findViewById(R.id.channel_wheel_view);
        channelWheelView.setWheelBackground(R.drawable.wheel_bg_holo);
        channelWheelView.setWheelForeground(R.drawable.wheel_val_holo);
        channelWheelView.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        
        channelNameAdapter = new ChannelNameAdapter(context);
        channelWheelView.setViewAdapter(channelNameAdapter);
        // With cyclic on, scrolling past the last channel wraps around to the first.
        channelWheelView.setCyclic(true);
        channelWheelView.addScrollingListener(new OnWheelScrollListener(){

			@Override
			public void onScrollingFinished(WheelView wheel) {
				if(null != channelChangeListener){
					// The wheel index is valid for channelDataBean.getData() only because refresh
					// gave the adapter that same list. Replacing the data without calling refresh
					// again can make the index point to a different channel or run past the end.
					channelChangeListener.onChannelChange(channelDataBean.getData().get(wheel.getCurrentItem()));
				}
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}
        	
        });
        
        //响应点击其他区域
		popRootView.setOnClickListener(new View.OnClickListener() {
			// The root view fills the window, so a click anywhere it receives closes the popup.
			public void onClick(View v) { 
				dismiss();
			} 
		});
	}
	
	/**
	 * Does nothing until both beans are set. It resets the selection to item 0 and then checks
	 * every channel. Each name match moves the selection, so the last match wins, and with no
	 * match item 0 stays selected. For example, with channels A, B, C and a clock on B, item 1 is
	 * selected.
	 */
	public void refresh(){
		if(null != channelDataBean && null != clockItemBean){
			List<RadioChannelBean> channelBeans = channelDataBean.getData();
			channelNameAdapter.updateData(channelBeans);
			channelWheelView.setViewAdapter(channelNameAdapter);
			// All channels are set to be visible at once, one wheel row per channel.
			channelWheelView.setVisibleItems(channelBeans.size());
			channelWheelView.setCurrentItem(0);
			String name = clockItemBean.getChannelName();
			for (int i = 0; i < channelBeans.size(); i++) {
				if(channelBeans.get(i).getChannelName().equals(name)){
					//found
					channelWheelView.setCurrentItem(i);
				}
			}
		}
	}
	
	public void setRadioClockItemBean(RadioClockItemBean clockItemBean){
		this.clockItemBean = clockItemBean;
	}
	
	public void setRadioChannelDataBean(RadioChannelDataBean channelDataBean){
		this.channelDataBean = channelDataBean;
	}
	
	public void setChannelChangeListener(OnClockChannelChangeListener channelChangeListener){
		this.channelChangeListener = channelChangeListener;
	}

}
