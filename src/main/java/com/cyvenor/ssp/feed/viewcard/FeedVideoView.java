/*
 * Plays card previews inside a vertical RecyclerView of 16:9 rows, with one PlayerCore and
 * GestureVideoController shared by all rows. Each row's play tap is bound when the row attaches
 * and again after every replace or append. markReady moves the player's display view into the
 * chosen row's container, so only one card plays at a time. Both start and onDataLoaded try index
 * 0; whichever runs second, with the view visible, starts it. Visibility, pause and resume changes
 * are passed on to the player.
 */
package com.cyvenor.ssp.feed.viewcard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallerel.imgo.net.NetConfig;
import com.rallerel.imgo.util.ActivityUtils;
import com.rallerel.imgo.util.DeviceUtil;
import com.rallerel.imgo.util.SchemeUtils;
import com.rallerel.imgo.util.ViewUtils;
import com.cyvenor.ssp.R;
import com.cyvenor.ssp.activity.SspCommonWebActivity;
import com.cyvenor.ssp.adapter.listener.VideoClickListener;
import com.cyvenor.ssp.bean.VideoBean;
import com.cyvenor.ssp.bean.VideoInfoBean;
import com.cyvenor.ssp.control.GestureVideoController;
import com.cyvenor.ssp.immersion.listener.AutoPlayClickListener;
import com.cyvenor.ssp.immersion.ui.ImmersionAdapter;
import com.cyvenor.ssp.net.FeedBaseHttpParamas;
import com.cyvenor.ssp.net.RequestHelper;
import com.cyvenor.ssp.play.MediaInfo;
import com.cyvenor.ssp.play.PlayerCore;
import com.cyvenor.ssp.viewcard.BaseVideoListView;
import com.cyvenor.ssp.widget.LoadMoreRecycleView;
import com.cyvenor.task.http.HttpParams;

import java.util.List;

/**
 * The feed space: a list of 16:9 video cards. The card the user taps (or, once loaded, the first
 * one) plays its preview in place; the card's bar opens the video in the app or its report page.
 */
public class FeedVideoView extends BaseVideoListView {

