/*
 * Lists the transfer routes found by a search, shows an estimated taxi fare taken from the first
 * route, and opens the line detail page for a tapped route. The route list travels in the fragment
 * arguments, is read back in onCreate and feeds both the fare text and the list adapter in
 * initViews. A background bitmap decoded from a raw resource is kept in a field while the view
 * lives and recycled in onDestroyView.
 */
package com.bellanor.iptv.home.homefind.bus.fragment.transfer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.BitmapUtil;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.bus.adapter.BusTransferSearchResultListAdapter;
import com.bellanor.iptv.home.homefind.bus.bean.BusTransferRouteLineBean;
import com.bellanor.iptv.home.homefind.bus.busenum.BusMainActionBarEnum;
import com.bellanor.iptv.home.homefind.bus.fragment.BusBaseFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.BusMainFragment;
import com.bellanor.iptv.home.homefind.bus.widget.ActionBarBusMain;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("deprecation")
public class BusTransferSearchResultFragment extends BusBaseFragment
implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private TextView mTaxiTv;
	private View rootView;
	private BusTransferSearchResultListAdapter adapter;
	private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollector;

	/**
	 * Routes read from the arguments; the fare line reads the first entry, so the list needs at
	 * least one route before onCreateView.
	 */
	private List<BusTransferRouteLineBean> routeLineList;
	private Bitmap back_ground;
	
	/**
	 * <p>
	 * <B>功能说明：</B>创建一个公交线路查询结果的实例
	 * </p>
	 * 
	 * @param routeLineList
	 *            换乘路线的解析结果
	 * @return
	 */
	public static BusTransferSearchResultFragment newInstance(
			List<BusTransferRouteLineBean> routeLineList) {
		BusTransferSearchResultFragment fragment = new BusTransferSearchResultFragment();
		Bundle bundle = new Bundle();
		// The list is cast to Serializable, so the caller must pass a list type that implements
		// it, such as ArrayList.
		bundle.putSerializable("routeLineList", (Serializable) routeLineList);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = null;
		if ((bundle = getArguments()) != null) {
			routeLineList = (List<BusTransferRouteLineBean>) bundle.getSerializable("routeLineList");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_bus_transfer_search_result, container, false);
		initActionBar();
		initViews();
		mPageStateCollector = new WiseTv4AnalyticsUtils.onPageStateChanged(
				"换乘线路界面");
		return rootView;
	}

	/**
	 * 初始化列表、打车价格和背景图
	 */
	private void initViews() {
		mListView = (ListView) rootView
				.findViewById(R.id.bus_transfer_search_result_listview);
		mTaxiTv = (TextView) rootView.findViewById(R.id.taxi_tv);

		// The price is truncated rather than rounded: 23.8 is shown as 23 between the two string
		// resources.
		float taxiPrice = routeLineList.get(0).getTaxiPrice();
		mTaxiTv.setText(WiseTVClientApp.getInstance().getString(R.string.texi_about)+ (int) taxiPrice + 
				WiseTVClientApp.getInstance().getString(R.string.yuan));
		adapter = new BusTransferSearchResultListAdapter(routeLineList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		// Decoded only when missing or recycled; after onDestroyView recycles and nulls it, the
		// next view creation decodes it again.
		if (back_ground == null || back_ground.isRecycled()) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			// RGB_565 stores two bytes per pixel instead of four, halving the bitmap's memory but
			// dropping the alpha channel.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			back_ground = BitmapUtil.decodeRaw(R.raw.bus_transfer_bg, opt);
		}
		RelativeLayout contentView = (RelativeLayout) rootView.findViewById(R.id.bus_transfer_content_view);
		contentView.setBackgroundDrawable(new BitmapDrawable(WiseTVClientApp.getInstance().getResources(), back_ground));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			initActionBar();
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initActionBar() {
		// Back mode and this page's title are restored each time it is shown, because the toolbar
		// is shared between the bus pages.
		ActionBarBusMain actionBar = (ActionBarBusMain) AppToolbarManager
				.getInstance().getCustomView();
		actionBar
				.setActionBarMode(BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_BACK);
		actionBar.setTitle(getActivity().getString(R.string.transfer_line));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BusTransferRouteLineBean routeSampleBean = routeLineList.get(position);
		// The tapped row's position is stored on the bean as its level before the bean goes to the
		// detail page, which the parent's bus fragment manager then shows.
		routeSampleBean.setLevel(position);
		BusTransferLineInfoFragment fragment = BusTransferLineInfoFragment
				.newInstance(routeSampleBean, false);
		((BusMainFragment) getParentFragment()).getBusFragmentManager()
		.skipBusTransferChildFragment(fragment);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		super.onResume();
		WiseTv4AnalyticsUtils.onPageStateChanged.onStart();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause() {
		super.onPause();
		WiseTv4AnalyticsUtils.onPageStateChanged.onEnd();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view that drew the bitmap is gone, and nulling the field makes initViews decode a
		// fresh copy next time.
		if (back_ground != null && !back_ground.isRecycled()) {
			back_ground.recycle();
			back_ground = null;
		}
		System.gc();
	}
}
