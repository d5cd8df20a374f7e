/*
 * Player creative: createView inflates a layout once, with a close control that reports hide and a
 * background that reports show, and keeps its progress bar and loading view. Pause, resume and
 * finish first run the base state and timer handling and then pass on to the AdPlayer when one
 * exists. finish releases that player.
 */
package com.teltenix.platform.view.ViewGroup.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renvivel.mgutil.ViewUtil;
import com.teltenix.R;
import com.teltenix.platform.AdPlayer;

public class PlayerWidget extends CreativeWidget<PlayerParams> {
    private AdPlayer player; //播放器
    private RelativeLayout  playerLayout;//播放器view所在的容器view
    private ProgressBar progressBar;
    private View loadingView;
    @Override
    protected View createView(PlayerParams data) {
        if (context == null) {
            return null;
        }

        // The layout is inflated once and reused on later calls.
        if (playerLayout == null) {
            playerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mgmi_interact_player_widget_layout, null);
            playerLayout.findViewById(R.id.closePlay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyHide();
                }
            });
            playerLayout.findViewById(R.id.playebg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyShow();
                }
            });
            progressBar = (ProgressBar) playerLayout.findViewById(R.id.progress_indicator);
            loadingView = playerLayout.findViewById(R.id.player_loading_view);
        }

        return playerLayout;
    }

    @Override
    public void pauseCreative() {
        super.pauseCreative();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void resumeCreative() {
        super.resumeCreative();
        if (player != null) {
            player.resume();
        }
    }

    public void startPlayer() {
        if (player != null) {
            player.start();
        }
    }
    @Override
    public void finish() {
        // The player is released only after the base finish has sent the end message and the close
        // callback.
        super.finish();
        if (player != null) {
            player.release();
        }
    }
    public void hidePlayerView() {
        if (player != null && player.getView() != null) {
            // INVISIBLE keeps the player view's space in the layout, unlike GONE, which
            // hideLoading uses.
            player.getView().setVisibility( View.INVISIBLE);

        }
    }
    public void hideLoading() {
        if (loadingView != null) {
            ViewUtil.setVisibility(loadingView, View.GONE);
        }
    }
}