    public FeedVideoView(Context context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        messageView = (TextView) findViewById(R.id.tv_error);
        View loading = findViewById(R.id.loading);
        // findViewById returns null when the layout has no loading view, so it is hidden only when
        // present.
        if (loading != null) {
            loading.setVisibility(GONE);
        }
        ((ImmersionAdapter) adapter).setCardMode(true);
        player = new PlayerCore();
        player.setFrom(getModType());
        player.setRequestPauseAd(false);
        player.init(activity);
        videoController = new GestureVideoController(activity);
        player.setVideoController(videoController);
        bindAccountCallback();
        bindPlayerListeners();
        // Rows created or reused while scrolling get their play tap bound as they attach; rows
        // already attached when the data changes are bound by bindCardClicks instead.
        loadMoreView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                bindRow(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.immer_list_view;
    }

    @Override
    protected LoadMoreRecycleView createRecyclerView() {
        return (LoadMoreRecycleView) findViewById(R.id.rv);
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new ImmersionAdapter(videoList);
    }

    @Override
    protected HttpParams createParams() {
        return RequestHelper.addCommonParams(new FeedBaseHttpParamas());
    }

    @Override
    protected String getModType() {
        return "card";
    }

    @Override
    protected String getUrl() {
        return RequestHelper.buildUrl(3);
    }

    @Override
    protected String getRetryUrl() {
        return NetConfig.getHost() + "/api/feed/card";
    }

    @Override
    public void onDataLoaded() {
        // inited is set only by start, so data that arrives before start waits, and start then
        // plays index 0 itself.
        if (inited && !isReady() && getRealVisible()) {
            markReady(0, false, false);
        }
    }

    /** Plays the card at index in its row (a row not laid out, or not a video, plays nothing). */
    @Override
    protected void markReady(final int index, boolean controlReport, boolean isManualClick) {
        // Tapping the card already playing does nothing because selectedIndex equals index; an
        // index past the list's end is ignored.
        if (player == null || selectedIndex == index || videoList == null || index >= videoList.size()) {
            return;
        }
        VideoBean data = videoList.get(index);
        // findViewByPosition returns null for a row not laid out yet; nothing plays then and
        // selectedIndex keeps its old value.
        View row = layoutManager.findViewByPosition(index);
        if (data == null || data.getType() != 1 || data.getVideo() == null
                || row == null || !(row.getTag() instanceof ImmersionAdapter.VideoHolder)) {
            return;
        }
        // The old video stops before selectedIndex moves, so only one card plays.
        player.stop();
        selectedIndex = index;
        super.markReady(index, controlReport, isManualClick);
        ImmersionAdapter.VideoHolder holder = (ImmersionAdapter.VideoHolder) row.getTag();
        videoInfo = data.getVideo();
        currentVcode = videoInfo.getPreviewVcode();
        MediaInfo info = new MediaInfo(DeviceUtil.getPlaySource("card"));
        info.videoId = videoInfo.getPreviewVcode();
        player.setLob(videoInfo.getFdParams());
        player.prepare(activity, info, entranceInfo != null ? entranceInfo.getToken() : "");
        addPreviewVcode();
        // The display view may still sit in the previous card's container, and addView throws
        // IllegalStateException for a view that has a parent, so it is detached first; index 0
        // keeps it beneath other children.
        ViewUtils.detach(player.getDisplayView());
        if (player.getDisplayView() != null) {
            holder.playerContainer.addView(player.getDisplayView(), 0);
        }
        holder.controlView.onPlayStart();
        holder.controlView.setOnItemClickListener(new VideoClickListener() {
            @Override
            public void onItemClick(VideoInfoBean info) {
                // reportExit runs before the app or download page opens, even when info is null.
                reportExit();
                if (info != null) {
                    SchemeUtils.openSchema(activity, info.getIntactSchema(), info.getMgDownloadH5(),
                            info.getSchemaHint(), "v_card", info.getPreviewVcode(), "card");
                }
            }

            @Override
            public void onReportClick(VideoInfoBean info) {
                Intent intent = new Intent(activity, SspCommonWebActivity.class);
                // String concatenation makes the extra a String even when getReportH5 returns
                // null; it then holds the text "null".
                intent.putExtra("webUrl", "" + info.getReportH5());
                ActivityUtils.startActivity(activity, intent);
            }
        });
    }

    /** A tap on a card's play button plays that card. */
    @Override
    public void replaceVideos(List<VideoBean> list) {
        super.replaceVideos(list);
        bindCardClicks();
    }

    @Override
    public void appendVideos(List<VideoBean> list) {
        super.appendVideos(list);
        bindCardClicks();
    }

    private void bindCardClicks() {
        // Posting waits until the RecyclerView has handled the data change, so the loop sees rows
        // for the new list; only attached children are visited.
        loadMoreView.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < loadMoreView.getChildCount(); i++) {
                    bindRow(loadMoreView.getChildAt(i));
                }
            }
        });
    }

    private void bindRow(final View row) {
        if (row.getTag() instanceof ImmersionAdapter.VideoHolder) {
            ((ImmersionAdapter.VideoHolder) row.getTag()).controlView.setAutoPlayClickListener(new AutoPlayClickListener() {
                @Override
                public void onAutoPlayClick() {
                    // The position is read at tap time, not bind time, because a recycled row view
                    // may now show another item; NO_POSITION means the row is detached or its
                    // layout is pending.
                    int position = loadMoreView.getChildAdapterPosition(row);
                    if (position != RecyclerView.NO_POSITION) {
                        // A tap counts as a manual click with control reporting on, unlike the
                        // automatic start of index 0.
                        markReady(position, true, true);
                    }
                }
            });
        }
    }

    @Override
    public void start() {
        // Set before the check so that a later onDataLoaded can start index 0 when the list is
        // still empty now.
        inited = true;
        if (!isReady() && videoList != null && !videoList.isEmpty() && getRealVisible()) {
            markReady(0, false, false);
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        if (player == null) {
            return;
        }
        player.onVisibilityChanged(visible);
        if (visible) {
            if (isReady()) {
                // Resumes playback unless the user had paused it, so a paused video stays paused
                // after returning.
                player.onActivityStart(!player.getIsPausedByUser());
            } else {
                start();
            }
        } else {
            player.onActivityStop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void pause() {
        if (player != null) {
            player.gotoBackground();
            player.onActivityStop();
        }
    }

    @Override
    public void resume() {
        // Nothing is brought back unless a card is ready and the view is visible; pause makes no
        // such check.
        if (player != null && isReady() && getRealVisible()) {
            player.backToFront();
            player.onActivityStart(!player.getIsPausedByUser());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    @Override
    public void onViewConfigChanged(Configuration newConfig) {
    }

    @Override
    public boolean onBackPress() {
        return false;
    }
}
