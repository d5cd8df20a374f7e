/*
 * Plays a video in an activity, either as a stream URL or as a local file, chosen by the "url" and
 * "isFile" extras that startVideoUrl puts on the intent. initData stores the URL in the
 * MediaPlayManager singleton and then either lets the view create its own player or builds an
 * ExoPlayer over the file. Both paths attach a listener that sends each player state to handler as
 * message 999. handler passes it to videoStateChange, which updates the singleton's flags and the
 * time labels, and starts or stops the countTime ticker that refreshes the seek bar once a second.
 * getExoPlayer resolves the player for every other method, and onDestroy stops the ticker,
 * releases the player and clears the singleton.
 */
package com.bellanor.iptv.downloadmedia.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.jarvanmo.exoplayerview.ui.SimpleExoVideoView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.downloadmedia.help.MediaPlayManager;
import com.bellanor.iptv.downloadmedia.help.SkinCompat;

import java.io.File;

/**
 * 视频播放页面
 **/

public class SimpleVideoPlayActivity extends Activity {
    /**
     * Video view; every player lookup in getExoPlayer goes through it, and onDestroy sets it to
     * null.
     */
    SimpleExoVideoView video_simple;
    /**
     * Assigned only on the local-file path; getExoPlayer checks it only when the view reports no
     * player.
     */
    SimpleExoPlayer exoPlayer;

    ImageView btn_back;
    ImageView btn_full_change;
    ImageView video_status;
    ImageView image_btn;
    SeekBar video_seek;
    TextView video_play_time;
    TextView video_play_total;
    /**
     * Last position text written to video_play_time by updateProgress.
     */
    String timeText;

    /**
     * Starts this activity with the URL and the file-or-stream choice as extras; initData reads
     * them back by the same keys.
     */
    public static void startVideoUrl(Context context,String url,boolean isFile){
        Intent intent = new Intent(context,SimpleVideoPlayActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("isFile",isFile);
        // NEW_TASK lets the call work from a non-Activity context such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_simple);
        // Runs before initView, so initView's status-bar padding and sizing apply on top of it.
        SkinCompat.initSystemUiVisibility(this, false);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getExoPlayer may itself create a player before returning. If it still returns null,
        // playback restarts from the URL and seek position held in MediaPlayManager. Otherwise the
        // existing player resumes.
        if(getExoPlayer() == null){
            video_simple.play(MediaPlayManager.getInstance().getVideoPlayerData().getUrl(),MediaPlayManager.getInstance().getVideoPlayerData().getSeekProgress());
        }
        else{
            video_simple.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (video_simple != null) {
            video_simple.pause();
        }
    }
    /**
     * For example, new File("/sdcard/a.mp4") gives a file-scheme Uri whose path is that file's
     * absolute path.
     */
    public static Uri createFileUri(File file) {
        return Uri.fromFile(file);
    }

    /**
     * Builds a player for a local file, hands it to the view and starts it at once. Its listener
     * forwards states exactly as initVideoListener does.
     */
    private void prepareExoPlayerFromFileUri(Uri uri) {
//create a player instance
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(null), new DefaultLoadControl());
        // The source is opened only so getUri can supply the URI for the media source, then closed
        // below. A failure to open is printed, not rethrown.
        DataSpec spec = new DataSpec(uri);
        final FileDataSource fileDataSource = new FileDataSource();
        try {
            fileDataSource.open(spec);
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }

        // Every request gets a fresh source.
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return new FileDataSource();
            }
        };
        // The two nulls are the optional event handler and listener, so load events are not
        // reported here.
        ExtractorMediaSource ms = new ExtractorMediaSource(fileDataSource.getUri(),
                factory, new DefaultExtractorsFactory(), null, null);
        try {
            // Closing is safe at this point because playback reads through the factory's own
            // sources, not this one.
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }
        // The player is attached before prepare, so the view shows it from the first frame and
        // getExoPlayer can find it through the view.
        video_simple.setPlayer(exoPlayer);
        exoPlayer.prepare(ms);
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // A Message is used so the state change is handled on the handler's thread, not
                // the player's callback thread.
                Message msg = Message.obtain();
                msg.what = 999;
                Bundle bundle = new Bundle();
                bundle.putInt("state",playbackState);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Message msg = Message.obtain();
                msg.what = 999;
                Bundle bundle = new Bundle();
                // -1 is not a player state, so videoStateChange sends it to its default branch,
                // which hides the control bar.
                bundle.putInt("state",-1);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onPositionDiscontinuity() {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ticker is removed before the player is released, so it cannot fire against a
        // released player.
        handler.removeCallbacks(countTime);
        if (video_simple != null) {
            video_simple.pause();
            video_simple.releaseSelfPlayer();
            video_simple = null;
        }
        // Clears the stored URL and seek position, so a new launch starts without them.
        MediaPlayManager.getInstance().clear();
    }

