/*
 * Shows a bottom-anchored dialog holding a horizontal gift list and sends a gift when an item is
 * tapped. The constructor builds the dialog, its RecyclerView and the GiftListAdapter, and this
 * class acts as the adapter's click listener. setData hands gift data to the adapter, showSheet
 * and dismissSheet control visibility, and a tap checks the login permission before the shared
 * FSWatchMainFragmentRequest sends the gift.
 */
package com.bellanor.iptv.home.homepaike.firstscene.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homepaike.firstscene.adapter.GiftListAdapter;
import com.bellanor.iptv.home.homepaike.firstscene.bean.GiftBean;
import com.bellanor.iptv.home.homepaike.firstscene.request.FSWatchMainFragmentRequest;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;

import java.util.List;

public class SelectedGiftActionSheet implements GiftListAdapter.OnItemClickListener{

	private RecyclerView hRecyclerView = null;
	private GiftListAdapter adapter = null;
	private Dialog dlg = null;
	private Activity mActivity;
	private FSWatchMainFragmentRequest mFSWatchMainFragmentRequest;

	public SelectedGiftActionSheet(Activity activity, FSWatchMainFragmentRequest request){
		mActivity = activity;
		mFSWatchMainFragmentRequest = request;
		dlg = new Dialog(activity, R.style.GiftActionSheet);
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.paikequan_choose_gift_popwindow, null);

		hRecyclerView = (RecyclerView) view.findViewById(R.id.gifts_recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		// If the layout has no gifts_recycler_view, setup stops here: no adapter, window position
		// or content view is set.
		if(hRecyclerView == null){
			return;
		}
		hRecyclerView.setLayoutManager(layoutManager);
		adapter = new GiftListAdapter(activity, this);
		hRecyclerView.setAdapter(adapter);
		
		// Set far wider than any screen, so the content is laid out as wide as the dialog window
		// allows.
		view.setMinimumWidth(10000);

		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		lp.x = 0;
		lp.y = -1000; // 新位置Y坐标
		lp.gravity = Gravity.BOTTOM; 
		// Applies the edited x, y and gravity to the dialog window.
		dlg.onWindowAttributesChanged(lp);

		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(view);
	}
	
	public void showSheet(){
		// Skips show() when the dialog is already visible.
		if(dlg != null && !dlg.isShowing()){
			dlg.show();
		}
	}

	/**
	 * The return value is inverted: false means a visible sheet was just dismissed, and true means
	 * nothing was showing.
	 */
	public boolean dismissSheet(){
		if(dlg != null && dlg.isShowing()){
			dlg.dismiss();

			return false;
		}else{
			return true;
		}
	}
	
	public void setData(List<GiftBean> giftList){
		adapter.refreshData(giftList);
	}

	@Override
	public void onGiftListItemClick(GiftBean giftBean) {
		// The gift is sent only when the PERMISSION_LOGIN check returns true; otherwise the sheet
		// stays open and nothing is sent.
		if (UserPermissionManager.getInstance().getUserPermission(mActivity,
				UserPermissionManager.UserPermission.PERMISSION_LOGIN,77)) {
			// The sheet closes before the gift request goes out.
			dismissSheet();
			mFSWatchMainFragmentRequest.sendGiftRequest(giftBean);
		}
	}
}
