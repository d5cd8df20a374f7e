/*
 * Builds the list of upcoming reservations from a response string. It takes the text from the
 * first '[' to the last ']', parses it with Gson as a list of maps and turns each map into an
 * EPGReserveItem. Items whose time has already passed are skipped, and each kept item gets a day
 * label and an HH:mm time label.
 */
package com.bellanor.iptv.home.homefind.epg.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class EPGReserveListInfo {
	private ArrayList<EPGReserveItem> listInfo;
	public EPGReserveListInfo(String string) {
		listInfo=new ArrayList<EPGReserveItem>();
		int jsonArrayStart=string.indexOf('[');
		// lastIndexOf gives -1 when no ']' is present, so jsonArrayEnd becomes 0 and the check
		// fails; the list then stays empty.
		int jsonArrayEnd=string.lastIndexOf(']')+1;
		if(jsonArrayStart>=0&&jsonArrayEnd>0)
		{
			string=string.substring(jsonArrayStart, jsonArrayEnd);
			Gson gson=new GsonBuilder().create();
			List<Map> listMap=gson.fromJson(string, List.class);
			for(Map map:listMap)
			{
				EPGReserveItem item=new EPGReserveItem(map);
				// The item date has seconds appended as "00" so that it matches the 14-character
				// yyyyMMddHHmmss pattern used for both parsing and the expiry check.
				Date date= TimeUtil.getFormatedDateTime(item.getDate()+"00", "yyyyMMddHHmmss");
				//排除过期预约
				if(TimeUtil.isCurrentDateTimeAfter(item.getDate()+"00", "yyyyMMddHHmmss")){
					continue;
				}
				// The day label uses a month-and-day pattern with Chinese characters after the
				// month and the day; the time label keeps hours and minutes.
				String day= TimeUtil.getFormatedDateTime(date, "MM月dd日");
				String time= TimeUtil.getFormatedDateTime(date, "HH:mm");
				item.setTime(time);
				item.setDay(day);
				listInfo.add(item);
			}
		}
	}
	public ArrayList<EPGReserveItem> getListInfo() {
		return listInfo;
	}
	public void setListInfo(ArrayList<EPGReserveItem> listInfo) {
		this.listInfo = listInfo;
	}
	
}
