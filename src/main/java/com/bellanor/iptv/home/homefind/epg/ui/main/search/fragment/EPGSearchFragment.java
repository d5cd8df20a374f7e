/*
 * Runs a search screen inside the EPG section that shows one of four panels at a time: saved
 * search history, a loading spinner, server suggestions, or a two-page result pager with VOD on
 * page 0 and aired programs on page 1. Typing goes to updateSuggestion, which shows the spinner
 * and POSTs the text; its answer fills the suggestion list. A keyboard submit, a tap on a history
 * row or a suggestion, and a search word passed in the arguments all lead into sendSearchRequest,
 * which fills two VideoListBean holders and hands them to the page fragments through
 * refreshFragments. Before setting text from code, isFromUserInput is cleared so the query
 * listener does not fetch suggestions; it is set again when the search answers. A chosen program
 * is sent over a socket connection as either a live play order or a playback order.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.manager.EPGActionBarManager;
import com.bellanor.iptv.home.homefind.epg.ui.EPGBaseFragment;
import com.bellanor.iptv.home.homefind.epg.ui.EPGRootFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.EPGMainFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.search.adapter.EPGSearchHistoryAdapter;
import com.bellanor.iptv.home.homefind.search.adapter.SearchFragmentStatePagerAdapter;
import com.bellanor.iptv.home.homefind.search.adapter.SuggestionListAdapter;
import com.bellanor.iptv.home.homefind.search.bean.OpenSearchBean;
import com.bellanor.iptv.home.homefind.search.bean.ProgramDataItemBean;
import com.bellanor.iptv.home.homefind.search.bean.SearchHistoryBean;
import com.bellanor.iptv.home.homefind.search.bean.SuggestionDataBean;
import com.bellanor.iptv.home.homefind.search.bean.VideoItemBean;
import com.bellanor.iptv.home.homefind.search.bean.VideoListBean;
import com.bellanor.iptv.home.homefind.search.bean.VodDataItemBean;
import com.bellanor.iptv.home.homefind.search.db.EPGSearchTableUtils;
import com.bellanor.iptv.home.homefind.search.tools.OpenSearchNetTask;
import com.bellanor.iptv.home.homefind.search.ui.LiveSearchPageFragment;
import com.bellanor.iptv.home.homefind.search.ui.SearchMainFragment;
import com.bellanor.iptv.uiwidget.AVLoadingIndicatorView;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.doubleScreen.DoubleScreenOrderUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGUtils;
import com.bellanor.iptv.utils.doubleScreen.SocketConnectUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * getTargetParentFragment looks up EPGRootFragment and EPGMainFragment, so this fragment has to
 * sit inside those parents for the action bar, back handling and detail navigation to work.
 */
public class EPGSearchFragment extends EPGBaseFragment {
    private View rootView;
    private SearchView searchView;

    private RadioButton vodResultButton, programResultButton;
    private AutoCompleteTextView searchSrcText;
    private LinearLayout history_recommend_layout;

    private LinearLayout suggestion_layout;
    private LinearLayout searching_layout;
    private LinearLayout result_layout;
    private TextView searchCancel;
    private RecyclerView recyclerSuggestion;
    private RecyclerView listHistory;
    private LinearLayoutManager linearLayoutManagerSuggestion;
    private LinearLayoutManager linearLayoutManagerHistory;
    private SuggestionListAdapter suggestionListAdapter;
    private EPGSearchHistoryAdapter historyAdapter;
    private AVLoadingIndicatorView loadingView;
    public static final int EPG_SEARCH_MAIN_FRAGMENT = 1002;