    private void initView(){
        // Offsets the content by the status bar height.
        findViewById(R.id.lay_content).setPadding(0, SkinCompat.getStatusBarHeight(this), 0, 0);
        video_simple = findViewById(R.id.video_simple);
        // In portrait the view fills the width at 16:9, e.g. width 1080 gives height 1080*9/16 =
        // 607 after integer division. In landscape it takes the full height less the status bar.
        if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            (video_simple).getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            (video_simple).getLayoutParams().height = getResources().getDisplayMetrics().widthPixels*9/16;
        } else {
            (video_simple).getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            (video_simple).getLayoutParams().height = getResources().getDisplayMetrics().heightPixels - SkinCompat.getStatusBarHeight(this);
        }
        btn_back = findViewById(R.id.btn_back);
        btn_full_change = findViewById(R.id.btn_right);
        video_status = findViewById(R.id.video_status);
        image_btn = findViewById(R.id.image_button);
        video_seek = findViewById(R.id.seek_video);
        video_play_time = findViewById(R.id.video_play_time);
        video_play_total = findViewById(R.id.video_play_total);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeats the sizing from initView. It keys on the requested orientation, not newConfig,
        // so the toggles made by btn_full_change and btn_back decide the layout.
        if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            (video_simple).getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            (video_simple).getLayoutParams().height = getResources().getDisplayMetrics().widthPixels*9/16;
        } else {
            (video_simple).getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            (video_simple).getLayoutParams().height = getResources().getDisplayMetrics().heightPixels - SkinCompat.getStatusBarHeight(this);
        }
    }

    private void initData(){
        String url = getIntent().getStringExtra("url");
        // A null or empty extra becomes "", so both branches below always receive a non-null
        // string.
        if(TextUtils.isEmpty(url)){
            url = "";
        }
        // The stream path needs initVideoListener first, because that call creates the view's
        // player and attaches the state listener before play starts.
        if(!getIntent().getBooleanExtra("isFile",false)){
            initVideoListener();
            // Both branches store the URL in the singleton. onResume and videoStateChange read
            // this data back, and videoStateChange does so without a null check.
            MediaPlayManager.VideoPlayerData videoPlayerData = new MediaPlayManager.VideoPlayerData();
            videoPlayerData.setUrl(url);
            MediaPlayManager.getInstance().setVideoPlayerData(videoPlayerData);
            video_simple.play(url);
        }
        else{
            MediaPlayManager.VideoPlayerData videoPlayerData = new MediaPlayManager.VideoPlayerData();
            videoPlayerData.setUrl(url);
            MediaPlayManager.getInstance().setVideoPlayerData(videoPlayerData);
            prepareExoPlayerFromFileUri(createFileUri(new File(url)));
        }

    }

    /**
     * Refreshes the position every second by posting itself again. It stops only when removed, as
     * on pause, STATE_ENDED, STATE_READY re-entry and onDestroy.
     */
    Runnable countTime = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };

    private void updateProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns early once the view or its player is gone, so a late tick does nothing.
                if(video_simple == null || getExoPlayer() == null){
                    return;
                }
                timeText = MediaPlayManager.getInstance().timeTrans(getExoPlayer().getCurrentPosition());
                video_play_time.setText(timeText);
                // Without stored data the time label still updates, but the seek bar does not.
                if(MediaPlayManager.getInstance().getVideoPlayerData()== null){
                    return;
                }
                video_seek.setProgress(MediaPlayManager.getInstance().getVideoPlayerData().getProgress(getExoPlayer().getCurrentPosition(), getExoPlayer().getDuration()));
                video_seek.setSecondaryProgress(getExoPlayer().getBufferedPercentage());
            }
        });
    }

    /**
     * Maps player states, plus -1 for errors, onto the singleton's flags and the controls. It
     * returns early when there is no view or player.
     */
    private void videoStateChange(int state) {
        View controlBar = findViewById(R.id.lay_control_bar);
        if (video_simple == null || getExoPlayer() == null) {
            return;
        }
        switch (state) {
            // Buffering and idle only clear the ready flag and leave the labels and the ticker
            // alone.
            case ExoPlayer.STATE_BUFFERING:
            case ExoPlayer.STATE_IDLE:
                MediaPlayManager.getInstance().setReady(false);
                break;
            // On end, the current label is set to the total text and the bar to 100. The ticker
            // stops, and the final position is saved as the seek progress.
            case ExoPlayer.STATE_ENDED: {
                MediaPlayManager.getInstance().setReady(false);
                video_play_time.setText(video_play_total.getText());
                video_seek.setProgress(100);
                MediaPlayManager.getInstance().setPlay(false);
                MediaPlayManager.getInstance().getVideoPlayerData().setSeekProgress(getExoPlayer().getCurrentPosition());
                handler.removeCallbacks(countTime);
                break;
            }
            // On ready, totalSize decides from the duration whether times use an hour field. That
            // choice sets both the reset label ("00:00:00" or "00:00") and the singleton's hour
            // flag.
            case ExoPlayer.STATE_READY: {
                boolean hour = MediaPlayManager.getInstance().totalSize(getExoPlayer().getDuration());
                MediaPlayManager.getInstance().setHour(hour);
                MediaPlayManager.getInstance().setReady(true);
                // The duration, not the current position, is stored as the seek progress here.
                MediaPlayManager.getInstance().getVideoPlayerData().setSeekProgress(getExoPlayer().getDuration());
                video_play_total.setText(MediaPlayManager.getInstance().timeTemp(getExoPlayer().getDuration()));
                video_play_time.setText(hour ? "00:00:00" : "00:00");
                MediaPlayManager.getInstance().setPlay(true);
                // Starts the one-second progress ticker while playback is requested.
                handler.removeCallbacks(countTime);
                // The ticker is removed first so repeated READY states never run two posting
                // chains at once. It is restarted only if play is requested.
                if (getExoPlayer().getPlayWhenReady()) {
                    handler.post(countTime);
                }
                break;
            }
            // Reached for the -1 error value and any unlisted state.
            default:
                MediaPlayManager.getInstance().setReady(false);
                controlBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 添加监听事件
     */
    private void initVideoListener() {
        // Creates the view's own player first, so getExoPlayer below returns it rather than trying
        // to build one.
        video_simple.initSelfPlayer();
        getExoPlayer().addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Message msg = Message.obtain();
                msg.what = 999;
                Bundle bundle = new Bundle();
                bundle.putInt("state",playbackState);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Message msg = Message.obtain();
                msg.what = 999;
                Bundle bundle = new Bundle();
                bundle.putInt("state",-1);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onPositionDiscontinuity() {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }
        });
    }

    /**
     * Built during field setup, so it uses the looper of the thread that creates the activity.
     * Returning false lets Handler's own handleMessage also run.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 999:
                   videoStateChange(msg.getData().getInt("state"));
                   break;
                default:
            }
            return false;
        }
    });

    private void initListener(){

        // 播放/暂停键监听事件
        image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPlayWhenReady tells whether play is requested, not whether frames are
                // showing. Pausing stops the ticker and shows the video_status overlay, and
                // resuming hides it.
                if (getExoPlayer().getPlayWhenReady()) {
                    video_simple.pause();
                    MediaPlayManager.getInstance().setPlay(false);
                    handler.removeCallbacks(countTime);
                    image_btn.setImageResource(R.drawable.simple_play);
                    video_status.setVisibility(View.VISIBLE);
                } else {
                    video_simple.resume();
                    image_btn.setImageResource(R.drawable.simple_pause);
                    video_status.setVisibility(View.GONE);
                }
            }
        });

        /**
         * 视频返回键监听事件
         */
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In landscape the first back press returns to portrait, and only a press in
                // portrait finishes the activity.
                if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
            }
        });

        btn_full_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ?
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        video_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Progress is treated as a percentage of the duration, e.g. 50 with duration
                // 120000 ms seeks to 60000 ms. Math.min keeps the target at or below the duration
                // if progress exceeds 100.
                long curr = Math.min((progress * getExoPlayer().getDuration()) / 100, getExoPlayer().getDuration());
                getExoPlayer().seekTo(curr);
            }
        });

        // The overlay shown while paused acts like the resume branch of the play/pause button.
        video_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_simple.resume();
                image_btn.setImageResource(R.drawable.simple_pause);
                video_status.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Checks the view's player first and falls back to the exoPlayer field. If both are null, it
     * asks the view to create its own player. The value returned is always the view's player.
     */
    private SimpleExoPlayer getExoPlayer() {
        SimpleExoPlayer exoPlayerWrapper = video_simple.getPlayer() == null ? exoPlayer : video_simple.getPlayer();
        if (exoPlayerWrapper == null) {
            video_simple.initSelfPlayer();
        }
        return video_simple.getPlayer();
    }

    public static String pathLocal(File file) {
        return "file://" + Uri.fromFile(file).getPath();
    }
}
