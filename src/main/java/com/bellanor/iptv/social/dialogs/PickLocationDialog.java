/*
 * Shows a picker of nearby places inside a dialog. The first row is always a "don't show location"
 * entry, followed by place items supplied by the caller or fetched through UmengDataApi. When no
 * place items are supplied, initMyLocation fetches them, first obtaining a device location when
 * none was given. Each fetched result replaces the rows through mListener. Tapping a row passes
 * that item to the optional pick listener and closes the dialog.
 */
package com.bellanor.iptv.social.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.social.adapter.PickLocationDialogAdapter;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.listener.PickItemListener;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.umeng.comm.core.beans.LocationItem;

import java.util.List;

public class PickLocationDialog extends Dialog {

  private View mRootView;
  private Location mLocation;
  private List<LocationItem> mLocationItems;
  private RecyclerView mContactsList;
  private RefreshLvLayout mRefreshLayout;
  private TextView mRecentContacts;
  private TextView mTitleText;
  private MaterialMenuView mBackBtn;
  private TextView mOkBtn;
  private PickLocationDialogAdapter mPickLocationDialogAdapter;
  /**
   * Set to the first real place item on each reset that has items; left unchanged when the new
   * list is null or empty.
   */
  private LocationItem mSelectedItem;
  private PickItemListener<LocationItem> pickItemListener;
  private String mNextPageUrl;
  private String mDefaultText = "";

  /**
   * Builds the content and the adapter as the themed constructor does, with the default theme.
   */
  public PickLocationDialog(Context context) {
    // A theme id of 0 makes Dialog use the context's default dialog theme.
    this(context, 0);
  }

  public PickLocationDialog(Context context, int themeResId) {
    super(context, themeResId);
    // initView creates the adapter, so resetLocationItems can only run after this constructor.
    // mDefaultText is read afterwards but is used only during resets.
    setContentView(initView());
    mDefaultText = WiseTVClientApp.getInstance().getResources().getString(R.string.umeng_comm_text_dont_show_location);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  /**
   * Shows the given items at once, then lets initMyLocation decide whether a fetch is still
   * needed.
   */
  public void setLocationData(Location location, List<LocationItem> locations) {
    mLocation = location;
    mLocationItems = locations;
    resetLocationItems(mLocationItems);
    initMyLocation();
  }

  /**
   * Mutates the adapter's own data set in place: it clears the list, inserts the default row at
   * index 0, then appends the items. For example, three items give four rows, with the first item
   * selected. A null list leaves only the default row.
   */
  private void resetLocationItems(List<LocationItem> items) {
    List<LocationItem> dateSet = mPickLocationDialogAdapter.getDataSet();
    mPickLocationDialogAdapter.getDataSet().clear();
    dateSet.add(LocationItem.makeLocationItem(mDefaultText, "", null));
    if (items != null) {
      dateSet.addAll(items);
    }
    mPickLocationDialogAdapter.notifyDataSetChanged();
    if (items != null && items.size() > 0) {
      mSelectedItem = items.get(0);
    }
  }

  /**
   * An item count below 2 means only the default row exists, so addresses are fetched for the
   * known location. For example, setLocationData(loc, null) gives a count of 1 and triggers a
   * fetch. With no location, the device location is fetched first, and a null response or a
   * failure leaves the list as it is.
   */
  private void initMyLocation() {
    if (mLocation != null) {
      if (mPickLocationDialogAdapter.getItemCount() < 2) {
        UmengDataApi.getInstance().getLocationAddress(mLocation, mListener);
      } else {
        mPickLocationDialogAdapter.notifyDataSetChanged();
      }
    } else {
      UmengDataApi.getInstance().getLocation(new UmengDataApi.OnFetchResultListener<Location>() {
        @Override
        public void onResultSuccess(ResponseBean<Location> feedsResponse) {
          if (feedsResponse != null) {
            // 设置用户的MyLocation
            mLocation = feedsResponse.getData();
            UmengDataApi.getInstance().getLocationAddress(mLocation, mListener);
          }
        }

        @Override
        public void onResultFailed() {
        }
      });
    }
  }

  private View initView() {
    // Reuses the at-friends layout; inflating with a null parent and false keeps the view detached
    // until setContentView attaches it.
    mRootView = LayoutInflater.from(getContext()).inflate(R.layout.social_at_friends_layout, null,false);

    mBackBtn = (MaterialMenuView) mRootView.findViewById(R.id.search_back_btn);
    // The menu icon is put in its arrow state so it reads as a back button that only dismisses.
    mBackBtn.setState(MaterialMenuDrawable.IconState.ARROW);

    mOkBtn = (TextView) mRootView.findViewById(R.id.search_ok_btn);
    mOkBtn.setVisibility(View.GONE);

    mTitleText = (TextView) mRootView.findViewById(R.id.search_tv);
    mContactsList = (RecyclerView) mRootView.findViewById(R.id.umeng_comm_friend_listview);
    mRefreshLayout = (RefreshLvLayout) mRootView.findViewById(R.id.umeng_comm_at_friend_listview);

    mBackBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    mPickLocationDialogAdapter = new PickLocationDialogAdapter();
    // The dialog closes after every pick, even when no pick listener has been set.
    mPickLocationDialogAdapter.setOnPickLocationItem(new PickLocationDialogAdapter.onPickLocationItem() {
      @Override
      public void onPick(LocationItem item) {
        if (pickItemListener != null) {
          pickItemListener.onPickComplete(item);
        }
        dismiss();
      }
    });
    final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mContactsList.setLayoutManager(layoutManager);
    mContactsList.setAdapter(mPickLocationDialogAdapter);
    return mRootView;
  }

  /**
   * A field initializer, so it is assigned before the constructor body runs and is never null when
   * initMyLocation uses it. On success the fetched list replaces all rows except the default one;
   * a failure keeps the current rows.
   */
  private UmengDataApi.OnFetchResultListener<List<LocationItem>> mListener =
      new UmengDataApi.OnFetchResultListener<List<LocationItem>>() {

        @Override
        public void onResultSuccess(ResponseBean<List<LocationItem>> feedsResponse) {
          mLocationItems = feedsResponse.getData();
          resetLocationItems(mLocationItems);
        }

        @Override
        public void onResultFailed() {

        }
      };

  /**
   * Optional; onPick checks for null before calling it.
   */
  public void setPickItemListener(PickItemListener<LocationItem> pickItemListener) {
    this.pickItemListener = pickItemListener;
  }
}