    private ViewPager resultViewPager;
    private com.bellanor.iptv.home.homefind.search.ui.VodSearchPageFragment vodSearchPageFragment;
    private LiveSearchPageFragment programSearchPageFragment;
    private SearchFragmentStatePagerAdapter pagerFragmentAdapter;
    private ArrayList<Fragment> fragmentList;
    /**
     * True means text changes come from typing and may fetch suggestions. Code that calls setText
     * clears it first, and both sendSearchRequest callbacks set it back to true.
     */
    private boolean isFromUserInput = true;
    /**
     * Read in onHiddenChanged to reset the screen when it is shown again, and cleared there and in
     * onDestroy.
     */
    private boolean isBackByUser = false;// 表示由用户触发的该界面销毁，非系统回收
    /**
     * While this is true, sendSearchRequest returns without doing anything, so a second search
     * started before the first one answers is dropped rather than queued.
     */
    private boolean isSearchProcessing = false; //上一次搜索请求是否仍在进行

    /**
     * Both holders are cleared when a search starts and refilled in onResult. The same objects are
     * passed to the page fragments on every search.
     */
    private VideoListBean mVideoData = new VideoListBean();
    private VideoListBean mProgramData = new VideoListBean();

    /**
     * historyStrList is rebuilt by getHistoryData and is indexed by adapter position in
     * OnDeleteItemClick, so its order has to match the rows shown.
     */
    private ArrayList<SearchHistoryBean> historyBeanList;
    private ArrayList<String> historyStrList;
    /**
     * Replaced by the list in each suggestion response; the suggestion click handler reads it by
     * position.
     */
    private ArrayList<String> suggestionList;
    private String currentSearchContent; //记录最新搜索的关键词
    /**
     * The latest suggestion request. It is cancelled once the query text changes or search results
     * are shown, so a late answer cannot replace what the screen shows by then.
     */
    private WTStringRequest suggestionRequest;

