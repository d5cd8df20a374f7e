/*
 * Supplies the header's tag grid with one text cell per TagBean. It wraps the list reference given
 * by its creator, so in-place changes to that list appear once the grid is refreshed. getItemId
 * returns the position, which the header's click handler uses as an index.
 */
package com.bellanor.iptv.home.homepaike.paike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.TagBean;

import java.util.List;

public class PaikeDetailTagAdapter extends BaseAdapter {

	private Context context;

	public List<TagBean> tagList;
	
	private TextView item_text;
	
	public PaikeDetailTagAdapter(Context context,List<TagBean> tagList) {
		this.context = context;
		this.tagList = tagList;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty grid.
		if(tagList==null){
			return 0;
		}else{
			return tagList.size();
		}
	}

	@Override
	public TagBean getItem(int position) {
		// Returns null for a null or empty list; otherwise an out-of-range position throws from
		// List.get.
		if(tagList==null||tagList.size()==0){
			return null;
		}else{
			return tagList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call; convertView is not reused, and item_text only
		// holds the most recent cell's text view.
		View view = LayoutInflater.from(context).inflate(R.layout.paike_detail_tag_item, null);
		item_text = (TextView) view.findViewById(R.id.text_item);
		TagBean tag = getItem(position);
		// getItem returns a non-null tag here because the grid only asks for positions below
		// getCount.
		item_text.setText(tag.getTitle());
		return view;
	}

}
