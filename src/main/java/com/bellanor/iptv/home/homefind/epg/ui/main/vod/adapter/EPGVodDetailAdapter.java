/*
 * Drives a fixed three-row detail list for a video-on-demand title: row 0 shows poster, credits
 * and a play button, row 1 the episode picker, and row 2 related titles. Callers load content
 * through updateViewByVod or updateViewBySeries, which keep at most one of the two info beans set,
 * and through updateMoreData; each calls notifyItemChanged so onBindViewHolder re-reads the shared
 * fields. The isHasPush and selectPosition fields link the rows: a play click in row 0 marks
 * playback started and selects episode 0 in row 1, while an episode click in row 1 marks playback
 * started and refreshes row 0. User actions leave through the OnItemClickListener passed to
 * setOnItemClickListener.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.vod.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean.EPGVodMediaDetailSeriesInfoBean;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean.EPGVodMediaDetailVodInfoBean;
import com.bellanor.iptv.home.homefind.epg.widget.MarginDecoration;
import com.bellanor.iptv.home.homerecommend.vod.bean.VodClildItemBean;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.List;
import java.util.Map;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder casts each holder to its concrete
 * class according to its view type.
 */
public class EPGVodDetailAdapter extends RecyclerView.Adapter {

    /**
     * Each view-type constant equals the adapter position it is shown at, as set by
     * getItemViewType, which is why notifyItemChanged is called with these constants as positions.
     */
    private static final int ITEM_VIEW_TYPE_VOD_INTRODUCTION = 0;
    private static final int ITEM_VIEW_TYPE_VOD_SERIAL = 1;
    private static final int ITEM_VIEW_TYPE_VOD_MORE = 2;
    /**
     * 是否已开始播放
     */
    private boolean isHasPush = false;
    /**
     * 选集选中的位置:默认-1
     */
    private int selectPosition = -1;

    /**
     * At most one of these two beans is non-null after an update call, since each update method
     * sets one and nulls the other; row 0 checks the vod bean first, and only the series bean
     * fills row 1.
     */
    private EPGVodMediaDetailVodInfoBean mEPGVodMediaDetailVodInfoBean;
    private EPGVodMediaDetailSeriesInfoBean mEPGVodMediaDetailSeriesInfoBean;