    /**
     * The word is stored under "searchContent" only when it is non-empty. Otherwise the bundle
     * stays empty, hasSearchBundle returns false, and the screen opens on the history panel with
     * focus in the search field.
     */
    public static EPGSearchFragment newInstance(String searchStr) {

        EPGSearchFragment fragment = new EPGSearchFragment();
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(searchStr)) {

            bundle.putString("searchContent", searchStr);
        }
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_epgsearch, container, false);
        return rootView;
    }

    /**
     * The order matters: initData creates the lists that showHistoryLayout reads during initViews,
     * and searchSrcText is only assigned inside initViews, so the preset search has to come after
     * it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initActionBar();
        initViews();
        if (hasSearchBundle()) {
            final String searchText = getArguments().getString("searchContent");
            // The preset search runs from the UI message queue after this setup. It does not call
            // saveSearchData, so opening with a preset word adds no history entry.
            searchSrcText.post(new Runnable() {
                @Override
                public void run() {
                    isFromUserInput = false;//防止回调方法onQueryTextChange刷新历史列表，并显示出来
                    searchSrcText.setText(searchText);
                    removeInputMethod();//隐藏软键盘
                    sendSearchRequest(searchText, true);
                }
            });
        }

    }

    /**
     * Also called each time the fragment becomes visible again, so the action bar returns to
     * search mode after another screen has changed it.
     */
    @Override
    public void initActionBar() {
        super.initActionBar();
        getTargetParentFragment(EPGRootFragment.class).getEPGActionBarManager().setMode(EPGActionBarManager.EPGActionBarMode.EPG_ACTION_BAR_SEARCH);
    }

    /**
     * 判断是否存在搜索框bundle里带有跳转数据
     */
    private boolean hasSearchBundle() {
        if (getArguments() == null)
            return false;

        return !StringUtils.isEmpty(getArguments().getString("searchContent"));

    }

    private void initData() {
        fragmentList = new ArrayList<>();

        historyStrList = new ArrayList<>();
        suggestionList = new ArrayList<>();
    }

    /**
     * The radio buttons and the pager are kept in step both ways: selecting a page checks its
     * button, and checking a button selects its page. Index 0 is VOD and 1 is programs, which
     * matches the order in which refreshFragments adds the pages.
     */
    public void initViews() {
        history_recommend_layout = (LinearLayout) rootView.findViewById(R.id.history_recommend_layout);
        suggestion_layout = (LinearLayout) rootView.findViewById(R.id.suggestion_layout);
        searching_layout = (LinearLayout) rootView.findViewById(R.id.search_processing_layout);
        result_layout = (LinearLayout) rootView.findViewById(R.id.result_layout);
        loadingView = (AVLoadingIndicatorView) rootView.findViewById(R.id.searching_porgress);

        linearLayoutManagerHistory = new LinearLayoutManager(getActivity());
        listHistory = (RecyclerView) rootView.findViewById(R.id.recyclerview_history);
        listHistory.setHasFixedSize(true);
        listHistory.setLayoutManager(linearLayoutManagerHistory);

        linearLayoutManagerSuggestion = new LinearLayoutManager(getActivity());
        recyclerSuggestion = (RecyclerView) rootView.findViewById(R.id.recyclerview_suggestion);
        recyclerSuggestion.setHasFixedSize(true);
        recyclerSuggestion.setLayoutManager(linearLayoutManagerSuggestion);

        searchView = rootView.findViewById(R.id.text_search);
        setSearchViewStyle();
        searchCancel = (TextView) rootView.findViewById(com.aliyun.svideo.base.R.id.tv_cancel);
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        resultViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        resultViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        vodResultButton.setChecked(true);
                        programResultButton.setChecked(false);

                        break;

                    case 1:
                        vodResultButton.setChecked(false);
                        programResultButton.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 仅在页面静止时允许下拉刷新
                if (vodSearchPageFragment != null && vodSearchPageFragment.mSwipeRefreshLayout != null) {
                    vodSearchPageFragment.mSwipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                }
                if (programSearchPageFragment != null && programSearchPageFragment.mSwipeRefreshLayout != null) {
                    programSearchPageFragment.mSwipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                }

            }
        });

        vodResultButton = (RadioButton) rootView.findViewById(R.id.vod_result_btn);
        programResultButton = (RadioButton) rootView.findViewById(R.id.program_result_btn);
        vodResultButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    resultViewPager.setCurrentItem(0);
                }

            }
        });
        programResultButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    resultViewPager.setCurrentItem(1);
                }
            }
        });

        // This listener and the two below only hide the keyboard on down or move. They return
        // false so the same touch still reaches the view for scrolling and clicks.
        resultViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    removeInputMethod();
                }

                return false;
            }
        });

        recyclerSuggestion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    removeInputMethod();
                }

                return false;
            }
        });

        listHistory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    removeInputMethod();
                }

                return false;
            }
        });
        // When a preset word exists, the history panel is skipped because the posted search will
        // switch to results.
        if (!hasSearchBundle())
            showHistoryLayout();
    }

    /**
     * Sets a white background on SearchView's private "mSearchPlate" view through reflection. If
     * that field cannot be read, the exception is printed and the default background stays. The
     * platform child views are found through getIdentifier with "android:id/..." names.
     */
    private void setSearchViewStyle() {
        Class<?> argClass = searchView.getClass();

        //指定某个私有属性
        try {
            Field ownField = argClass.getDeclaredField("mSearchPlate");
            //暴力反射,只有暴力反射才能获取到私有属性
            ownField.setAccessible(true);
            View mView = (View) ownField.get(searchView);
            mView.setBackgroundResource(com.cyvenor.ssp.R.color.white);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //取消按钮替换
        int close_btn = getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView close_img = (ImageView) searchView.findViewById(close_btn);
        close_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        close_img.setImageResource(R.drawable.search_box_clear_icon);
        close_img.setPadding(0, 0, 0, 0);
        // The clear button empties the field and returns to the history panel; the empty text also
        // reaches onQueryTextChange, which shows history too.
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchSrcText.setText("");
                showHistoryLayout();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change cancels the previous suggestion request, so only the newest text
                // can fill the suggestion list.
                if (suggestionRequest != null) suggestionRequest.cancel();
                // Empty text never fetches suggestions; it shows history and keeps focus in the
                // field.
                if (newText.length() == 0) {
                    showHistoryLayout();
                    searchSrcText.requestFocus();
                    return false;
                }
                if (isFromUserInput)
                    updateSuggestion(newText.toString());
                return false;
            }
        });


        // 修改安卓原生搜索框默认竖着排列
        int search_mag_icon = getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView search_mag_image = (ImageView) searchView.findViewById(search_mag_icon);
        LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) search_mag_image.getLayoutParams();
        mlp.setMargins(0, 0, 0, 0);
        search_mag_image.setLayoutParams(mlp);

        int search_plate_id = getResources().getIdentifier("android:id/search_src_text", null, null);
        searchSrcText = (AutoCompleteTextView) searchView.findViewById(search_plate_id);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchSrcText.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        searchSrcText.setLayoutParams(params);
        searchSrcText.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.gray_hard));
        searchSrcText.setHintTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.gray_hard));
        searchSrcText.setTextSize(16);

        // setOnEditorActionListener replaces any editor listener set earlier on this view, so
        // keyboard searches are handled here rather than through onQueryTextSubmit.
        searchSrcText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searchStr = searchSrcText.getText().toString().trim();
                // Only the search action acts, and only on non-blank trimmed text: for example "
                // news " saves and searches "news". Blank text still returns true, so the action
                // is consumed without doing anything. Any other action returns false and falls
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (searchStr != null && searchStr.length() != 0) {
                        removeInputMethod();
                        saveSearchData();
                        sendSearchRequest(searchStr, true);
                    }

                    return true;
                }
                return false;
            }
        });
        // Gaining focus brings back the history panel, except on a screen opened with a preset
        // word. Losing focus, as in showResultLayout, changes nothing.
        searchSrcText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                W4Log.i("TTTT","searchSrcText  onFocusChange "+hasFocus+" "+hasSearchBundle());
                if (hasFocus&&!hasSearchBundle()) {
                    showHistoryLayout();
                }

            }
        });

        if (!hasSearchBundle())
            searchSrcText.requestFocus();
    }

    /**
     * Marks the exit as user-driven, collapses the history "show all" state and hands back
     * handling to EPGRootFragment. It always returns true, meaning the press is handled here.
     */
    @Override
    public boolean onBackPressed() {
        isBackByUser = true;
        if (historyAdapter != null) {
            historyAdapter.updateShowAllState(false);
        }
        getTargetParentFragment(EPGRootFragment.class).onBackPressed();
        return true;
    }

    /**
     * When the fragment becomes visible after the user left it, and no preset word exists, it
     * returns to the history panel and the first result page and opens the keyboard after a 300 ms
     * Timer delay. The flag is then cleared, so later showings keep their state.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden == false) {
            initActionBar();
            if (isBackByUser && !hasSearchBundle()) {
                showHistoryLayout();
                resultViewPager.setCurrentItem(0);
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        showInputMethod();
                    }
                }, 300);

                isBackByUser = false;
            }
        }
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onStop() {
        removeInputMethod();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        removeInputMethod();
        isBackByUser = false;
        super.onDestroy();
    }

    /**
     * Stores the trimmed field text with the current time as "yyyy-MM-dd HH:mm:ss" through
     * EPGSearchTableUtils; blank text stores nothing.
     */
    private void saveSearchData() {
        if (!searchSrcText.getText().toString().trim().equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.content = searchSrcText.getText().toString().trim();
            bean.searchtime = sdf.format(new Date());
            EPGSearchTableUtils.getInstance().addSearchResult(bean);
        }

    }

    /**
     * Hides the other three panels and the spinner. The history adapter and its listener are
     * created once; later calls only reload the rows from the table. The keyboard is opened each
     * time.
     */
    private void showHistoryLayout() {

        history_recommend_layout.setVisibility(View.VISIBLE);
        suggestion_layout.setVisibility(View.GONE);
        result_layout.setVisibility(View.GONE);
        searching_layout.setVisibility(View.GONE);
        loadingView.hide();

        if (historyAdapter == null) {
            historyAdapter = new EPGSearchHistoryAdapter(getActivity(), getHistoryData());
            historyAdapter.setOnHistoryItemListener(new EPGSearchHistoryAdapter.OnHistoryItemListener() {
                @Override
                public void OnHistoryItemClick(int position, String content) {
                    isFromUserInput = false;//防止回调方法onQueryTextChange刷新历史列表，并显示出来
                    searchSrcText.setText(content);
                    searchSrcText.setSelection(content.length());
                    removeInputMethod();//隐藏软键盘
                    sendSearchRequest(content, true);
                }

                @Override
                public void OnDeleteItemClick(int position) {
                    EPGSearchTableUtils.getInstance().deleteSearchHistory(historyStrList.get(position));
                    historyStrList.remove(position);
                    historyAdapter.setData(historyStrList);
                }
            });
            listHistory.setAdapter(historyAdapter);
        } else {
            historyAdapter.setData(getHistoryData());
        }
        showInputMethod();
    }

    /**
     * Every text change sends one POST with the text under "word". The loading view stays up until
     * the response or the error arrives, or the request is cancelled (see suggestionRequest).
     */
    private void updateSuggestion(String newText) {
        showSearchingLayout();
        WTStringRequest request = new WTStringRequest(getActivity()
                , Request.Method.POST
                , NodeJSUrlApi.URL_OPEN_SUGGESTION_SEARCH_IPTV()
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // showSuggestionLayout runs first because it creates suggestionListAdapter when it
                // is still null; the setData call below relies on the adapter existing.
                Gson gson = new GsonBuilder().create();
                SuggestionDataBean bean = gson.fromJson(response, SuggestionDataBean.class);

                showSuggestionLayout();


                suggestionList = (ArrayList<String>) bean.getSuggestions();
                suggestionListAdapter.setData(suggestionList);
                suggestionListAdapter.notifyDataSetChanged();

            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the suggestion panel replaces the spinner and keeps whatever list it
                // held before.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        showSuggestionLayout();
                    }
                });

            }
        }
        );
        HashMap<String, String> params = new HashMap<>();
        params.put("word", newText);
        request.setParams(params);
        request.setAuthInfos();
        request.setRetryPolicy(EPGUtils.retryPolicy);
        // Kept so the next text change or showResultLayout can cancel it.
        suggestionRequest = request;
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Shows only the spinner panel while a suggestion request is pending.
     */
    private void showSearchingLayout() {
        searching_layout.setVisibility(View.VISIBLE);
        history_recommend_layout.setVisibility(View.GONE);
        suggestion_layout.setVisibility(View.GONE);
        result_layout.setVisibility(View.GONE);
        loadingView.show();
    }

    /**
     * Builds the suggestion adapter and its click listener on the first call; later calls only
     * push the current suggestionList.
     */
    private void showSuggestionLayout() {
        history_recommend_layout.setVisibility(View.GONE);
        suggestion_layout.setVisibility(View.VISIBLE);
        searching_layout.setVisibility(View.GONE);
        result_layout.setVisibility(View.GONE);
        loadingView.hide();
        if (suggestionListAdapter == null) {
            suggestionListAdapter = new SuggestionListAdapter(getActivity(), suggestionList);
            suggestionListAdapter.setOnSuggestionItemListener(new SuggestionListAdapter.OnSuggestionItemListener() {
                @Override
                public void OnSuggestionItemClick(int position) {
                    removeInputMethod();//隐藏软键盘
                    isFromUserInput = false;//防止回调方法onQueryTextChange刷新历史列表，并显示出来
                    searchSrcText.setText(suggestionList.get(position));
                    searchSrcText.setSelection(suggestionList.get(position).length());
                    saveSearchData();
                    sendSearchRequest(suggestionList.get(position), true);
                    suggestionList.clear();
                    suggestionListAdapter.notifyDataSetChanged();
                }
            });
            recyclerSuggestion.setAdapter(suggestionListAdapter);
        } else {
            suggestionListAdapter.setData(suggestionList);
            suggestionListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Records the word for analytics and in currentSearchContent, clears both holders and starts
     * the EPG search. The flag set here makes this the only search in flight until a callback
     * clears it.
     */
    public void sendSearchRequest(final String content, final boolean resetViewPager) {
        if (isSearchProcessing)
            return;
        isSearchProcessing = true;
        WiseTv4AnalyticsUtils.getInstance().searchInterestEvent(content);
        currentSearchContent = content;
        mVideoData.clear();
        mProgramData.clear();
        OpenSearchNetTask.sendEpgSearchTask(content, 0, null,
                getActivity(), new OpenSearchNetTask.openSearchResultListener<OpenSearchBean>() {
                    @Override
                    public void onResult(OpenSearchBean openSearchBean) {
                        isSearchProcessing = false;

                        mVideoData.setSearchWord(content);
                        // When the response has no content block, the VOD holder stays empty from
                        // the clear above.
                        if (openSearchBean.getContent() != null) {
                            mVideoData.setVodData(openSearchBean.getContent().getItems());
                        }
                        mProgramData.setSearchWord(content);
                        if (openSearchBean.getProgram() != null) {
                            //只保留已播出的节目
                            List<ProgramDataItemBean> programs = new ArrayList<>();
                            for (int i = 0; i < openSearchBean.getProgram().getItems().size(); i++) {
                                ProgramDataItemBean program = openSearchBean.getProgram().getItems().get(i);
                                if (program.getPlayState() == ProgramDataItemBean.PlayState.hasPlayed)
                                    programs.add(program);

                            }
                            mProgramData.setProgramData(programs);
                        }
                        // The result panel is shown before the pages are refreshed, and
                        // isFromUserInput is restored only after that, so the text set for this
                        // search never fetched suggestions.
                        showResultLayout();
                        refreshFragments(resetViewPager);
                        isFromUserInput = true;

                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        isSearchProcessing = false;
                        if (vodSearchPageFragment != null)
                            vodSearchPageFragment.stopRefreshing();

                        if (programSearchPageFragment != null)
                            programSearchPageFragment.stopRefreshing();
                        isFromUserInput = true;
                        ToastUtil.showMsg("网络请求失败,请稍后重试!");
                    }
                });
    }

    /**
     * Clearing focus here does not bring back history, because the focus listener acts only when
     * focus is gained.
     */
    private void showResultLayout() {
        if (suggestionRequest != null) suggestionRequest.cancel();
        history_recommend_layout.setVisibility(View.GONE);
        suggestion_layout.setVisibility(View.GONE);
        searching_layout.setVisibility(View.GONE);
        result_layout.setVisibility(View.VISIBLE);
        loadingView.hide();
        //去掉输入框的光标
        searchSrcText.clearFocus();
        //隐藏输入法
        removeInputMethod();
    }

    /**
     * The first search creates both page fragments and the pager adapter. Later searches only pass
     * new data to the existing pages.
     */
    private void refreshFragments(boolean resetViewPager) {

        if (vodSearchPageFragment != null && programSearchPageFragment != null) {
            vodSearchPageFragment.setData(mVideoData);
            programSearchPageFragment.setData(mProgramData);
            if (resetViewPager) {
                // Opens the program page only when VOD is empty and programs are not. For example,
                // 0 VOD and 3 programs open page 1, while 0 and 0 or 2 and 5 open page 0.
                if (mVideoData.getList().size() == 0 && mProgramData.getList().size() > 0)
                    resultViewPager.setCurrentItem(1);
                else
                    resultViewPager.setCurrentItem(0);
            }
        } else {
            fragmentList.clear();

            vodSearchPageFragment
                    = new com.bellanor.iptv.home.homefind.search.ui.VodSearchPageFragment();
            vodSearchPageFragment.initData(mVideoData, SearchMainFragment.ModeEnum.EPG_MODE);

            programSearchPageFragment
                    = new LiveSearchPageFragment();
            programSearchPageFragment.initData(mProgramData, SearchMainFragment.ModeEnum.EPG_MODE);

            fragmentList.add(vodSearchPageFragment);
            fragmentList.add(programSearchPageFragment);

            pagerFragmentAdapter = new SearchFragmentStatePagerAdapter(getChildFragmentManager(), resultViewPager, fragmentList);

            resultViewPager.setAdapter(pagerFragmentAdapter);

            if (resetViewPager) {
                if (mVideoData.getList().size() == 0 && mProgramData.getList().size() > 0)
                    resultViewPager.setCurrentItem(1);
                else
                    resultViewPager.setCurrentItem(0);
            }
        }

    }

    /**
     * Reverses the list returned by querySearchHistory before copying each entry's content. It
     * returns the historyStrList field itself, which the delete handler later indexes.
     */
    private ArrayList<String> getHistoryData() {
        historyStrList.clear();
        historyBeanList = (ArrayList<SearchHistoryBean>) EPGSearchTableUtils.getInstance().querySearchHistory();
        Collections.reverse(historyBeanList);
        for (int i = 0; i < historyBeanList.size(); i++) {
            historyStrList.add(historyBeanList.get(i).content);
        }
        return historyStrList;
    }

    /**
     * Asks for the soft keyboard on the search field, then toggles it with SHOW_FORCED.
     */
    public void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchSrcText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Hides the keyboard for the search field's window; onStop and onDestroy call it so the
     * keyboard does not stay open after the screen leaves.
     */
    public void removeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchSrcText.getWindowToken(), 0);
    }

    /**
     * Returns the word of the latest sendSearchRequest, which is set before its answer arrives.
     */
    public String getCurrentSearchContent() {
        return currentSearchContent;
    }


    /**
     * Only items of type "vod" open a detail page. A seriesflag of "0" opens a "vod" detail and
     * any other value, such as "1", opens a "serial" detail, with an empty third argument.
     */
    public void gotoDetailView(VideoItemBean bean) {
        if (bean.getType().equals("vod")) {
            String detailType;
            VodDataItemBean vodData = (VodDataItemBean) bean.getData();
            W4Log.i("TTTT","gotoDetailView  : "+vodData.getVodname()+", gotoDetailView  : "+vodData.getSeriesflag()
                    +", gotoDetailView  : "+vodData.getId());
            if (vodData.getSeriesflag().equals("0"))
                detailType = "vod";
            else
                detailType = "serial";
            getTargetParentFragment(EPGMainFragment.class).gotoEPGVodDetailFragment(vodData.getId(), detailType, "");
        }

    }

    public void playOnEpg(ProgramDataItemBean programDataItemBean) {
        W4Log.i("TTTT", "playOnEpg  : " + programDataItemBean.getChannelNumber() + "，getStarttime : " + programDataItemBean.getStarttime() +
                "，getEndtime : " + programDataItemBean.getEndtime());

        String bingId = PreferencesUtils.getScreenSwitchInfo(getActivity()).getBindId();
        SocketConnectUtil socketConnectUtil = SocketConnectUtil.getInstance();

        // When TimeUtil.isCurrentDateTimeBefore reports true for the program's end time, a live
        // play order for the channel is built. Otherwise a playback order is built whose range is
        // the start and end times as yyyyMMddHHmmss joined by "@", followed by "@0".
        if (TimeUtil.isCurrentDateTimeBefore(programDataItemBean.getEndtime(), "yyyy-MM-dd HH:mm:ss"))
            socketConnectUtil.setmSendData(DoubleScreenOrderUtil.getSendOnlinePlayData(
                    bingId,
                    EPGRequestUtil.getWiseUserID(),
                    programDataItemBean.getChannelNumber()));
        else
            socketConnectUtil.setmSendData(DoubleScreenOrderUtil.URL_ONLINE_PLAY_BACK
                    (bingId,
                            EPGRequestUtil.getWiseUserID(),
                            programDataItemBean.getChannelNumber(),
                            TimeUtil.getFormatedDateTimeStr(programDataItemBean.getStarttime(), "yyyyMMddHHmmss") + "@" +
                                    TimeUtil.getFormatedDateTimeStr(programDataItemBean.getEndtime(), "yyyyMMddHHmmss") + "@" +
                                    "0"
                    ));

        socketConnectUtil.todo(getActivity());
    }
}
