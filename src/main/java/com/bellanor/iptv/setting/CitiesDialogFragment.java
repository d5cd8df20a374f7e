/*
 * Shows a list of City entries in a RecyclerView inside an AlertDialog. On confirm, it passes the
 * adapter's current data back to the TestActivity that opened it, and cancel just dismisses. The
 * activity and the list come only through the two-argument constructor; the no-argument
 * constructor leaves both null.
 */
package com.bellanor.iptv.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.setting.adapters.CitiesAdapter;

import java.util.ArrayList;

public class CitiesDialogFragment extends DialogFragment {

	public RecyclerView recycler_cities;
	public TestActivity mActivity;
	private ArrayList<City> data;
	CitiesAdapter adapter;

	public CitiesDialogFragment() {

	}

	public CitiesDialogFragment(TestActivity activity, ArrayList<City> data) {
		this.data = data;
		mActivity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.fragment_cities_dialog, null);
		recycler_cities = (RecyclerView) view
				.findViewById(R.id.recycler_cities);

		
		// The adapter gets the list and activity given to the constructor, so both must be set
		// before the dialog is built.
		adapter = new CitiesAdapter(mActivity, data);

		
		recycler_cities.setLayoutManager(new LinearLayoutManager(mActivity));
		recycler_cities.setAdapter(adapter);

		builder.setView(view)
				// Add action buttons
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Reads the adapter back from the RecyclerView; it is the same adapter
						// that was set on it above.
						CitiesAdapter adapter = (CitiesAdapter) recycler_cities
								.getAdapter();
						// Hands the adapter's data to the activity only on confirm, so closing the
						// dialog any other way sends nothing back.
						mActivity.setData(adapter.getData());
					}
				}).setNegativeButton("取消", null);
		return builder.create();
	}
}
