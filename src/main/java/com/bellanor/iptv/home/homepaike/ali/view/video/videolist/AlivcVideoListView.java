/*
 * Ties a vertically snapping RecyclerView and a SwipeRefreshLayout to a pool of Aliyun list
 * players. When scrolling settles, the fully visible page goes to startPlay. startPlay stops every
 * player, moves one new SurfaceView into that page's container, points the pooled player at the
 * page's source and prepares it; the player starts once prepared and loops on completion.
 * isLoadingData is shared by refresh and load-more and is cleared only by refreshData, addMoreData
 * or loadFailure, so the host must answer each listener request with one of them. setAdapter must
 * come before refreshData or addMoreData.
 */
package com.bellanor.iptv.home.homepaike.ali.view.video.videolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homepaike.ali.view.video.LittleVideoListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical full-screen list of short videos: one page per video, swiped up and down. The page that
 * settles on screen plays; the others stop. Players come from a small pool (setPlayerCount), one
 * per page index modulo the pool size. Pulling down at the top asks for a refresh, nearing the end
 * asks for more.
 */
public class AlivcVideoListView extends FrameLayout {

    /** How many pages before the end more data is asked for. */
    private static final int LOAD_MORE_BEFORE_END = 2;

    private final RecyclerView recyclerView;
    private final SwipeRefreshLayout refreshLayout;
    private final LinearLayoutManager layoutManager;
    private LittleVideoListAdapter adapter;
    private final List<AliPlayer> players = new ArrayList<>();
    private int playerCount = 1;
    private OnRefreshDataListener onRefreshDataListener;
    private IPlayer.OnLoadingStatusListener loadingListener;
    /**
     * -1 means nothing is playing; it lets a scroll that settles back on the same page skip
     * restarting it.
     */
    private int currentPosition = -1;
    /**
     * Blocks a new load-more while a refresh or load-more is still waiting for its answer.
     */
    private boolean isLoadingData;
    /**
     * Only one surface exists at a time; it moves with the playing page.
     */
    private SurfaceView surfaceView;
    /**
     * The page whose thumbnail was last hidden, so it can be shown again when play moves away.
     */
    private LittleVideoListAdapter.MyHolder playingHolder;

