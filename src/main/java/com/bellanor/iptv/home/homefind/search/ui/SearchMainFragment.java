/*
 * Runs the search screen: the toolbar's text field drives four panels in this fragment's layout,
 * only one of them visible at a time. The panels are search history with hot searches, live
 * suggestions, a loading spinner, and a three-page result pager. Typing asks OpenSearchNetTask for
 * suggestions. Pressing search, or tapping a history or suggestion row, runs sendSearchRequest,
 * whose reply fills two shared VideoListBean objects that are handed to the VOD and live child
 * pages. Three flags shared by the text watcher and the network callbacks decide which panel wins:
 * isFromUserInput, isAlreadyShowResult and isSearchProcessing. onCreateView must run initActionBar
 * before initViews, because initViews ends in calls that use searchEt.
 */
package com.bellanor.iptv.home.homefind.search.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.search.adapter.SearchFragmentStatePagerAdapter;
import com.bellanor.iptv.home.homefind.search.adapter.SearchHistoryAdapter;
import com.bellanor.iptv.home.homefind.search.adapter.SuggestionListAdapter;
import com.bellanor.iptv.home.homefind.search.bean.HotSearchDataBean;
import com.bellanor.iptv.home.homefind.search.bean.OpenSearchBean;
import com.bellanor.iptv.home.homefind.search.bean.SearchHistoryBean;
import com.bellanor.iptv.home.homefind.search.bean.SuggestionDataBean;
import com.bellanor.iptv.home.homefind.search.bean.VideoListBean;
import com.bellanor.iptv.home.homefind.search.db.SearchTableUtils;
import com.bellanor.iptv.home.homefind.search.tools.OpenSearchNetTask;
import com.bellanor.iptv.uiwidget.AVLoadingIndicatorView;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SearchMainFragment extends AbstractBaseFragment {

    public static final int SEARCH_MAIN_FRAGMENT = 1001;
    private View rootView;
    private LinearLayoutManager linearLayoutManagerHistory;
    private RecyclerView listHistory;
    private SearchHistoryAdapter historyAdapter;
    private SuggestionListAdapter suggestionListAdapter;
    private SearchFragmentStatePagerAdapter pagerFragmentAdapter;
    private ArrayList<Fragment> fragmentList;
    private VodSearchPageFragment vodSearchPageFragment;
    private LiveSearchPageFragment liveSearchPageFragment;
    private SocialSearchFragment socialSearchFragment;


    /**
     * historyStrList is the same object given to SearchHistoryAdapter. getHistoryData clears and
     * refills it in place, and deletion removes rows by adapter position, so list indices and
     * adapter rows must stay aligned.
     */
    private ArrayList<SearchHistoryBean> historyBeanList;
    private ArrayList<String> historyStrList;
    /**
     * Each suggestion reply replaces this reference outright, which is why the adapter is always
     * handed the new list through setData afterwards.
     */
    private ArrayList<String> suggestionList;

    private LinearLayout history_recommend_layout;
    private LinearLayout suggestion_layout;
    private LinearLayout result_layout;
    private LinearLayout searching_layout;
    private AVLoadingIndicatorView loadingView;
    private ImageView searchCancel;
    private EditText searchEt;
    private HomeActivity mActivity;
    /**
     * Last keyword actually searched. initActionBar writes it back into the field when the toolbar
     * is rebuilt, and back and destroy clear it so the field starts empty.
     */
    private String mOldContent;
    private String currentSearchContent;
    private String currentSuggestionTimeStamp;
    private String currentSearchTimeStamp;
    /**
     * One instance each for the fragment's life. Both are cleared at the start of every search and
     * refilled by the reply, and the child pages receive these same objects through initData and
     * setData.
     */
    private VideoListBean mVideoData = new VideoListBean();
    private VideoListBean mLiveData = new VideoListBean();
    private RecyclerView recyclerSuggestion;
    private LinearLayoutManager linearLayoutManagerSuggestion;
    private ViewPager resultViewPager;
    private RadioButton vodResultButton;
    private RadioButton tvOnlineResultButton;
    private RadioButton socialResultButton;
    /**
     * False only between a setText done by code and the following sendSearchRequest, so the
     * TextWatcher does not fire a suggestion request for text inserted by a history or suggestion
     * tap.
     */
    private boolean isFromUserInput = true;
    /**
     * Set by onBackPressed and read once by onHiddenChanged, which then resets the screen to
     * history and the first page.
     */
    private boolean isBackByUser = false;
    /**
     * True from the start of sendSearchRequest until its success or error callback runs.
     */
    private boolean isSearchProcessing = false;
    /**
     * Cleared by every text change and set by every search reply. Suggestion callbacks return
     * early while it is true, so a slow suggestion reply cannot hide results already shown.
     */
    private boolean isAlreadyShowResult = false;

    public static SearchMainFragment newInstance() {
        return new SearchMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_main_fragment_new, container, false);
        // The lists must exist before initViews, since showHistoryLayout passes historyStrList to
        // the adapter.
        initData();
        // Must precede initViews: showHistoryLayout, reached from initViews, calls
        // showInputMethod, which needs searchEt from the toolbar.
        initActionBar();
        initViews();
        // The keyboard is requested after 300 ms, on the main thread, once the toolbar field has
        // taken focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod();
            }
        }, 300);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // mActivity is assigned only when the host is a HomeActivity. The toolbar and input-method
        // calls dereference it later.
        if (getActivity() instanceof HomeActivity) {
            mActivity = ((HomeActivity) activity);
        }
        super.onAttach(activity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // The toolbar is set up again for this screen whenever the fragment reappears, and
            // searchEt with its listeners is taken anew from the custom view.
            initActionBar();
            // The reset runs only after the user left through back, not after being hidden by
            // other means, and the flag is consumed so it happens once.
            if (isBackByUser) {
                showHistoryLayout();
                resultViewPager.setCurrentItem(0);
                new Handler().postDelayed(new Runnable() {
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
    public void initActionBar() {
        AppToolbarManager.getInstance().initToolBar(mActivity, R.layout.action_bar_search_new);
        View view = AppToolbarManager.getInstance().getCustomView();
        // searchEt is re-read from the toolbar's current custom view on each call, so every other
        // method uses the field of the latest initActionBar.
        searchEt = (EditText) view.findViewById(R.id.text_search);
        // Restores the last searched keyword. Because the TextWatcher is attached after this,
        // restoring the text does not request suggestions.
        if (!StringUtils.isEmpty(mOldContent)) {
            searchEt.setText(mOldContent);
        }
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String keyword = searchEt.getText().toString().trim();
                //回车事件 ActionBar搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank or whitespace-only keyword does nothing, yet the action still
                    // returns true and is consumed. The order matters: saveSearchData reads the
                    // field, so it runs while the field still holds the keyword.
                    if (keyword != null && keyword.length() != 0) {
                        removeInputMethod();
                        saveSearchData();
                        sendSearchRequest(keyword, true);
                        mOldContent = keyword;
                    }
                    return true;
                }
                return false;
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit reopens the suggestion path, so replies for the new text are shown even
                // after a result was displayed.
                isAlreadyShowResult = false;
                // Clearing the field returns to history. Non-empty text typed by the user sends
                // one suggestion request per change; typing "abc" sends three, and only the reply
                // whose word equals the field at arrival is shown.
                if (s.length() == 0) {
                    showHistoryLayout();
                } else {
                    if (isFromUserInput) {
                        updateSuggestion(s.toString());
                    }
                }
            }
        });
        // Focus is taken here so the delayed showInputMethod targets this field.
        searchEt.requestFocus();
        searchCancel = (ImageView) view.findViewById(R.id.image_close);
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon behaves exactly like the back key.
                onBackPressed();
            }
        });

    }

    private void initData() {
        fragmentList = new ArrayList<>();
        historyStrList = new ArrayList<>();
        suggestionList = new ArrayList<>();
    }


    public void initViews() {
        // Four sibling panels. Each show*Layout method makes one visible and sets the other three
        // to GONE.
        history_recommend_layout = (LinearLayout) rootView.findViewById(R.id.history_recommend_layout);
        suggestion_layout = (LinearLayout) rootView.findViewById(R.id.suggestion_layout);
        searching_layout = (LinearLayout) rootView.findViewById(R.id.search_processing_layout);
        result_layout = (LinearLayout) rootView.findViewById(R.id.result_layout);
        loadingView = (AVLoadingIndicatorView) rootView.findViewById(R.id.searching_porgress);
        linearLayoutManagerHistory = new LinearLayoutManager(mActivity);

        listHistory = (RecyclerView) rootView.findViewById(R.id.recyclerview_history);
        listHistory.setHasFixedSize(true);
        listHistory.setLayoutManager(linearLayoutManagerHistory);

        linearLayoutManagerSuggestion = new LinearLayoutManager(mActivity);
        recyclerSuggestion = (RecyclerView) rootView.findViewById(R.id.recyclerview_suggestion);
        recyclerSuggestion.setHasFixedSize(true);
        recyclerSuggestion.setLayoutManager(linearLayoutManagerSuggestion);

        resultViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        resultViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio buttons in step with swipes. Page 2 only checks the social
                // button, whose listener then asks for page 2, the page already shown.
                switch (position) {
                    case 0: {
                        vodResultButton.setChecked(true);
                        tvOnlineResultButton.setChecked(false);
                        break;
                    }

                    case 1: {
                        vodResultButton.setChecked(false);
                        tvOnlineResultButton.setChecked(true);
                        break;
                    }

                    case 2: {
                        socialResultButton.setChecked(true);
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //解决viewPager,SwipeRefreshLayout滑动冲突
                if (liveSearchPageFragment != null && liveSearchPageFragment.mSwipeRefreshLayout != null) {
                    // Scroll state 0 is the pager's idle state, so pull-to-refresh on both result
                    // pages is enabled only while no horizontal drag or settle is under way.
                    liveSearchPageFragment.mSwipeRefreshLayout.setEnabled((state == 0) ? true : false);
                }
                if (vodSearchPageFragment != null && vodSearchPageFragment.mSwipeRefreshLayout != null) {
                    vodSearchPageFragment.mSwipeRefreshLayout.setEnabled((state == 0) ? true : false);
                }
            }
        });

        vodResultButton = (RadioButton) rootView.findViewById(R.id.vod_result_button);
        tvOnlineResultButton = (RadioButton) rootView.findViewById(R.id.tv_online_result_button);
        socialResultButton = (RadioButton) rootView.findViewById(R.id.social_result_button);
        // Checking a button moves the pager to its page (social 2, VOD 0, live 1), mirroring the
        // index order that onPageSelected uses in the other direction.
        socialResultButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    resultViewPager.setCurrentItem(2);
                }
            }
        });

        vodResultButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    resultViewPager.setCurrentItem(0);
                }
            }
        });
        tvOnlineResultButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    resultViewPager.setCurrentItem(1);
                }
            }
        });

        // The touch listeners on the pager and both lists only hide the keyboard on the first
        // touch or a drag. Returning false leaves the event to the view's own scrolling and
        // clicks.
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


        // The screen starts on the history panel. historyAdapter is created there, which
        // getHotSearch's callback needs; showHistoryLayout itself also calls getHotSearch, so
        // creation sends two hot-search requests.
        showHistoryLayout();
        getHotSearch();

    }

    @Override
    public void onDestroy() {
        removeInputMethod();
        // Clears the back flag and the remembered keyword with the fragment, so a new instance
        // starts from an empty field.
        isBackByUser = false;
        mOldContent = null;
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        isBackByUser = true;
        // Clearing mOldContent makes the next initActionBar leave the field empty, and the history
        // list goes back to its collapsed state.
        mOldContent = null;
        removeInputMethod();
        if (historyAdapter != null) {
            historyAdapter.updateShowAllState(false);
        }

        super.onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        removeInputMethod();
    }

    public String getCurrentSearchContent(){
        return currentSearchContent;
    }

    public void showInputMethod() {
        // Requests the keyboard for searchEt and then toggles the soft input. It uses mActivity
        // and searchEt, so it can only run after onAttach and initActionBar.
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchEt, 2);
        inputManager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void removeInputMethod() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using searchEt's window token. It is called on pause, destroy, back,
        // before searches and on touches in the lists.
        imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);//强制隐藏键盘  //注意两个参数，前面是View ,后面是Flag，
    }

    private ArrayList<String> getHistoryData() {
        historyStrList.clear();
        // The table's rows are reversed before their text is copied, so the adapter shows them in
        // the opposite order from querySearchHistory. The cast requires that method to return an
        // ArrayList.
        historyBeanList = (ArrayList<SearchHistoryBean>) SearchTableUtils.getInstance().querySearchHistory();
        Collections.reverse(historyBeanList);
        for (int i = 0; i < historyBeanList.size(); i++) {
            historyStrList.add(historyBeanList.get(i).content);
        }
        return historyStrList;
    }

    private void saveSearchData() {
        // Whitespace-only input is not stored. The check trims, but the saved content is the
        // untrimmed field text, so " news " is stored with its spaces. The timestamp is local time
        // to the second.
        if (!searchEt.getText().toString().trim().equals("")) {
            String searchStr = searchEt.getText().toString().trim();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SearchHistoryBean sb = new SearchHistoryBean();
            sb.content = searchEt.getText().toString();
            sb.searchtime = sdf.format(new Date());
            SearchTableUtils.getInstance().addSearchResult(sb);
        }

    }

    private void showHistoryLayout() {
        history_recommend_layout.setVisibility(View.VISIBLE);
        suggestion_layout.setVisibility(View.GONE);
        result_layout.setVisibility(View.GONE);
        searching_layout.setVisibility(View.GONE);
        loadingView.hide();
        // The adapter is built once with its click listener. Later calls only refill the shared
        // list and pass it to setData.
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(mActivity, getHistoryData());
            historyAdapter.setOnHistoryItemListener(new SearchHistoryAdapter.OnHistoryItemListener() {
                @Override
                public void OnHistoryItemClick(int position, String content) {
                    // The flag drops before setText so afterTextChanged skips suggestions;
                    // sendSearchRequest sets it back to true. Unlike a suggestion tap, a history
                    // tap does not call saveSearchData.
                    isFromUserInput = false;
                    searchEt.setText(content);
                    searchEt.setSelection(content.length());
                    removeInputMethod();
                    sendSearchRequest(content, true);
                    mOldContent = content;

                }

                @Override
                public void OnDeleteItemClick(int position) {
                    // The stored entry is deleted by its text, while the on-screen row is removed
                    // by position from the shared list, which is then handed back to the adapter.
                    SearchTableUtils.getInstance().deleteSearchHistory(historyStrList.get(position));
                    historyStrList.remove(position);
                    historyAdapter.setData(historyStrList);
                }

            });
            listHistory.setAdapter(historyAdapter);
        } else {
            historyAdapter.setData(getHistoryData());
        }
        // Every return to the history panel refetches hot searches and reopens the keyboard.
        getHotSearch();
        showInputMethod();


    }

    private void showSuggestionLayout() {
        history_recommend_layout.setVisibility(View.GONE);
        suggestion_layout.setVisibility(View.VISIBLE);
        searching_layout.setVisibility(View.GONE);
        result_layout.setVisibility(View.GONE);
        loadingView.hide();
        // Like history, the suggestion adapter is created once, on the first display, with
        // whatever suggestionList holds then.
        if (suggestionListAdapter == null) {
            suggestionListAdapter = new SuggestionListAdapter(mActivity, suggestionList);
            suggestionListAdapter.setOnSuggestionItemListener(new SuggestionListAdapter.OnSuggestionItemListener() {
                @Override
                public void OnSuggestionItemClick(int position) {
                    try {
                        if (suggestionList==null||suggestionList.isEmpty()||suggestionList.size()<=position){
                            return;
                        }
                        removeInputMethod();
                        // Same sequence as a history tap, with an added save. The list is emptied
                        // afterwards so the panel does not show stale rows the next time it opens.
                        isFromUserInput = false;
                        searchEt.setText(suggestionList.get(position));
                        searchEt.setSelection(suggestionList.get(position).length());
                        saveSearchData();
                        sendSearchRequest(suggestionList.get(position),true);
                        mOldContent = suggestionList.get(position);
                        suggestionList.clear();
                        suggestionListAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            recyclerSuggestion.setAdapter(suggestionListAdapter);
        } else {
            suggestionListAdapter.setData(suggestionList);
            suggestionListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shown the moment a suggestion request starts, so the spinner covers the wait for each
     * keystroke.
     */
    private void showSearchingLayout() {
        searching_layout.setVisibility(View.VISIBLE);
        history_recommend_layout.setVisibility(View.GONE);
        suggestion_layout.setVisibility(View.GONE);
        result_layout.setVisibility(View.GONE);
        loadingView.show();
    }

    private void updateSuggestion(final String word) {
        showSearchingLayout();
        OpenSearchNetTask.getSuggestionTask(word, getActivity(), new OpenSearchNetTask.openSearchResultListener<SuggestionDataBean>() {
            @Override
            public void onResult(SuggestionDataBean response) {
                // The panel change is posted rather than run inline, so it happens after the
                // current callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAlreadyShowResult){
                            return;
                        }
                        // If the field was emptied while the request was out, history wins over
                        // any suggestions.
                        if (StringUtils.isEmpty(searchEt.getText().toString().trim())) {
                            showHistoryLayout();
                        } else if (word.equals(searchEt.getText().toString())) {
                            // showSuggestionLayout runs first because it creates the adapter on
                            // first use; the new list is then swapped in.
                            showSuggestionLayout();
                            suggestionList = (ArrayList<String>) response.getSuggestions();
                            suggestionListAdapter.setData(suggestionList);
                            suggestionListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onError(VolleyError error) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAlreadyShowResult){
                            return;
                        }
                        // On error, a non-empty field falls back to the suggestion panel with
                        // whatever list it already held.
                        if (StringUtils.isEmpty(searchEt.getText().toString().trim())) {
                            showHistoryLayout();
                        } else {
                            showSuggestionLayout();
                        }
                    }
                });
            }
        });
    }

    private void showResultLayout() {
        history_recommend_layout.setVisibility(View.GONE);
        suggestion_layout.setVisibility(View.GONE);
        searching_layout.setVisibility(View.GONE);
        loadingView.hide();
        result_layout.setVisibility(View.VISIBLE);
    }

    //refresh viewpager and child fragment;
    public void sendSearchRequest(final String content, final boolean needResetViewPager) {
        // Only one search runs at a time. A request made while another is pending is dropped, and
        // only the input flag is restored; a history tap during a search updates the field but
        // starts no search.
        if (isSearchProcessing) {
            isFromUserInput = true;
            return;
        }
        isSearchProcessing = true;
        WiseTv4AnalyticsUtils.getInstance().searchInterestEvent(content);
        currentSearchContent = content;
        // Cleared before the request, so the child pages, which hold these same objects, briefly
        // reference empty data until the reply refills them.
        mVideoData.clear();
        mLiveData.clear();

        isFromUserInput = true;
        OpenSearchNetTask.sendSearchTask(content, 0, null, getActivity(), new OpenSearchNetTask.openSearchResultListener<OpenSearchBean>() {
            @Override
            public void onResult(OpenSearchBean response) {
                // Both flags are set before the panel changes, which blocks any suggestion reply
                // still in flight and allows the next search.
                isAlreadyShowResult = true;
                isSearchProcessing = false;

                mVideoData.setSearchWord(content);
                // Each section of the reply is copied only when present. VOD data combines the
                // content, pvod and spider sections, and live data comes from the program section.
                if (response.getContent() != null) {
                    mVideoData.setVodData(response.getContent().getItems());
                }
                if (response.getPvod() != null) {
                    mVideoData.setPvodData(response.getPvod().getItems());
                }
                if (response.getSpider() != null) {
                    mVideoData.setSpiderData(response.getSpider().getItems());
                }
                mLiveData.setSearchWord(content);
                if (response.getProgram() != null) {
                    mLiveData.setProgramData(response.getProgram().getItems());
                }
                showResultLayout();
                // Success passes on the caller's page-reset choice, and the error flag is cleared
                // on both pages.
                refreshFragments(needResetViewPager, false);
            }

            @Override
            public void onError(VolleyError error) {
                isAlreadyShowResult = true;
                isSearchProcessing = false;
                // On error, the pull-to-refresh spinners stop, the word is kept for the VOD page,
                // and the pages are shown in their error state without moving the pager.
                if (vodSearchPageFragment != null) {
                    vodSearchPageFragment.stopRefreshing();
                }
                if (liveSearchPageFragment != null) {
                    liveSearchPageFragment.stopRefreshing();
                }

                mVideoData.setSearchWord(content);
                showResultLayout();
                refreshFragments(false, true);
            }
        });

    }

    private void refreshFragments(boolean needResetViewPager, boolean hasError) {
        // Both pages exist only after the first search, and socialSearchFragment is created in
        // that same branch, so later searches update the existing pages in place.
        if (vodSearchPageFragment != null && liveSearchPageFragment != null) {//refresh data
            if (hasError) {
                vodSearchPageFragment.setConnectError();
                liveSearchPageFragment.setConnectError();
            } else {
                vodSearchPageFragment.setConnectErrorFalse();
                liveSearchPageFragment.setConnectErrorFalse();
            }
            vodSearchPageFragment.setData(mVideoData);
            liveSearchPageFragment.setData(mLiveData);
            socialSearchFragment.setKeyWord(currentSearchContent);
            if (needResetViewPager) {
                // The live page is chosen only when VOD is empty and live is not. For example, 0
                // VOD and 3 live items select page 1, while 0 and 0, or 5 and 3, select page 0.
                if (mVideoData.getList().size() == 0 && mLiveData.getList().size() > 0) {
                    resultViewPager.setCurrentItem(1);
                } else {
                    resultViewPager.setCurrentItem(0);
                }
            }
        } else { //new refresh

            // First search: the pages and the adapter are built once. The pages are registered
            // with the child fragment manager, so they belong to this fragment.
            fragmentList.clear();
            vodSearchPageFragment = new VodSearchPageFragment();
            vodSearchPageFragment.initData(mVideoData, ModeEnum.WISE_MODE);
            liveSearchPageFragment = new LiveSearchPageFragment();
            liveSearchPageFragment.initData(mLiveData, ModeEnum.WISE_MODE);
            if (hasError) {
                vodSearchPageFragment.setConnectError();
                liveSearchPageFragment.setConnectError();
            } else {
                vodSearchPageFragment.setConnectErrorFalse();
                liveSearchPageFragment.setConnectErrorFalse();
            }
            // The list order fixes the page indices: 0 is VOD, 1 is live and 2 the community,
            // matching onPageSelected and the radio buttons.
            fragmentList.add(vodSearchPageFragment);
            fragmentList.add(liveSearchPageFragment);
            socialSearchFragment = new SocialSearchFragment();
            socialSearchFragment.setKeyWord(currentSearchContent);
            fragmentList.add(socialSearchFragment);
            pagerFragmentAdapter = new SearchFragmentStatePagerAdapter(getChildFragmentManager(), resultViewPager, fragmentList);
            resultViewPager.setAdapter(pagerFragmentAdapter);
            if (needResetViewPager) {
                if (mVideoData.getList().size() == 0 && mLiveData.getList().size() > 0) {
                    resultViewPager.setCurrentItem(1);
                } else {
                    resultViewPager.setCurrentItem(0);
                }
            }
        }
    }

    /**
     * Pages created here always receive WISE_MODE.
     */
    public enum ModeEnum {
        WISE_MODE, EPG_MODE;
    }

    public void getHotSearch() {
        // Hot searches are applied only when the reply's code is "200" and it carries items;
        // errors leave the previous hot list in place. The callback dereferences historyAdapter,
        // which both callers create before calling.
        OpenSearchNetTask.getHotSearch(getContext(), new OpenSearchNetTask.openSearchResultListener<HotSearchDataBean>() {
            @Override
            public void onResult(HotSearchDataBean response) {
                if (response != null && response.getCode().equals("200")) {
                    if (response.getSearchItem() != null) {
                        historyAdapter.setmHotSearchData(response.getSearchItem());
                        historyAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

}