    /**
     * true-选集，false-点播
     */
    private boolean isSeries = false;
    /**
     * Related titles for row 2; null or an empty list hides that row's inner layout.
     */
    private List<VodClildItemBean> moreData;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside 0 to 2, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {

            case ITEM_VIEW_TYPE_VOD_INTRODUCTION: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_detail_item_introduction_view, parent, false);
                holder = new IntroductionViewHolder(view);
            }
            break;

            case ITEM_VIEW_TYPE_VOD_SERIAL: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_detail_item_serial_view, parent, false);
                holder = new SerialViewHolder(view);
            }
            break;
            case ITEM_VIEW_TYPE_VOD_MORE: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_detail_item_more_view, parent, false);
                holder = new MoreViewHolder(view);
            }
            break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against the null holder that onCreateViewHolder would return for an unknown type.
        if (holder == null) {
            return;
        }

        switch (holder.getItemViewType()) {
            case ITEM_VIEW_TYPE_VOD_INTRODUCTION: {
                final IntroductionViewHolder mHolder = (IntroductionViewHolder) holder;
                if (mEPGVodMediaDetailVodInfoBean != null) {
                    // Started icon when playback has begun, initial play icon otherwise; only a
                    // rebind after isHasPush changes swaps the icon.
                    if (isHasPush) {
                        mHolder.imgPlay.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.epg_detail_play_btn_selector));
                    } else {
                        mHolder.imgPlay.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.epg_vod_adetail_play_ic));
                    }

                    // mItemClickListener is called here without a null check, so
                    // setOnItemClickListener must run before the user can press play.
                    mHolder.imgPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // In this branch the started icon is set on every click, before
                            // isHasPush is checked.
                            mHolder.imgPlay.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.epg_detail_play_btn_selector));
                            if (isHasPush) {//之前已经开始播放
                                // With playback already running, the callback gets isHasPush true
                                // and null id and name.
                                mItemClickListener.onPlayBtnClickListener(isHasPush, false, isSeries, null, null);
                            } else {
                                if (mEPGVodMediaDetailVodInfoBean != null) {
                                    // First play of a single title passes its own id and name,
                                    // then marks playback started and selects position 0; row 1 is
                                    // rebound, but with no series bean it stays hidden.
                                    mItemClickListener.onPlayBtnClickListener(isHasPush, false, isSeries, mEPGVodMediaDetailVodInfoBean.getVodId(), mEPGVodMediaDetailVodInfoBean.getVodName());
                                    isHasPush = true;
                                    selectPosition = 0;
                                    notifyItemChanged(ITEM_VIEW_TYPE_VOD_SERIAL);
                                }
                            }
                        }
                    });
                    mHolder.nameTv.setText(mEPGVodMediaDetailVodInfoBean.getVodName());
                    // A credit line is hidden when its value is empty or the placeholder 暂无, and
                    // is otherwise shown with a label prefix; the same rule repeats for director,
                    // tag and description.
                    if (TextUtils.isEmpty(mEPGVodMediaDetailVodInfoBean.getVodActor()) || (mEPGVodMediaDetailVodInfoBean.getVodActor().equals("暂无"))) {
                        mHolder.actorTv.setVisibility(View.GONE);
                    } else {
                        mHolder.actorTv.setVisibility(View.VISIBLE);
                        mHolder.actorTv.setText("演员:" + mEPGVodMediaDetailVodInfoBean.getVodActor());
                    }
                    if (TextUtils.isEmpty(mEPGVodMediaDetailVodInfoBean.getVodDirector()) || (mEPGVodMediaDetailVodInfoBean.getVodDirector().equals("暂无"))) {
                        mHolder.directorTv.setVisibility(View.GONE);
                    } else {
                        mHolder.directorTv.setVisibility(View.VISIBLE);
                        mHolder.directorTv.setText("导演:" + mEPGVodMediaDetailVodInfoBean.getVodDirector());
                    }
                    if (TextUtils.isEmpty(mEPGVodMediaDetailVodInfoBean.getVodTag()) || (mEPGVodMediaDetailVodInfoBean.getVodTag().equals("暂无"))) {
                        mHolder.typeTv.setVisibility(View.GONE);
                    } else {
                        mHolder.typeTv.setVisibility(View.VISIBLE);
                        mHolder.typeTv.setText("类型:" + mEPGVodMediaDetailVodInfoBean.getVodTag());
                    }
                    if (TextUtils.isEmpty(mEPGVodMediaDetailVodInfoBean.getVodDescription()) || (mEPGVodMediaDetailVodInfoBean.getVodDescription().equals("暂无"))) {
                        mHolder.introductionTv.setVisibility(View.GONE);
                    } else {
                        mHolder.introductionTv.setVisibility(View.VISIBLE);
                        mHolder.introductionTv.setText(mEPGVodMediaDetailVodInfoBean.getVodDescription());
                    }
                    // Prefers the poster under key 3 and falls back to key 0: a map with both keys
                    // yields the key-3 URL, a map with only key 0 yields that URL, and with
                    // neither key the url handed to the loader is null.
                    Map<String, String> posterMap = mEPGVodMediaDetailVodInfoBean.getVodPoster();
                    String url;
                    if (posterMap.containsKey("3")) {
                        url = posterMap.get("3");
                    } else {
                        url = posterMap.get("0");
                    }
                    HomeConfig.getInstance().getImageLoader().displayImage(url, mHolder.imgPoster, HomeConfig.getInstance().getmSPRELoadImageOptions());

                } else if (mEPGVodMediaDetailSeriesInfoBean != null) {
                    // The series branch mirrors the vod branch, but its play click starts the
                    // first sub-video and needs a non-empty subvods list.
                    if (isHasPush) {
                        mHolder.imgPlay.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.epg_detail_play_btn_selector));
                    } else {
                        mHolder.imgPlay.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.epg_vod_adetail_play_ic));
                    }

                    mHolder.imgPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isHasPush) {//之前已经开始播放
                                mItemClickListener.onPlayBtnClickListener(isHasPush, mEPGVodMediaDetailSeriesInfoBean.isSubject(), isSeries, null, null);
                            } else {
                                // With no sub-videos a load-failure toast is shown and isHasPush
                                // stays false, so the next click tries again.
                                if (mEPGVodMediaDetailSeriesInfoBean != null && mEPGVodMediaDetailSeriesInfoBean.getSubvods().size() > 0) {
                                    mItemClickListener.onPlayBtnClickListener(isHasPush, mEPGVodMediaDetailSeriesInfoBean.isSubject(),
                                            isSeries, mEPGVodMediaDetailSeriesInfoBean.getSubvods().get(0).getVodId(), mEPGVodMediaDetailSeriesInfoBean.getSubvods().get(0).getVodName());
                                    isHasPush = true;
                                    // Unlike the vod branch, the started icon is set only after a
                                    // successful start.
                                    mHolder.imgPlay.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.epg_detail_play_btn_selector));
                                    // Index 0 matches the sub-video just passed to the callback;
                                    // rebinding row 1 hands this index to its sub-adapter.
                                    selectPosition = 0;
                                    notifyItemChanged(ITEM_VIEW_TYPE_VOD_SERIAL);
                                } else {
                                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.dialog_title_vod_item_info_load_failed));
                                }
                            }
                        }
                    });
                    if (TextUtils.isEmpty(mEPGVodMediaDetailSeriesInfoBean.getSerialActor()) || (mEPGVodMediaDetailSeriesInfoBean.getSerialActor().equals("暂无"))) {
                        mHolder.actorTv.setVisibility(View.GONE);
                    } else {
                        mHolder.actorTv.setVisibility(View.VISIBLE);
                        mHolder.actorTv.setText("演员:" + mEPGVodMediaDetailSeriesInfoBean.getSerialActor());
                    }
                    if (TextUtils.isEmpty(mEPGVodMediaDetailSeriesInfoBean.getSerialDirector()) || (mEPGVodMediaDetailSeriesInfoBean.getSerialDirector().equals("暂无"))) {
                        mHolder.directorTv.setVisibility(View.GONE);
                    } else {
                        mHolder.directorTv.setVisibility(View.VISIBLE);
                        mHolder.directorTv.setText("导演:" + mEPGVodMediaDetailSeriesInfoBean.getSerialDirector());
                    }
                    if (TextUtils.isEmpty(mEPGVodMediaDetailSeriesInfoBean.getSeriesTag()) || (mEPGVodMediaDetailSeriesInfoBean.getSeriesTag().equals("暂无"))) {
                        mHolder.typeTv.setVisibility(View.GONE);
                    } else {
                        mHolder.typeTv.setVisibility(View.VISIBLE);
                        mHolder.typeTv.setText("类型:" + mEPGVodMediaDetailSeriesInfoBean.getSeriesTag());
                    }
                    if (TextUtils.isEmpty(mEPGVodMediaDetailSeriesInfoBean.getSerialDescription()) || (mEPGVodMediaDetailSeriesInfoBean.getSerialDescription().equals("暂无"))) {
                        mHolder.introductionTv.setVisibility(View.GONE);
                    } else {
                        mHolder.introductionTv.setVisibility(View.VISIBLE);
                        mHolder.introductionTv.setText(mEPGVodMediaDetailSeriesInfoBean.getSerialDescription());
                    }
                    // These setText calls run after the visibility checks above and change no
                    // visibility, so which lines appear still depends only on those checks.
                    mHolder.nameTv.setText(mEPGVodMediaDetailSeriesInfoBean.getSerialName());
                    mHolder.actorTv.setText("演员:" + mEPGVodMediaDetailSeriesInfoBean.getSerialActor());
                    mHolder.directorTv.setText("导演:" + mEPGVodMediaDetailSeriesInfoBean.getSerialDirector());
                    mHolder.typeTv.setText("类型:" + mEPGVodMediaDetailSeriesInfoBean.getSeriesTag());
                    mHolder.introductionTv.setText(mEPGVodMediaDetailSeriesInfoBean.getSerialDescription());

                    // Same key-3-then-key-0 poster choice as the vod branch.
                    Map<String, String> posterMap = mEPGVodMediaDetailSeriesInfoBean.getSerialPoster();
                    String url;
                    if (posterMap.containsKey("3")) {
                        url = posterMap.get("3");
                    } else {
                        url = posterMap.get("0");
                    }
                    HomeConfig.getInstance().getImageLoader().displayImage(url, mHolder.imgPoster, HomeConfig.getInstance().getmSPRELoadImageOptions());

                }
            }
            break;
            case ITEM_VIEW_TYPE_VOD_SERIAL: {
                final SerialViewHolder mHolder = (SerialViewHolder) holder;
                if (mEPGVodMediaDetailSeriesInfoBean != null) {
                    // The episode count label is set for both subject and non-subject series.
                    mHolder.seriesNumTv.setText("全剧 " + mEPGVodMediaDetailSeriesInfoBean.getSceneNum() + " 集");
                    // isSubject picks the layout: subject series use the vertical list adapter,
                    // others the 7-column grid; only one of the two RecyclerViews is visible.
                    if (mEPGVodMediaDetailSeriesInfoBean.isSubject()) {
                        mHolder.seriesLayout.setVisibility(View.VISIBLE);
                        mHolder.seriesGridView.setVisibility(View.GONE);
                        mHolder.seriesRecyclerView.setVisibility(View.VISIBLE);
                        mHolder.listRecyclerSeriesAdapter.setData(mEPGVodMediaDetailSeriesInfoBean.getSubvods());
                        // Data and listener are set again on each bind, so a click always uses the
                        // bean that was current at the last bind.
                        mHolder.listRecyclerSeriesAdapter.setOnItemClickListener(new EPGVodMediaDetailSubSeriesListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(EPGVodMediaDetailVodInfoBean bean) {
                                // Picking an episode marks playback started and rebinds row 0 so
                                // its play icon switches; selectPosition is not changed here.
                                isHasPush = true;
                                mItemClickListener.onSubVideoItemClick(mEPGVodMediaDetailSeriesInfoBean.getSerialId(), bean, mEPGVodMediaDetailSeriesInfoBean.isSubject());
                                notifyItemChanged(ITEM_VIEW_TYPE_VOD_INTRODUCTION);
                            }
                        });
                        // Passes -1 until the first play click and 0 after it; each update call
                        // resets it to -1.
                        mHolder.listRecyclerSeriesAdapter.setSelectPosition(selectPosition);

                    } else {
                        mHolder.seriesLayout.setVisibility(View.VISIBLE);
                        mHolder.seriesGridView.setVisibility(View.VISIBLE);
                        mHolder.seriesRecyclerView.setVisibility(View.GONE);
                        mHolder.seriesAdapter.setData(mEPGVodMediaDetailSeriesInfoBean.getSubvods());
                        mHolder.seriesAdapter.setOnItemClickListener(new EPGVodMediaDetailSubSeriesGridViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(EPGVodMediaDetailVodInfoBean bean) {
                                isHasPush = true;
                                mItemClickListener.onSubVideoItemClick(mEPGVodMediaDetailSeriesInfoBean.getSerialId(), bean, mEPGVodMediaDetailSeriesInfoBean.isSubject());
                                notifyItemChanged(ITEM_VIEW_TYPE_VOD_INTRODUCTION);
                            }
                        });
                        // Same selection value as the list layout, handed to the grid adapter.
                        mHolder.seriesAdapter.setSelectPosition(selectPosition);
                    }
                } else {
                    // Single-title mode, or no data loaded yet, hides the whole episode section.
                    mHolder.seriesLayout.setVisibility(View.GONE);
                }
            }
            break;
            case ITEM_VIEW_TYPE_VOD_MORE: {
                MoreViewHolder mHolder = (MoreViewHolder) holder;
                // Row 2 stays in the list even with no data; only its inner layout is hidden.
                if (moreData == null || moreData.size() == 0) {
                    mHolder.moreLayout.setVisibility(View.GONE);
                } else {
                    mHolder.moreLayout.setVisibility(View.VISIBLE);
                    mHolder.adapter.setData(moreData);
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Receives play, episode and related-item clicks; only the related-item path checks it for
     * null.
     */
    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Switches to single-title mode: clears the series bean and the episode selection, then
     * rebinds rows 0 and 1. isHasPush is not reset here, so the play icon keeps whatever state it
     * had.
     */
    public void updateViewByVod(EPGVodMediaDetailVodInfoBean bean) {
        mEPGVodMediaDetailVodInfoBean = bean;
        mEPGVodMediaDetailSeriesInfoBean = null;
        isSeries = false;
        selectPosition = -1;
        notifyItemChanged(ITEM_VIEW_TYPE_VOD_INTRODUCTION);
        notifyItemChanged(ITEM_VIEW_TYPE_VOD_SERIAL);
    }

    /**
     * Series counterpart of updateViewByVod with the same resets, and likewise leaves isHasPush
     * and row 2 untouched.
     */
    public void updateViewBySeries(EPGVodMediaDetailSeriesInfoBean bean) {
        mEPGVodMediaDetailSeriesInfoBean = bean;
        mEPGVodMediaDetailVodInfoBean = null;
        selectPosition = -1;
        isSeries = true;
        notifyItemChanged(ITEM_VIEW_TYPE_VOD_INTRODUCTION);
        notifyItemChanged(ITEM_VIEW_TYPE_VOD_SERIAL);
    }

    /**
     * Stores the list reference as given and rebinds row 2 only.
     */
    public void updateMoreData(List<VodClildItemBean> data) {
        this.moreData = data;
        notifyItemChanged(ITEM_VIEW_TYPE_VOD_MORE);
    }

    @Override
    public int getItemCount() {
        // Always three rows; empty sections are hidden inside their rows rather than removed from
        // the list.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position of 2 or more maps to the related-titles row.
        switch (position) {
            case 0:
                return ITEM_VIEW_TYPE_VOD_INTRODUCTION;
            case 1:
                return ITEM_VIEW_TYPE_VOD_SERIAL;
            default:
                return ITEM_VIEW_TYPE_VOD_MORE;
        }
    }

    private class IntroductionViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv, directorTv, actorTv, typeTv, introductionTv;
        ImageView imgPoster, imgPlay;

        IntroductionViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.vod_detail_item_name_tv);
            directorTv = view.findViewById(R.id.vod_detail_item_director_tv);
            actorTv = view.findViewById(R.id.vod_detail_item_actor_tv);
            typeTv = view.findViewById(R.id.vod_detail_item_type_tv);
            introductionTv = view.findViewById(R.id.vod_detail_item_intro_tv);
            imgPoster = view.findViewById(R.id.vod_detail_item_img_poster);
            imgPlay = view.findViewById(R.id.vod_detail_item_img_play);

            // Sizes the poster from screen width at a 119:142 aspect: with a screen width of 1080
            // the width is 1080/4+20 = 290 and the height is 290*142/119 = 346 after integer
            // division.
            ViewGroup.LayoutParams imgParams = imgPoster.getLayoutParams();

            imgParams.width = ScreenUtil.getScreenWidth() / 4 + 20;
            imgParams.height = imgParams.width * 142 / 119;
            imgPoster.setLayoutParams(imgParams);

        }
    }

    private class SerialViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout seriesLayout;
        TextView seriesNumTv;
        RecyclerView seriesGridView, seriesRecyclerView;
        EPGVodMediaDetailSubSeriesListAdapter listRecyclerSeriesAdapter;
        EPGVodMediaDetailSubSeriesGridViewAdapter seriesAdapter;

        /**
         * Both episode adapters are built once per holder and refilled on every bind;
         * onBindViewHolder chooses which of the two RecyclerViews is visible.
         */
        SerialViewHolder(View view) {
            super(view);
            seriesLayout = view.findViewById(R.id.vod_detail_item_series_layout);
            seriesNumTv = view.findViewById(R.id.vod_detail_item_series_num_tv);
            seriesGridView = view.findViewById(R.id.vod_detail_item_series_gridView);
            seriesRecyclerView = view.findViewById(R.id.vod_detail_item_series_recyclerView);

            //分集-recyclerview数据
            listRecyclerSeriesAdapter = new EPGVodMediaDetailSubSeriesListAdapter();
            seriesRecyclerView.setHasFixedSize(true);
            seriesRecyclerView.setLayoutManager(new LinearLayoutManager(WiseTVClientApp.getInstance()));
            seriesRecyclerView.setAdapter(listRecyclerSeriesAdapter);
            //分集-GridView数据
            seriesAdapter = new EPGVodMediaDetailSubSeriesGridViewAdapter();
            seriesGridView.addItemDecoration(new MarginDecoration(10));
            seriesGridView.setHasFixedSize(true);
            // The episode grid lays out 7 cells per row.
            GridLayoutManager manager = new GridLayoutManager(WiseTVClientApp.getInstance().getMainActivity(), 7);
            seriesGridView.setLayoutManager(manager);

            seriesGridView.setAdapter(seriesAdapter);
        }

    }

    private class MoreViewHolder extends RecyclerView.ViewHolder {
        LinearLayout moreLayout;
        RecyclerView moreRecyclerView;
        EPGVodListRecyclerAdapter adapter;

        MoreViewHolder(View view) {
            super(view);
            moreLayout = view.findViewById(R.id.vod_detail_item_more_recyclerView_more_layout);
            moreRecyclerView = view.findViewById(R.id.vod_detail_item_more_recyclerView);

            // The related-titles grid lays out 3 items per row.
            GridLayoutManager manager = new GridLayoutManager(WiseTVClientApp.getInstance().getMainActivity(), 3);
            moreRecyclerView.setLayoutManager(manager);
            moreRecyclerView.addItemDecoration(new MarginDecoration(6));
            moreRecyclerView.setHasFixedSize(true);
            adapter = new EPGVodListRecyclerAdapter();
            moreRecyclerView.setAdapter(adapter);

            // Set once per holder; it reads the outer mItemClickListener at click time, so a
            // listener set later is still used.
            adapter.setOnItemClickListener(new EPGVodListRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(VodClildItemBean bean) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onMoreItemClick(bean);
                    }
                    // Choosing a related title clears the started flag without rebinding, so row 0
                    // shows the initial play icon only at its next bind, such as the one triggered
                    // by an update call.
                    isHasPush = false;
                }
            });
        }
    }

    /**
     * Outbound callbacks for row actions; each is invoked from inside a view click handler of this
     * adapter.
     */
    public interface OnItemClickListener {

        /**
         * 点击播放按钮回调
         *
         * @param isHasPush 是否已开始播放
         * @param isSubject 剧集的isSubject标识
         * @param isSeries  true-选集；
         *                  false-点播
         * @param vodID     播放节目的ID
         * @param vodName   播放节目的名字
         */
        void onPlayBtnClickListener(boolean isHasPush, boolean isSubject, boolean isSeries, String vodID, String vodName);

        /**
         * 点击更多部分的item项回调
         *
         * @param bean 某一个item选中的Vod数据
         */
        void onMoreItemClick(VodClildItemBean bean);

        /**
         * 点击子视频item项回调
         *
         * @param serialId  剧集Id
         * @param bean      子视频item数据
         * @param isSubject 剧集的isSubject标识
         */
        void onSubVideoItemClick(String serialId, EPGVodMediaDetailVodInfoBean bean, boolean isSubject);
    }
}
