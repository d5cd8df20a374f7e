/*
 * Shows one page of video search results in a swipe-to-refresh list and loads more results as the
 * user scrolls. A parent search fragment passes a result bean through initData before the fragment
 * is added. onCreateView reads that bean back from the arguments, and setData binds it, resets the
 * paging offset and increments a generation counter. Scrolling to the last row while idle sends a
 * load-more request, and its reply is dropped if setData ran after it was sent. Pull-to-refresh
 * and item taps go back to the parent, whose type must match the current mode, and setConnectError
 * swaps the list for an error view.
 */
package com.bellanor.iptv.home.homefind.search.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.homefind.epg.ui.main.search.fragment.EPGSearchFragment;
import com.bellanor.iptv.home.homefind.search.adapter.VodDataItemListAdapter;
import com.bellanor.iptv.home.homefind.search.bean.OpenSearchBean;
import com.bellanor.iptv.home.homefind.search.bean.VideoItemBean;
import com.bellanor.iptv.home.homefind.search.bean.VideoListBean;
import com.bellanor.iptv.home.homefind.search.tools.OpenSearchNetTask;
import com.bellanor.iptv.home.homefind.search.ui.SearchMainFragment.ModeEnum;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.bellanor.iptv.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VodSearchPageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView searchResultListView;
    private LinearLayoutManager linearLayoutManager;
    private VideoListBean mVideoData;
    private VodDataItemListAdapter vodDataItemListAdapter;
    public com.bellanor.iptv.uiwidget.SwipeRefreshLayout mSwipeRefreshLayout; //刷新控件
    protected EmptyView mEmptyView;
    private int currentPage = 0;
    /**
     * Offset of the first result the next load-more asks for. It starts at 20 and grows by 20
     * after each reply that is applied.
     */
    private int nextPageStart = 20;
    /**
     * Set while a load-more request is pending, so repeated idle scroll events at the end of the
     * list send only one request. Both reply callbacks clear it.
     */
    private boolean isSearchProcessing = false;
    /** Incremented by setData so a load-more reply for earlier results can be recognised. */
    private int dataGeneration = 0;
    /**
     * Kept as a flag so that a later setData still ends on the no-connection view, even when it
     * has results.
     */
    private boolean isConnectError = false;
    private String currentSearchTimeStamp;
    /**
     * Chooses which search call to send, which parent type to cast to on refresh and how taps are
     * handled. It is held only in this field and is not put in the arguments.
     */
    private ModeEnum mCurrentMode = ModeEnum.WISE_MODE;
    private View rootView;

    /**
     * Call this before the fragment is added, because setArguments cannot be used once its state
     * is saved. The bean goes into the arguments so that onCreateView can read it back.
     */
    public void initData(VideoListBean data,ModeEnum mCurrentMode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("videoData", data);
        setArguments(bundle);
        this.mCurrentMode=mCurrentMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vod_search_page, container, false);
        // Relies on initData having run first. Without arguments, getArguments returns null and
        // this line throws.
        mVideoData = getArguments().getParcelable("videoData");
        initViews();
        return rootView;
    }

    private void initViews() {
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        searchResultListView = (RecyclerView) rootView.findViewById(R.id.search_result_list);
        mEmptyView = rootView.findViewById(R.id.search_empty_view);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        searchResultListView.setLayoutManager(linearLayoutManager);//layoutManager
        searchResultListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Sends a load-more only once scrolling stops on the final row. Example: with 20
                // rows the last visible position is 19, and 19 + 1 equals the count of 20, so a
                // request is sent from offset 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && vodDataItemListAdapter != null
                        && lastVisibleItem + 1 == vodDataItemListAdapter.getItemCount()) {

                    if (mCurrentMode == ModeEnum.WISE_MODE) {
                        sendSearchMoreRequest(mVideoData.getSearchWord());
                    } else if (mCurrentMode == ModeEnum.EPG_MODE) {
                        sendEPGSearchMoreRequest(mVideoData.getSearchWord());
                    }

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll step because onScrollStateChanged does not report
                // positions.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });//滚动监听
        setData(mVideoData);
    }

    //停止搜索动画
    public void stopRefreshing(){
        // Calls made before onCreateView find no view and are ignored.
        if (mSwipeRefreshLayout==null){
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void setData(VideoListBean dataBean) {
        // Before the view exists, the call returns without storing the bean. The view binds the
        // bean from the arguments when it is built.
        if (mSwipeRefreshLayout==null){
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);//停止刷新的动画
        nextPageStart = 20;//每次更新数据后，要把下次请求的起始数量  重置回  20
        // A load-more still in flight captured the old value, so its reply no longer matches and
        // is thrown away.
        dataGeneration++;
        // An empty result list shows the search empty view in place of the list.
        if (dataBean.getList().size() == 0) {
            searchResultListView.setVisibility(View.GONE);
            mEmptyView.setEmptyData(R.string.empty_text_search, R.drawable.empty_image_search);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            searchResultListView.setVisibility(View.VISIBLE);
            mEmptyView.setEmptyData(R.string.empty_text_search, R.drawable.empty_image_search);
            mEmptyView.setVisibility(View.GONE);
        }
        mVideoData = dataBean;
        // The adapter is built once, with the application context. Later calls only notify it, and
        // every call scrolls back to the top.
        if (vodDataItemListAdapter == null) {
            vodDataItemListAdapter = new VodDataItemListAdapter(WiseTVClientApp.getInstance().getApplicationContext(), mVideoData);
            vodDataItemListAdapter.setOnItemClickListener(new VodDataItemListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, VideoItemBean videoItemBean) {
                    // In EPG mode the parent must be an EPGSearchFragment or the cast throws. In
                    // both modes the keyboard is hidden before the tap is handed on.
                    if(mCurrentMode==ModeEnum.EPG_MODE){
                        hintKeyBoard();
                        ((EPGSearchFragment) getParentFragment()).gotoDetailView(videoItemBean);
                        Log.d("EPG_MODE", "onItemClick: ssssssssssss");
                    }else{
                        hintKeyBoard();
                        AuthenticationAndPlayUntil.handleOnSearchVideoItemClick(videoItemBean);
                        Log.d("非EPG_MODE", "onItemClick:  ssssssssss "+videoItemBean.getType());
                    }
                }
            });
            searchResultListView.setAdapter(vodDataItemListAdapter);
        } else {
            vodDataItemListAdapter.notifyDataSetChanged();
        }
        searchResultListView.scrollToPosition(0);// 跳转到第几个item
        //如果现在处于  连接错误状态，则要显示错误布局
        if (isConnectError) {
            searchResultListView.setVisibility(View.GONE);
            mEmptyView.setEmptyData(R.string.empty_text_no_connection, R.drawable.empty_imge_no_connection);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the soft keyboard from the window of whichever view has focus. The fragment must be
     * attached so that getActivity returns its activity.
     */
    public  void hintKeyBoard(){
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if(imm.isActive()&&getActivity().getCurrentFocus()!=null){
            if (getActivity().getCurrentFocus().getWindowToken()!=null) {
                //拿到view的token 不为空
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    public void setConnectError() {
        isConnectError = true;
        // The flag is set even before the views exist, so setData shows the error view once they
        // are built.
        if (searchResultListView != null && mEmptyView != null) {
            searchResultListView.setVisibility(View.GONE);
            mEmptyView.setEmptyData(R.string.empty_text_no_connection, R.drawable.empty_imge_no_connection);
            mEmptyView.setVisibility(View.VISIBLE);
        }

    }

    public void setConnectErrorFalse() {
        isConnectError = false;
        // Shows the list even when it has no rows. The empty view is hidden in either case.
        if (searchResultListView != null && mEmptyView != null) {
            searchResultListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    //加载更多
    private void sendSearchMoreRequest(String searchContent) {

        // Ignores the call while another load-more is pending.
        if (isSearchProcessing) {
            return;
        }
        isConnectError = false;
        isSearchProcessing = true;

        // Queries three result sources in one request. Each part of the reply is applied only when
        // it is present.
        List<String> apihosts = new ArrayList<>();
        apihosts.add("content");
        apihosts.add("pvod");
        apihosts.add("spider");

        // Captured so that a reply arriving after setData has swapped in new results is ignored.
        final int requestGeneration = dataGeneration;
        OpenSearchNetTask.sendSearchTask(searchContent, nextPageStart, apihosts, getActivity(), new OpenSearchNetTask.openSearchResultListener<OpenSearchBean>() {
            @Override
            public void onResult(OpenSearchBean content) {
                // Cleared before the generation check, so a discarded reply still lets the next
                // scroll send a request.
                isSearchProcessing = false;
                if (requestGeneration != dataGeneration) {
                    return;
                }
                if (content.getContent() != null) {
                    mVideoData.setVodData(content.getContent().getItems());
                }
                if (content.getPvod() != null) {
                    mVideoData.setPvodData(content.getPvod().getItems());
                }
                if (content.getSpider() != null) {
                    mVideoData.setSpiderData(content.getSpider().getItems());
                }
                vodDataItemListAdapter.notifyDataSetChanged();
                // The offset moves only after a reply has been applied. Example: a reply to a
                // request from offset 20 sets the next start to 40.
                nextPageStart = nextPageStart + 20;
            }

            @Override
            public void onError(VolleyError error) {
                // The offset is left unchanged, so the next scroll to the end asks for the same
                // page again.
                isSearchProcessing = false;
                ToastUtil.showMsg("网络请求失败,请稍后重试!");
                mEmptyView.setEmptyData(R.string.empty_text_no_connection, R.drawable.empty_imge_no_connection);
                mEmptyView.setVisibility(View.GONE);
            }
        });

    }
    //加载更多
    private void sendEPGSearchMoreRequest(String searchContent) {

        if (isSearchProcessing) {
            return;
        }
        isConnectError = false;
        isSearchProcessing = true;

        // EPG search queries only the content source, but its reply is handled the same way as in
        // the wise search.
        List<String> apihosts = new ArrayList<>();
        apihosts.add("content");

        final int requestGeneration = dataGeneration;
        OpenSearchNetTask.sendEpgSearchTask(searchContent, nextPageStart, apihosts, getActivity(), new OpenSearchNetTask.openSearchResultListener<OpenSearchBean>() {
            @Override
            public void onResult(OpenSearchBean content) {
                isSearchProcessing = false;
                if (requestGeneration != dataGeneration) {
                    return;
                }
                if (content.getContent() != null) {
                    mVideoData.setVodData(content.getContent().getItems());
                }
                if (content.getPvod() != null) {
                    mVideoData.setPvodData(content.getPvod().getItems());
                }
                if (content.getSpider() != null) {
                    mVideoData.setSpiderData(content.getSpider().getItems());
                }
                vodDataItemListAdapter.notifyDataSetChanged();
                nextPageStart = nextPageStart + 20;
            }

            @Override
            public void onError(VolleyError error) {
                isSearchProcessing = false;
                ToastUtil.showMsg("网络请求失败,请稍后重试!");
                mEmptyView.setEmptyData(R.string.empty_text_no_connection, R.drawable.empty_imge_no_connection);
                mEmptyView.setVisibility(View.GONE);
            }
        });

    }


    @Override
    public void onRefresh() {
        // Clears the error flag, then asks the parent fragment to rerun its current query. The
        // parent's type must match the mode, and this method does not change the list itself.
        isConnectError = false;
        if (mCurrentMode == ModeEnum.WISE_MODE) {
            if (getParentFragment()!=null){
                String currentSearchContent = ((SearchMainFragment) getParentFragment()).getCurrentSearchContent();
                ((SearchMainFragment) getParentFragment()).sendSearchRequest(currentSearchContent, false);
            }
        } else if (mCurrentMode == ModeEnum.EPG_MODE) {
            if (getParentFragment()!=null){
                String currentSearchContent = ((EPGSearchFragment) getParentFragment()).getCurrentSearchContent();
                ((EPGSearchFragment) getParentFragment()).sendSearchRequest(currentSearchContent, false);
            }
        }

    }
}