    public AlivcVideoListView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_alivc_video_list, this, true);
        refreshLayout = findViewById(R.id.little_video_refresh_layout);
        recyclerView = findViewById(R.id.little_video_recycler_view);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Snapping to whole pages means that when scrolling goes idle, exactly one page is
        // normally fully visible.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // NO_POSITION, for example while a page is still only partly on screen, starts
                    // nothing.
                    if (position != RecyclerView.NO_POSITION && position != currentPosition) {
                        startPlay(position);
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshDataListener != null) {
                    // Set before calling out, so a load-more cannot be issued while the refresh is
                    // outstanding.
                    isLoadingData = true;
                    onRefreshDataListener.onRefresh();
                } else {
                    // With no listener the spinner is dismissed at once; otherwise nothing would
                    // ever stop it.
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    public void setAdapter(LittleVideoListAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * The size of the player pool (at least one).
     */
    public void setPlayerCount(int count) {
        // Zero or negative counts become 1. The pool grows to the count on next use but is never
        // shrunk here, so lowering it only changes which players the modulo picks.
        playerCount = Math.max(1, count);
    }

    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        this.onRefreshDataListener = listener;
    }

    public void setLoadingListener(IPlayer.OnLoadingStatusListener listener) {
        this.loadingListener = listener;
    }

    /**
     * Shows the list and plays the video at position (kept inside the list).
     */
    public void refreshData(List<IVideoSourceModel> list, int position) {
        // Stops playback and forgets the position, so startPlay is not skipped when the new list
        // plays the same index.
        stopAll();
        currentPosition = -1;
        adapter.setData(list);
        dataArrived();
        if (list == null || list.isEmpty()) {
            return;
        }
        // Clamped into the list; for example, position 7 with 5 items gives 4, and -3 gives 0.
        final int target = Math.max(0, Math.min(position, list.size() - 1));
        layoutManager.scrollToPositionWithOffset(target, 0);
        // Posted because the target page's holder only exists after the next layout pass; called
        // directly, startPlay would find no holder and return.
        post(new Runnable() {
            @Override
            public void run() {
                startPlay(target);
            }
        });
    }

    public void addMoreData(List<IVideoSourceModel> list) {
        adapter.addMoreData(list);
        dataArrived();
    }

    /**
     * The last request for data failed; the next page change may ask again.
     */
    public void loadFailure() {
        dataArrived();
    }

    private void dataArrived() {
        isLoadingData = false;
        refreshLayout.setRefreshing(false);
    }

    private AliPlayer playerFor(int position) {
        // Players are created lazily, up to playerCount.
        while (players.size() < playerCount) {
            // The application context keeps the players from holding on to the Activity.
            players.add(AliPlayerFactory.createAliListPlayer(getContext().getApplicationContext()));
        }
        // With 3 players, page 4 and page 7 both use player 1 (4 % 3 and 7 % 3), while
        // neighbouring pages get different players.
        return players.get(position % playerCount);
    }

    private void startPlay(int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        // A page not laid out yet, or scrolled away, starts nothing, and currentPosition stays
        // unchanged.
        if (!(holder instanceof LittleVideoListAdapter.MyHolder) || adapter == null) {
            return;
        }
        stopAll();
        currentPosition = position;
        final LittleVideoListAdapter.MyHolder videoHolder = (LittleVideoListAdapter.MyHolder) holder;
        IVideoSourceModel model = adapter.getData().get(position);
        final AliPlayer player = playerFor(position);

        // Detaching the surface from the previous page destroys it, which triggers
        // surfaceDestroyed and clears that player's display.
        if (surfaceView != null && surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        // The page left behind shows its first frame again.
        if (playingHolder != null) {
            playingHolder.getThumb().setVisibility(VISIBLE);
        }
        playingHolder = videoHolder;
        // Each start gets a fresh surface whose callback binds the player's display once the
        // surface exists inside the new page.
        surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                player.setDisplay(surfaceHolder);
                player.redraw();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                player.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                player.setDisplay(null);
            }
        });
        videoHolder.getPlayerContainer().addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Listeners are set again on every start because a pooled player may last have served
        // another page; setting them replaces the ones that referred to that page's holder.
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                player.start();
            }
        });
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // The thumbnail is hidden only once frames render, so the first frame stays
                // visible until video is actually on screen.
                videoHolder.getThumb().setVisibility(GONE);
            }
        });
        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // A short video loops until the page changes.
                player.seekTo(0);
                player.start();
            }
        });
        // Set only when a listener was given; otherwise the pooled player keeps whatever listener
        // it had.
        if (loadingListener != null) {
            player.setOnLoadingStatusListener(loadingListener);
        }
        // BaseVideoSourceModel always reports STS; other source types use the URL source.
        if (model.getSourceType() == VideoSourceType.TYPE_STS) {
            player.setDataSource(model.getVidStsSource());
        } else {
            player.setDataSource(model.getUrlSource());
        }
        player.prepare();

        // With 10 items the threshold is 10 - 1 - 2 = 7, so settling on page 7, 8 or 9 asks for
        // more once, until dataArrived clears the flag.
        if (!isLoadingData && onRefreshDataListener != null
                && position >= adapter.getItemCount() - 1 - LOAD_MORE_BEFORE_END) {
            isLoadingData = true;
            onRefreshDataListener.onLoadMore();
        }
    }

    /**
     * Stops without releasing, so the players stay in the pool for reuse.
     */
    private void stopAll() {
        for (AliPlayer player : players) {
            player.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // All players are released and the pool emptied; if the view is used again, playerFor
        // creates new players.
        for (AliPlayer player : players) {
            player.stop();
            player.release();
        }
        players.clear();
    }

    public interface OnRefreshDataListener {
        void onRefresh();

        void onLoadMore();
    }
}
