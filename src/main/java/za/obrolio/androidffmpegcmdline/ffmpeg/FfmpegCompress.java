/*
 * Compresses a video file and reports the outcome through FfmpegCompressListener. init places an
 * ffmpeg binary in the cache directory, installing it from a raw resource when missing, and builds
 * a progress dialog. compress probes the input asynchronously with MediaPlayer to get its duration
 * and estimates the bitrate from the file size. If that bitrate is already below the FfmpegJob
 * video-plus-audio target, the input path is reported as complete. Otherwise startCompressVideo
 * runs VideoCompress.compressVideoLow into a timestamped MP4 under the public Movies directory and
 * reports that path. Callers set the input file, listener and progress flag before calling
 * compress; progress goes to the dialog only when the flag is set, and to the listener whenever
 * one is present.
 */
package za.obrolio.androidffmpegcmdline.ffmpeg;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.Log.LibLog;
import com.bellanor.iptv.wisetvlibrary.R;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FfmpegCompress {
    String TAG = FfmpegCompress.class.getSimpleName();
    Context context;
    ProgressDialog progressDialog;
    boolean showProgressBar;
    MediaPlayer mediaPlayer;
    int duration;
    /**
     * This is the expected output size in bytes; onPrepared sets it from the target bitrates and
     * duration, and onError sets it to a quarter of the input length.
     */
    long totalSize;//总的码率和的大小
    String ffmpegDir;
    FfmpegCompressListener listener;
    boolean isError;
    boolean isRunning;
    int readTimes;
    int percent;
    static final int THREAD_SLEEP_TIME = 200;
    public FfmpegCompress(Context context) {
        this.context = context;
        init();
    }
    String inputFile = "";
    String outputFile = "";
    public void init() {
        // The binary lives in the app's cache directory.
        String APPPATH = context.getCacheDir().toString();
        File ffmpegFile = new File(APPPATH, "ffmpeg");
        Log.d(TAG, "init:ffmpegFile   "+ffmpegFile.getAbsolutePath());
        String ffmpegPath = ffmpegFile.toString();
        Log.d(TAG, "mFfmpegInstallPath: " + ffmpegPath);
        // Installation runs only when the file is missing; a createNewFile failure is logged and
        // the copy from the raw resource is still attempted.
        if (!ffmpegFile.exists()) {
            try {
                ffmpegFile.createNewFile();
                Log.d(TAG, "Install Successfully !!! : " + ffmpegPath);
            } catch (IOException e) {
                Log.e(TAG, "Failed to create new file!", e);
            }
            int ffmpegRaw = R.raw.ffmpeg;
            Utils.installBinaryFromRaw(context,ffmpegRaw,ffmpegFile);
        }
        // The executable bit is set on every init, and its result is ignored.
        ffmpegFile.setExecutable(true);
        ffmpegDir = ffmpegPath;
        Log.d(TAG, "init: 这个路劲在ffpegjob中用到  ===>  "+ffmpegDir);

        //initProgressbar
        progressDialog = new ProgressDialog(context);
        // The dialog is non-cancelable and runs from 0 to 100; it is only shown in
        // startCompressVideo, and only when showProgressBar is set.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("loading");
        progressDialog.setMessage("please wait.");
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
    }
    public void setInputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
        // Any existing file at this path is deleted as soon as the path is set, not when
        // compression runs.
        File file=new File(this.outputFile);
        if(file.exists()){
            file.delete();
            Log.d(TAG, "setOutputFile: 是不是删除的");
        }
        Log.d(TAG, "setOutputFile: "+file.getAbsolutePath().toString()+"outputfile"+file.exists());
    }
    public void compress() {
        mediaPlayer =new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                duration = mediaPlayer.getDuration();
                File inputFileL = new File(inputFile);
                long inputFileLen = inputFileL.length();
                // Bits per second are computed from whole seconds; for example, 30,000,000 bytes
                // over 60000 ms gives 30e6/60*8 = 4,000,000. A duration under 1000 ms (or -1)
                // makes the integer divisor 0, so the rate becomes Infinity and the file goes on
                // to compression.
                double inputFileRate = (double) inputFileLen / (double)(duration/1000)*8;
                Log.d(TAG, "duration: " + duration + ",inputFileLen: " + inputFileLen+",inputFileRate : "+inputFileRate+"(b)");
                // The player only probes the duration, so it is released straight away.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer =null;
                // Below the target there is nothing to gain, so 100% is reported and the input
                // path is passed back as the output; a non-numeric bitrate string throws
                // NumberFormatException here.
                if(inputFileRate<Long.parseLong(FfmpegJob.VIDEO_BIT_RATE)+Long.parseLong(FfmpegJob.AUDIO_BIT_RATE)){
                    // todo 防止mp4类型转换
                    updateProcess(100);
                    if(listener!=null){
                        listener.onCompressComplete(inputFile);
                    }
                }else {
                    // Integer order is bits/8, then times milliseconds, then /1000; for example, a
                    // target of 1,000,000 bps over 60000 ms gives 125000*60000/1000 = 7,500,000
                    // bytes.
                    totalSize=(Long.parseLong(FfmpegJob.VIDEO_BIT_RATE)+Long.parseLong(FfmpegJob.AUDIO_BIT_RATE))/8*duration/1000;
                    Log.d(TAG,"VideoView get Dur is : " +duration+",totalSize:"+totalSize);
                    runTask();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                File file=new File(inputFile);
                // A probe error is reported as a completed job that returns the input path, not
                // through onCompressError.
                totalSize = file.length()/4;
                mp.release();
                mediaPlayer =null;
                updateProcess(100);
                if(listener!=null){
                    listener.onCompressComplete(inputFile);
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // an OnCompletionListener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(inputFile);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LibLog.e(TAG,"exception:", e);
            updateProcess(100);
            if(listener!=null){
                listener.onCompressComplete(inputFile);
            }
        }
    }
    boolean mFinished=true;
    private void runTask() {
        startCompressVideo();
    }
    private void  updateProcess(int percent){
        // The dialog is updated only when the flag is set, while the listener gets every value.
        if(showProgressBar)progressDialog.setProgress(percent);
        if(listener!=null)listener.onProgressUpdate(percent);
    }
    public void setShowProgressBar(boolean show) {
        this.showProgressBar = show;
    }

    public void setListener(FfmpegCompressListener listener) {
        this.listener = listener;

    }

    public interface FfmpegCompressListener{
        void onProgressUpdate(int percent);
        void onCompressError();
        void onCompressComplete(String outputFIle);
    }

    private void startCompressVideo() {
        if(showProgressBar) {
            progressDialog.show();
            progressDialog.setProgress(0);
        }
        final File outputDir = new File(android.os.Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MOVIES), "videocompress/compressvideos");
        Log.d(TAG, "startCompressVideo: "+outputDir.getPath());
        // The name has one-second resolution (yyyyMMdd_HHmmss), so two runs within the same second
        // target the same path.
        final String outputName = "VID_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale()).format(new Date())
                + ".mp4";
        final String destPath = outputDir.getPath()+ File.separator+outputName;
        // mkdirs is true when the directory was created and isDirectory is true when it already
        // existed; if both are false, no compression starts and no listener callback is made.
        if (outputDir.mkdirs() || outputDir.isDirectory()) {
            VideoCompress.compressVideoLow(inputFile, destPath, new VideoCompress.CompressListener() {
                @Override
                public void onStart() {}

                @Override
                public void onSuccess() {
                    Log.d(TAG, "onSuccess: "+inputFile+" 压缩视频 "+destPath);
                    if(showProgressBar)progressDialog.dismiss();
                    if(listener!=null)listener.onCompressComplete(destPath);
                }

                @Override
                public void onFail() {
                    if(showProgressBar)progressDialog.dismiss();
                    if(listener!=null)listener.onCompressError();

                }

                @Override
                public void onProgress(float percent) {
                    Log.d(TAG, "onProgress: "+ percent);
                    updateProcess((int) percent);
                }
            });

            Log.d(TAG, "startCompressVideo: "+outputDir.getPath());
        }
    }

    private Locale getLocale()
    {
        // The locale only affects how the timestamp in the output file name is formatted.
        Configuration config = context.getResources().getConfiguration();
        Locale sysLocale;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            sysLocale = getSystemLocale(config);
        }
        else
        {
            sysLocale = getSystemLocaleLegacy(config);
        }

        return sysLocale;
    }

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config)
    {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config)
    {
        // getLocales needs API 24, so the first entry, the user's top preference, is read only on
        // N and above.
        return config.getLocales().get(0);
    }

}
