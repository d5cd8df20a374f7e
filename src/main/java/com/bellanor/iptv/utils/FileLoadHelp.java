/*
 * Static helpers that download a URL on a new thread into a file named after the URL's last path
 * segment. load stores images in the download directory, appending an image extension when the
 * name has none, and on success registers the file with the media store through notice, which then
 * calls ILoad.success. loadApk and cacheFile use downloadAPK, which reports progress, success with
 * the File, or fail through ILoadApk. When the target file already exists, both return it through
 * success on the caller's thread without any network access. hasLoaded and isCacheEd compute the
 * same paths as load and cacheFile without downloading anything.
 */
package com.bellanor.iptv.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.yixia.camera.demo.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileLoadHelp {

    private static final String TAG = "FileLoadHelp";

    /**
     * 查询该文件是否已经被下载
     * @param filePath
     * @return
     */
    public static File hasLoaded(String filePath) {
        // Uses urlImgName, like load, so the lookup finds the file load would have written.
        File fileDownloadDir = FileUtils.getFileDownloadDir();
        File outputFile = new File(fileDownloadDir, urlImgName(filePath));


            if (outputFile.exists() && outputFile.isFile()) {
                return outputFile;
            }

        return null;
    }

    public static void load(String fileUrl, ILoad iLoad) {
        File fileDownloadDir = FileUtils.getFileDownloadDir();
        File outputFile = new File(fileDownloadDir, urlImgName(fileUrl));
            if (outputFile.exists() && outputFile.isFile()) {
                // An image that is already on disk only shows a toast; iLoad is not called.
                Toast.makeText(WiseTVClientApp.getInstance().getApplicationContext(),"该图片已下载",Toast.LENGTH_SHORT).show();
            } else {
                DownLoadTask downLoadTask = new DownLoadTask(fileUrl, outputFile, iLoad);
                downLoadTask.start();
            }

        Log.e(TAG, "文件下载地址:" + fileUrl);

    }

    public static void loadApk(String fileUrl, ILoadApk iLoad) {
        // An existing file is passed to success without checking its size or content. downloadAPK
        // deletes the file on any exception it catches.
        File fileDownloadDir = FileUtils.getCacheDir(WiseTVClientApp.getInstance().getApplicationContext(),"download");
        File outputFile = new File(fileDownloadDir, getFileName(fileUrl));
        if (outputFile.exists() && outputFile.isFile()) {
            iLoad.success(outputFile);
        } else {
            DownLoadAPKTask downLoadTask = new DownLoadAPKTask(fileUrl, outputFile, iLoad);
            downLoadTask.start();

        }
    }

    /**
     * 安装apk文件
     * @param apkFile
     */
    public static void installApkO(File apkFile) {
        Intent installintent =new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an Activity.
        installintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri contentUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            contentUri = Uri.fromFile(apkFile);
            installintent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            contentUri = FileProvider.getUriForFile(WiseTVClientApp.getInstance(), "com.bellanor.iptv.utils.MyProvider", apkFile);
            installintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installintent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }
        WiseTVClientApp.getInstance().startActivity(installintent);

    }



    /**
     * 缓存文件
     * @param pdfUrl url
     * @param iLoad
     */
    public static void cacheFile(String pdfUrl, ILoadApk iLoad) {
        // Uses the same flow as loadApk in the PDF cache directory; DownLoadAPKTask is reused for
        // its progress and failure callbacks.
        File fileDownloadDir = CacheMenu.pdfCacheFile(WiseTVClientApp.getInstance().getApplicationContext());
        File outputFile = new File(fileDownloadDir, getFileName(pdfUrl));
        if (outputFile.exists() && outputFile.isFile()) {
            iLoad.success(outputFile);
        } else {
            DownLoadAPKTask downLoadTask = new DownLoadAPKTask(pdfUrl, outputFile, iLoad);
            downLoadTask.start();

        }
    }

    /**
     * 是否存在对应的缓存pdf
     */
    public static File isCacheEd(String pdfUrl){
        File fileDownloadDir = CacheMenu.pdfCacheFile(WiseTVClientApp.getInstance().getApplicationContext());
        File outputFile = new File(fileDownloadDir, getFileName(pdfUrl));
        if (outputFile.exists() && outputFile.isFile()) {
            return outputFile;
        }
        return null;
    }


    // 通知媒体库扫描新下载的文件
    private static void notice(File outputFile, ILoad iLoad) {
        Context context = WiseTVClientApp.getInstance().getApplicationContext();

        try {
            // On API 30 and above, the path and MIME type are inserted directly into the images
            // collection. Older versions ask MediaScannerConnection to scan the file, or broadcast
            // a scan intent before KitKat. success is called right after the request is issued,
            // not when the scan ends.
            if (Build.VERSION.SDK_INT > 29) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Files.FileColumns.DATA, outputFile.getAbsolutePath());
                contentValues.put(MediaStore.Files.FileColumns.MIME_TYPE, MediaScanner.getInstance().getFileType(outputFile));
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(context, new String[]{outputFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(uri);
                        context.sendBroadcast(scanIntent);
                    }
                });
            } else {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputFile.getPath()))));
            }
            iLoad.success();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the closes in the finally block can throw IOException out of here; DownLoadAPKTask
     * catches it.
     */
    private static void downloadAPK(String fileUrl, File outputFile, ILoadApk iLoad) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            URL url = new URL(fileUrl);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            inputStream = conn.getInputStream();
            // This is -1 when the server sends no Content-Length, so each reported progress value
            // is negative, e.g. 1024 bytes gives -102400.
            int fileSize = conn.getContentLength();
            outputStream = new FileOutputStream(outputFile);
            // A buffer of 10,485,760 bytes is allocated for each download. read may return fewer
            // bytes, and progress is reported after every read.
            byte[] buff = new byte[1024 * 10240];
            int len = 0;
            long sum = 0;
            while ((len = inputStream.read(buff)) != -1) {
                sum += len;
                outputStream.write(buff, 0, len);
                // For example, 2,500,000 of 10,000,000 bytes reports 25.0.
                iLoad.progress(sum * 100.0F / fileSize);
            }
            outputStream.flush();
            iLoad.success(outputFile);
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the partial file keeps the exists checks in loadApk, cacheFile and
            // isCacheEd from treating it as finished.
            outputFile.delete();
            iLoad.fail();
            //视为下载失败

        } finally {


            //关闭输入输出流
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }

        }

    }

    /**
     * ILoad has no failure method, so on failure the file is deleted and nothing is called back.
     * done becomes true only after every byte is written and flushed.
     */
    private static void download(String fileUrl, File outputFile, ILoad iLoad) throws IOException {

        boolean done = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            //获取网络输入流
            inputStream = conn.getInputStream();
            //创建缓冲数组

            byte[] buff = new byte[1024];
            int len = 0;
            //读取数据
            outputStream = new FileOutputStream(outputFile);
            while ((len = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, len);


            }
            outputStream.flush();
            done = true;
        } catch (Exception e) {
            e.printStackTrace();
            outputFile.delete();
            //视为下载失败

        } finally {
            //关闭输入输出流
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream == null) {
                if (done) {
                    notice(outputFile, iLoad);
                }
                return;
            }
            // The output stream is closed before notice, so the media store only sees the finished
            // file.
            outputStream.close();
            if (done) {
                notice(outputFile, iLoad);
            }

        }


    }

    /**
     * Each call to load starts a new thread. Exceptions that escape download are only printed.
     */
    private static class DownLoadTask extends Thread {

        private String fileUrl = "";
        private File file;
        private ILoad iLoad;

        DownLoadTask(String fileUrl, File file, ILoad iLoad) {
            this.fileUrl = fileUrl;
            this.file = file;
            this.iLoad = iLoad;
        }

        @Override
        public void run() {
            try {
                download(fileUrl, file, iLoad);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class DownLoadAPKTask extends Thread {

        private String fileUrl = "";
        private File file;
        private ILoadApk iLoad;

        DownLoadAPKTask(String fileUrl, File file, ILoadApk iLoad) {
            this.fileUrl = fileUrl;
            this.file = file;
            this.iLoad = iLoad;
        }

        @Override
        public void run() {
            try {
                downloadAPK(fileUrl, file, iLoad);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used only for images; success runs on the download thread after media registration.
     */
    public interface ILoad {
        void success();
    }

    /**
     * success and fail run on the download thread, except when loadApk or cacheFile finds an
     * existing file and calls success on the caller's thread.
     */
    public interface ILoadApk {
        void success(File file);

        void fail();

        void progress(float progress);
    }

    public static String getFileName(String path) {
        String name = "";
        if (!TextUtils.isEmpty(path) && path.contains("/")) {
            name = path.substring(path.lastIndexOf("/") + 1);
        }
        return name;
    }

    /**
     * Only a name with no dot gets an extension: "photojpg" becomes "photojpg.jpg", while "abc"
     * and "xjpeg" get ".jpeg".
     */
    private static String urlImgName(String url) {
        String afterName = getFileName(url);
        if (!afterName.contains(".")) {
            if (afterName.contains("jpeg")) {
                afterName += ".jpeg";
            } else if (afterName.contains("jpg")) {
                afterName += ".jpg";
            } else {
                afterName += ".jpeg";
            }
        }
        return afterName;
    }
}
