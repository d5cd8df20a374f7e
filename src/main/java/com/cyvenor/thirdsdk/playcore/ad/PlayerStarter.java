/*
 * Starts live playback of the source that LiveSourceLoader stored in the shared PlayerSession.
 * When there is no source URL, startPlayback sends error 170004 during a definition switch and
 * 170001 otherwise. With a URL, it fills the session's report params, records the play URL,
 * configures the view's player, sets the decode mode from the video format and starts in live
 * mode.
 */
package com.cyvenor.thirdsdk.playcore.ad;

import android.content.Context;
import android.text.TextUtils;

import com.rallerel.imgo.account.ImgoAccount;
import com.rallerel.imgo.util.UrlUtil;
import com.rallerel.media.report.ReportParams;
import com.cyvenor.thirdsdk.datareport.VideoSDKReport;
import com.cyvenor.thirdsdk.playcore.PlayerCallbacks;
import com.cyvenor.thirdsdk.playcore.PlayerSession;
import com.cyvenor.thirdsdk.playcore.view.MgtvPlayerView;

/**
 * 启动直播播放
 */
public class PlayerStarter {
    private Context context;
    private PlayerSession player;
    private MgtvPlayerView playerView;

    private PlayerCallbacks.PlayerCallback listener;

    public PlayerStarter(Context context, PlayerSession player, MgtvPlayerView playerView) {
        this.context = context;
        this.player = player;
        this.playerView = playerView;
    }

    public void startPlayback() {
        if (player.currentSource == null || TextUtils.isEmpty(player.currentSource.url)) {
            if (player.switchingDefinition) {
                if (listener != null)
                    listener.onError("170004", "切换清晰度失败");
            } else {
                if (listener != null)
                    listener.onError("170001", "无可用源");
            }
            return;
        }
        // Report params are filled only when the session holds some, but they are passed to the
        // player either way.
        if (null != player.reportParams) {
            player.reportParams.setVideoType(ReportParams.VideoType.LIVE);
            player.reportParams.setVid(player.videoId);
            player.reportParams.setCdnip(UrlUtil.getHost(player.currentSource.url));
            player.reportParams.setVideoSession(ImgoAccount.getInstance().videoSession);
            player.reportParams.setCaseType(player.sourceDefinition);
        }
        player.playMode = 2;

        VideoSDKReport.getInstance().setPlayUrl(player.currentSource.url);
        playerView.getVideoPlayer().setReportParams(player.reportParams);
        // configPlayer runs before the decode and live flags are set. The format check lowercases
        // "H265" and then compares ignoring case, so any casing of h265 forces the decode mode.
        playerView.configPlayer();
        // H265 源强制指定解码模式
        if ("H265".toLowerCase().equalsIgnoreCase(player.currentSource.videoFormat))
            playerView.getVideoPlayer().setForceDecodeMode(true);
        else
            playerView.getVideoPlayer().setForceDecodeMode(false);
        playerView.getVideoPlayer().setLiveMode(true);
        // The source URL is passed in two argument positions, together with the source name and
        // sid; the second argument is empty.
        playerView.getVideoPlayer().startPlayer(player.currentSource.name, "", player.currentSource.url, player.currentSource.url, player.currentSource.sid);
    }

    public void setListener(PlayerCallbacks.PlayerCallback listener) {
        this.listener = listener;
    }
}
