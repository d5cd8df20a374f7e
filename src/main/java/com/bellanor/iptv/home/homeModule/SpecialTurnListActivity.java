/*
 * Shows a paged list of VOD items for one category, which the caller passes as "id", "name" and
 * "type" intent extras. On creation it rebuilds a category bean from those extras, sets up the
 * action bar and a RecyclerView whose layout depends on the type, and shows the cached first page
 * while it requests page 1 from the server. Pull-to-refresh resets the paging state and fetches
 * page 1 again. Load-more moves to the next page while the adapter holds fewer items than the
 * server's total. The version and timestamp from the latest accepted response are sent back with
 * each request, and a rejected or failed page rolls the page counter back through restorePage.
 */
package com.bellanor.iptv.home.homeModule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.abstracts.AbstractBaseActivity;
import com.bellanor.iptv.home.homerecommend.category.adapter.CategorySubPageItemAdapter;
import com.bellanor.iptv.home.homerecommend.category.manager.CategoryActionBarManager;
import com.bellanor.iptv.home.request.CategoryRequest;
import com.bellanor.iptv.home.request.bean.SubCategoryBean;
import com.bellanor.iptv.home.request.bean.VodPageListBean;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialTurnListActivity extends AbstractBaseActivity implements
    SwipeRefreshLayout.OnRefreshListener, RefreshLvLayout.OnLoadListener {

  private static final String TAG = SpecialTurnListActivity.class.getSimpleName();

  private RefreshLvLayout mRefreshLvLayout;
  RecyclerView mRecyclerView;
  private CategorySubPageItemAdapter mAdapter;
  /**
   * One-based number of the page being requested; a page 1 answer replaces the list and the cache,
   * while a higher page is appended.
   */
  private int mPage = 1;
  /**
   * mVersion and mTimeStamp are copied from the last accepted response, whether cached or live;
   * onRefresh clears both to empty strings.
   */
  private String mVersion = "";
  private String mTimeStamp = "";
  /**
   * Item total reported by the server; onLoad compares the adapter's item count against it to
   * decide whether another page exists.
   */
  private int mTotal;

  /**
   * The category id is appended to this prefix, so each category caches its own first-page JSON.
   */
  private static final String CACHE_CATEGORY_SUB_PAGE_KEY = "CACHE_CATEGORY_SUB_PAGE_KEY_";
  private static final String KEY_SUB_CATEGORY_BEAN = "key-sub-category-bean";
  private static final String PAGE_COUNT = "12";

  CategoryRequest mCategoryRequest;
  /**
   * Holds only the items of the last page received; the adapter keeps the full list.
   */
  private List<VodPageListBean.DataBean.CategorySubIndexsBean> categorySubIndexDataList = new ArrayList<>();
  private SubCategoryBean.DataBean.SubCategorysBean mSubCategoryBean;

  /**
   * The bean is built only to supply the category name to the two analytics events; the activity
   * receives the three values as extras, which init reads back.
   */
  public static void startAt(Context context, String categoryId, String categoryName,
                             String categoryType) {

    SubCategoryBean.DataBean.SubCategorysBean subCategoryBean = new SubCategoryBean.DataBean.SubCategorysBean();
    subCategoryBean.setCategoryId(categoryId);
    subCategoryBean.setCategoryName(categoryName);
    subCategoryBean.setCategoryType(categoryType);

    Intent intent = new Intent(context, SpecialTurnListActivity.class);
    intent.putExtra("id",categoryId);
    intent.putExtra("name",categoryName);
    intent.putExtra("type",categoryType);
    context.startActivity(intent);
    WiseTv4AnalyticsUtils.getInstance().vodClickEvent(subCategoryBean.getCategoryName());
    WiseTv4AnalyticsUtils.getInstance().vodMoreClickEvent(subCategoryBean.getCategoryName());
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_special_list);

    init();
    initView();
    initData();
  }

  /**
   * Must run before initView and initData, because both read mSubCategoryBean.
   */
  private void init() {
    mSubCategoryBean = new SubCategoryBean.DataBean.SubCategorysBean();
    mSubCategoryBean.setCategoryId(getIntent().getStringExtra("id"));
    mSubCategoryBean.setCategoryName(getIntent().getStringExtra("name"));
    mSubCategoryBean.setCategoryType(getIntent().getStringExtra("type"));
  }

  private void initView() {
    initActionBar();

    initDataView();
  }

  private void initActionBar() {
    final CategoryActionBarManager categoryActionBarManager = CategoryActionBarManager.getInstance();
    categoryActionBarManager.initView(this);
    categoryActionBarManager.setTitle(mSubCategoryBean.getCategoryName());
    // The title click does nothing, and the left menu button acts as back.
    categoryActionBarManager.setCategoryActionBarListener(new CategoryActionBarManager.CategoryActionBarListener() {
      @Override
      public void onClickTitle() {

      }

      @Override
      public void onClickLeftMenu() {
        onBackPressed();
      }

    });
  }

  /**
   * The cache is read first so stored items appear while page 1 loads; mAdapter must already
   * exist, since loadCacheData adds to it.
   */
  private void initData() {
    loadCacheData();
    getDataFromServer();
  }

  private void initDataView() {
    mRefreshLvLayout = (RefreshLvLayout) findViewById(R.id.refresh_layout);
    mRecyclerView = (RecyclerView) findViewById(R.id.list_data_view);

    mRefreshLvLayout.setOnRefreshListener(this);
    mRefreshLvLayout.setOnLoadListener(this);

    // "3" maps straight to 3, and any other type is parsed as an integer. Type 1 gives a vertical
    // list, 2 a two-column grid, and any other value a three-column grid: "2" gives span 2, "5"
    // gives span 3. The adapter gets the same type.
    int type = mSubCategoryBean.getCategoryType().equals("3") ? 3 : Integer.parseInt(mSubCategoryBean.getCategoryType());

    if (type == 1) {
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      mRecyclerView.setLayoutManager(layoutManager);
    } else {
      GridLayoutManager linearLayoutManager = new GridLayoutManager(this, type == 2 ? 2 : 3);
      mRecyclerView.setLayoutManager(linearLayoutManager);
    }
    mAdapter = new CategorySubPageItemAdapter();
    mAdapter.setType(type);
    mAdapter.setListener(new CategorySubPageItemAdapter.OnCategorySubPageItemClickListener() {
      @Override
      public void onClickItem(int pos, VodPageListBean.DataBean.CategorySubIndexsBean bean) {

        // Web items open their content URL through the main activity; every other media type goes
        // to the authentication and play helper with the content id and auth flag, and is logged
        // as a click.
        if (bean.getMediaType().equals("web")) {
          WiseTVClientApp.getInstance().getMainActivity().handleURIContent(Uri.parse(bean.getContentUrl()), bean.getContentName());
        } else {
          AuthenticationAndPlayUntil.handleOnVodItemClick(bean.isAuth(), null, null, bean.getMediaType(), null, bean.getContentId(), bean.isSupportTopic(), null, bean.isAuth());
          WiseTv4AnalyticsUtils.getInstance().vodClickEvent(mSubCategoryBean.getCategoryName());
        }
      }
    });
    mRecyclerView.setAdapter(mAdapter);
  }

  private void loadCacheData() {
    String cacheString = URLContentCacheUtil.getInstance().
        get(CACHE_CATEGORY_SUB_PAGE_KEY + mSubCategoryBean.getCategoryId());
    W4Log.d(TAG, "cache string:" + cacheString);
    // The cache is written only after the checks in the success callback below, so a cached string
    // holds at least one data entry with a non-empty item list.
    if (cacheString != null) {
      VodPageListBean categoryDetailBean = new Gson().fromJson(cacheString, new TypeToken<VodPageListBean>() {
      }.getType());

      categorySubIndexDataList = categoryDetailBean.getData().get(0).getCategorySubIndexs();
      mTimeStamp = String.valueOf(categoryDetailBean.getTimestamp());
      mVersion = categoryDetailBean.getData().get(0).getVersion();
      mTotal = categoryDetailBean.getData().get(0).getTotal();
      mAdapter.addData(categorySubIndexDataList);
    }
  }

  private void getDataFromServer() {
    W4Log.d(TAG, "getDataFromServer, categoryId:" + mSubCategoryBean.getCategoryId() + ","
        + "mPage:" + mPage + "," + "mVersion:" + mVersion + "," + "mTimeStamp:" + mTimeStamp);
    if (mCategoryRequest == null) {
      mCategoryRequest = new CategoryRequest();
    }
    // The requested page is captured in a final local so the callback knows which page it answers,
    // even if a refresh or another load has changed mPage by then.
    final int page = mPage;
    mCategoryRequest.requestVodPageList(mSubCategoryBean.getCategoryId(),
        page, PAGE_COUNT, mVersion, mTimeStamp, new CategoryRequest.RequestVodPageListCallback() {
          @Override
          public void onVodPageListRequestSuccess(VodPageListBean vodPageListBean, String content) {
            W4Log.d(TAG, "onVodPageListRequestSuccess, " + content);
            // Both indicators are cleared on every success callback, including responses that are
            // then rejected.
            mRefreshLvLayout.setRefreshing(false);
            mRefreshLvLayout.setLoading(false);
            // A null body, response code 1000, no data entries or an empty item list are all
            // rejected: the list is left as it is and the page counter is rolled back.
            if (vodPageListBean == null || vodPageListBean.getCode() == 1000) {
              restorePage(page);
              return;
            }
            if (vodPageListBean.getData() == null || vodPageListBean.getData().size() <= 0) {
              restorePage(page);
              return;
            }
            if (vodPageListBean.getData().get(0).getCategorySubIndexs() == null ||
                vodPageListBean.getData().get(0).getCategorySubIndexs().size() <= 0) {
              restorePage(page);
              return;
            }

            // Only page 1 answers are cached, as the raw content string, and only they clear the
            // adapter. The cache therefore always holds a first page, and a rejected refresh
            // leaves the old items on screen.
            if (page == 1) {
              URLContentCacheUtil.getInstance().
                  put(CACHE_CATEGORY_SUB_PAGE_KEY + mSubCategoryBean.getCategoryId(), content);
              mAdapter.clearData();
            }

            // State is updated from every accepted page, so the next request carries this
            // response's version and timestamp.
            categorySubIndexDataList = vodPageListBean.getData().get(0).getCategorySubIndexs();
            mTimeStamp = String.valueOf(vodPageListBean.getTimestamp());
            mVersion = vodPageListBean.getData().get(0).getVersion();
            mTotal = vodPageListBean.getData().get(0).getTotal();
            mAdapter.addData(categorySubIndexDataList);
          }

          @Override
          public void onVodPageListRequestError() {
            mRefreshLvLayout.setRefreshing(false);
            mRefreshLvLayout.setLoading(false);
            restorePage(page);
          }

        });
  }

  /**
   * Undoes the increment onLoad made for a page that failed. It acts only when page is above 1 and
   * mPage still equals it, so a refresh that reset mPage to 1 meanwhile is left alone. Example: a
   * request for page 3 fails, mPage goes back to 2, and the next load asks for page 3 again.
   */
  private void restorePage(int page) {
    if (page > 1 && mPage == page) {
      mPage--;
    }
  }

  @Override
  public void onRefresh() {
    // The callback for this page 1 request clears the adapter and rewrites the cache.
    mPage = 1;
    mVersion = "";
    mTimeStamp = "";
    mTotal = 0;
    getDataFromServer();
  }

  @Override
  public void onLoad() {
    // Example: with mTotal 30 and 24 items shown, page 2 becomes 3 and is requested; once 30 items
    // are shown, only the loading indicator is cleared.
    if (mAdapter.getItemCount() < mTotal) {
      // The page number is advanced before the request, so the request carries a page above 1 and
      // its callback appends.
      mPage ++;
      getDataFromServer();
    } else {
      mRefreshLvLayout.setLoading(false);
    }
  }
}
