/*
 * Header view that inflates a layout holding a list and shows a user's authentication,
 * description, location and score through UserDataAdapter.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeuser.friendships.attention.adapter.UserDataAdapter;
import com.bellanor.iptv.home.homeuser.friendships.attention.beans.AttentionUserDataBean;

import java.util.HashMap;

/**
 *
 * 关注页头部View
 */
public class AttentionUserDataView extends LinearLayout {
	private ListView mUserDataList;
    private UserDataAdapter mAdapter;
	private HashMap<String, String> mData;

	public AttentionUserDataView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.attention_detail_userdata_layout, this);

		initViews();
	}

	private void initViews() {
		mUserDataList = (ListView) findViewById(R.id.attention_userdata_list);

		mData = new HashMap<String, String>();
		// The adapter keeps this same map, so getData refreshes the list by refilling it and
		// notifying the adapter.
		mAdapter = new UserDataAdapter(mData);
		mUserDataList.setAdapter(mAdapter);
	}

	public void getData(AttentionUserDataBean data) {
		// Null data keeps the entries already shown.
		if (data == null) {
			return;
		}

		// Clearing first means every call leaves exactly these four keys; the score is stored as
		// decimal text, so 42 becomes "42".
		mData.clear();

		mData.put("authentication", data.getAuthentication());
		mData.put("description", data.getDescription());
		mData.put("location", data.getLocation());
		mData.put("scroe", Integer.toString(data.getScroe()));

		mAdapter.notifyDataSetChanged();
	}
}
