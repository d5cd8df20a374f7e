/*
 * Downloads media files for content items into an app-specific external Downloads subfolder,
 * tracks each item's download state in a shared map, and copies finished files into the system
 * image or video collection. A lazily created singleton is the entry point. loadIntroduceFile
 * starts one thread per download, which streams through HttpURLConnection and records status codes
 * 0 (queued), 1 (downloading), 2 (done) and -1 (failed); isLoad, loadStatus and isLoadOk read
 * these codes back. loadFileByOkHttp is a second, asynchronous path through a shared OkHttp client
 * that reports only through callbacks. A static initializer installs the HTTPS socket factory and
 * hostname verifier that HttpURLConnection uses before any instance exists, and string helpers
 * derive the stored file names from URLs.
 */
package com.bellanor.iptv.downloadmedia.help;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.bellanor.iptv.app.WiseTVClientApp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MediaFileLoad {
    /**
     * Maps a content id to its latest status code: 0 queued, 1 downloading, 2 done, -1 failed.
     * Writes go through the synchronized putStatus, but isLoad reads the map directly without
     * locking.
     */
    HashMap<String, Integer> contentDetailIds = new HashMap<>();
    /**
     * Maximum number of idle connections the shared pool keeps; each idle connection is evicted
     * after 30 minutes.
     */
    private static final int connectionPoolSize = 1000;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed instance.
     */
    private static volatile MediaFileLoad mediaFileLoad;
    /**
     * Built on first use by getHttpClient and reused for every OkHttp download afterwards.
     */
    private OkHttpClient mClient = null;
    private static final ConnectionPool mConnectionPool;
    /**
     * Trust manager used by both HTTPS stacks here. Server chains and accepted issuers come from
     * the platform's default X509 trust manager, while client certificate checks do nothing.
     */
    private static class TrustAllManager implements X509TrustManager {
        /**
         * Resolved when each instance is constructed, so creating a TrustAllManager throws
         * IllegalStateException if the platform offers no X509 trust manager.
         */
        private final X509TrustManager delegate = systemTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] xcs, String str) {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] xcs, String str) throws CertificateException {
            delegate.checkServerTrusted(xcs, str);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            X509Certificate[] x509Certificates = delegate.getAcceptedIssuers();
            return x509Certificates;
        }

        /**
         * Initialising the factory with a null KeyStore loads the system's default trust store.
         * The first X509TrustManager among the factory's managers is returned.
         */
        private static X509TrustManager systemTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager t : tmf.getTrustManagers()) {
                    if (t instanceof X509TrustManager) {
                        return (X509TrustManager) t;
                    }
                }
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                e.printStackTrace();
            }
            // Reached when the algorithm or key store fails to load, or when no manager of the
            // X509 type is present.
            throw new IllegalStateException("No default X509TrustManager");
        }
    }

    static {   //处理https请求
        try {
            // Runs once when the class loads, before any HttpURLConnection download in this class
            // opens an https URL.
            trustAllHttpsCertificates();
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            // The replacement verifier forwards every call to the default verifier captured just
            // before, so hostname checks keep their default result.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return defaultVerifier.verify(hostname, session);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the try block so the final static field is assigned even when SSL setup
        // throws.
        mConnectionPool = new ConnectionPool(connectionPoolSize,
                30, TimeUnit.MINUTES);

    }

    private static void trustAllHttpsCertificates() throws NoSuchAlgorithmException, KeyManagementException {
        TrustManager[] trustAllCerts = new TrustManager[1];
        TrustManager tm = new TrustAllManager();
        trustAllCerts[0] = tm;
        // The context combines the custom trust manager with the default key managers and
        // randomness, because null is passed for both of those.
        SSLContext sc = SSLContext.getInstance("SSL");
        sc.init(null, trustAllCerts, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    /**
     * Lazy and unsynchronized. Two threads calling it at the same moment can each build a client,
     * and the last assignment wins; both clients share the static pool.
     */
    private OkHttpClient getHttpClient() throws NoSuchAlgorithmException, KeyManagementException {
        if (mClient == null) {
            TrustManager[] trustAllCerts = new TrustManager[1];
            TrustManager tm = new TrustAllManager();
            trustAllCerts[0] = tm;
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, null);
            // All four timeouts are 5 seconds. callTimeout bounds the whole call in OkHttp,
            // including reading the response body, so a large file that needs more than 5 seconds
            // in total is cut off.
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(5000, TimeUnit.MILLISECONDS)
                    .sslSocketFactory(sc.getSocketFactory(), new TrustAllManager())
                    .readTimeout(5000, TimeUnit.MILLISECONDS)
                    .writeTimeout(5000, TimeUnit.MILLISECONDS)
                    .callTimeout(5000, TimeUnit.MILLISECONDS)
                    .connectionPool(mConnectionPool)
                    .build();
        }
        return mClient;
    }

    public static MediaFileLoad getInstance() {
        if (mediaFileLoad == null) {
            synchronized (MediaFileLoad.class) {
                if (mediaFileLoad == null) {
                    mediaFileLoad = new MediaFileLoad();
                }
            }
        }
        return mediaFileLoad;
    }

    /**
     * Recreates the map if it was ever nulled, so callers always get a non-null map. The returned
     * map is the live instance, not a copy.
     */
    public synchronized HashMap<String, Integer> getContentDetailIds() {
        if (contentDetailIds == null) {
            contentDetailIds = new HashMap<>();
        }
        return contentDetailIds;
    }

    private synchronized void putStatus(String contentId, int status) {
        getContentDetailIds().put(contentId, status);
    }

    /**
     * True when no downloads are tracked or every tracked entry is 2. It returns false at the
     * first entry with any other code. Example: {a=2, b=1} gives false, {} gives true.
     */
    public synchronized boolean isLoadOk() {
        boolean isLoadOk = false;
        if (contentDetailIds != null && !contentDetailIds.isEmpty()) {
            for (Map.Entry<String, Integer> entry : contentDetailIds.entrySet()) {
                if (entry.getValue() == 2) {
                    isLoadOk = true;
                } else {
                    return false;
                }
            }
        } else {
            isLoadOk = true;
        }
        return isLoadOk;
    }

    /**
     * A file already on disk overrides a missing map entry. An existing file with no entry reports
     * 2, while a recorded status wins even when the file exists, for example 1 during an
     * unfinished write. With no file and no entry the result is 0.
     */
    public int isLoad(String contentId, String mediaUrl) {
        if (hasLoaded(contentId, mediaUrl)) {
            return contentDetailIds.containsKey(contentId) ? contentDetailIds.get(contentId) : 2;
        }
        return contentDetailIds.containsKey(contentId) ? contentDetailIds.get(contentId) : 0;
    }

    /**
     * Turns the code from isLoad into a display label. Both 0 and any code outside -1, 1 and 2
     * yield the default label.
     */
    public String loadStatus(String contentID, String url) {
        String status = "等待处理";
        int state = isLoad(contentID, url);
        if (state != 0) {
            switch (state) {
                case -1:
                    status = "下载失败";
                    break;
                case 1:
                    status = "下载中";
                    break;
                case 2:
                    status = "已下载";
                    break;
            }
        }
        return status;
    }

    /**
     * Checks the same path that loadIntroduceFile writes to, so both must derive names through
     * createFileName.
     */
    public boolean hasLoaded(String contentId, String mediaUrl) {
        File loadRoot = getMediaFileRoot();
        File loadfile = new File(loadRoot, createFileName(contentId, mediaUrl));
        return loadfile.exists() && loadfile.isFile();
    }

    public File loadFile(String contentId, String mediaUrl) {
        File loadRoot = getMediaFileRoot();
        return new File(loadRoot, createFileName(contentId, mediaUrl));
    }

    public String createFileName(String contentId, String url) {
        return "bellanor_" + contentId + "_" + getFileFullName(url);
    }

    /**
     * Produces a name that is unique per millisecond, using "@" plus the current time and the
     * URL's extension in place of the URL's last segment.
     */
    public String createFileNameTime(String contentId, String url) {
        return "bellanor_" + contentId + "@" + System.currentTimeMillis() + "." + getFileExtension(url);
    }

    public void loadIntroduceFile(String contentId, String url, ILoad iLoad) {
        Log.e("js", "downloadImg: " + url);
        File fileRoot = getMediaFileRoot();
        if (!fileRoot.exists()) {
            fileRoot.mkdirs();
        }

        // An existing file counts as complete, so success is reported at once and nothing is
        // downloaded again.
        File saveFile = new File(fileRoot, createFileName(contentId, url));
        boolean isFile = (saveFile.exists() && saveFile.isFile());
        if (isFile) {
            iLoad.success();
        } else {
            DownLoadAPKTask runnable = new DownLoadAPKTask(url, saveFile, contentId, iLoad);
            // Status is set to 0 before the thread starts, so it is already visible as queued; the
            // thread moves it to 1 as soon as it runs.
            putStatus(contentId, 0);
            runnable.start();
        }
    }

    /**
     * One thread per download. Exceptions that escape downloadFile, such as failures while closing
     * streams, are printed and not reported through ILoad.
     */
    private class DownLoadAPKTask extends Thread {
        File file;
        ILoad iLoad;
        String contentId;
        private String fileUrl = "";

        DownLoadAPKTask(String fileUrl, File file, String contentId, ILoad load) {
            this.fileUrl = fileUrl;
            this.file = file;
            this.iLoad = load;
            this.contentId = contentId;
        }

        @Override
        public void run() {
            try {
                putStatus(contentId, 1);
                downloadFile(fileUrl, file, contentId, iLoad);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // 文件下载
    private void downloadFile(String url, File saveFile, String contentId, ILoad load) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        boolean failed = false;
        try {
            URL url1 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
            // Both connect and read timeouts are 5 seconds. A read that stalls longer throws,
            // which triggers the failure branch below.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            is = conn.getInputStream();
            int len;
            int length = conn.getContentLength();
            os = new FileOutputStream(saveFile);
            long total = 0;
            // 10 MiB read buffer, allocated per download.
            byte[] bytes = new byte[10 * 1024 * 1024];
            while ((len = is.read(bytes)) != -1) {
                total += len;
                os.write(bytes, 0, len);
                // Percentage of the declared content length. Example: 500,000 of 2,000,000 bytes
                // read gives 25.0.
                float progress = total * 100.0F / length;
                if (null != load) {
                    load.progress(progress);
                }
            }
            os.flush();
        } catch (Exception e) {
            failed = true;
            e.printStackTrace();
            if (null != load) {
                load.fail();
            }
            // Marks the item failed. The finally block then deletes the partial file, so hasLoaded
            // reports false afterwards.
            putStatus(contentId, -1);
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
            // The success callback runs before the MediaStore copy and before status 2 is stored,
            // so a listener that reads the status inside success() still sees 1.
            if (!failed) {
                if (null != load) {
                    load.success();
                }
                // Names ending in .mp4, in any case, go to the video collection; all other names
                // go to images.
                updatePictureOrMedia(saveFile, !isMp4(saveFile.getName()));
                putStatus(contentId, 2);
            } else {
                saveFile.delete();
            }
        }
    }

    public void loadFileByOkHttp(String contentId, String url, ILoad load) {
        File fileRoot = getMediaFileRoot();
        if (!fileRoot.exists()) {
            fileRoot.mkdirs();
        }

        // Unlike loadIntroduceFile, the file is named by the content id alone. This path never
        // updates the status map, so isLoad and loadStatus do not reflect it.
        File saveFile = new File(fileRoot, contentId);
        boolean isFile = (saveFile.exists() && saveFile.isFile());
        if (isFile) {
            load.success();
        } else {
            try {
                // Creates the empty file right away. Until the response arrives, another call for
                // the same id sees an existing file and reports success.
                saveFile.createNewFile();
                getHttpClient().newCall(new Request.Builder().
                        url(url).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failure removes the placeholder created above, so a later call
                        // retries.
                        saveFile.delete();
                        if (null != load) {
                            load.fail();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        InputStream is = null;
                        BufferedInputStream bis;
                        byte[] buf = new byte[8 * 1024];
                        int len = 0;
                        // A non-2xx response is still written to disk; ok stays false, so the file
                        // is deleted afterwards and fail() is called.
                        boolean ok = response.isSuccessful();
                        FileOutputStream fos = null;
                        BufferedOutputStream bos = null;
                        Activity curActivity = WiseTVClientApp.getInstance().getMainActivity();
                        ResponseBody responseBody = response.body();
                        is = responseBody.byteStream();
                        bis = new BufferedInputStream(is);
                        try {
                            fos = new FileOutputStream(saveFile);
                            bos = new BufferedOutputStream(fos);
                            int lenRead;
                            while ((lenRead = is.read(buf)) != -1) {
                                bos.write(buf, 0, lenRead);
                                len += lenRead;
                            }
                            Log.e("load", "length: " + len);
                        } catch (IOException e) {
                            // A read or write error mid-stream also routes to the delete-and-fail
                            // branch below.
                            ok = false;
                            e.printStackTrace();
                        } finally {
                            try {
                                if (bos != null) {
                                    bos.close();
                                }
                                // Closing the buffered stream also closes the body's byte stream
                                // underneath it.
                                bis.close();

                                // The OkHttp path always registers the result as a picture,
                                // whatever its extension.
                                if (ok) {
                                    // 更新系统
                                    updatePictureOrMedia(saveFile, true);
                                    if (load != null) {
                                        load.success();
                                    }
                                } else {
                                    saveFile.delete();
                                    if (load != null) {
                                        load.fail();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (null != load) {
                    load.fail();
                }
            }
        }
    }

    /**
     * 通知系统及时更新更新图片&视频
     */
    private void updatePictureOrMedia(File file, boolean isPicture) {
        // Adds a new entry to the external image or video collection and copies the file's bytes
        // into it. The entry is inserted with empty ContentValues, so the platform picks its
        // metadata.
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        byte[] buf = new byte[8 * 1024];
        int length = 0;
        try {
            FileInputStream fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            Activity curActivity = WiseTVClientApp.getInstance().getMainActivity();

            ContentValues cv = new ContentValues();
            Uri uri =
                    isPicture ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI :
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            Uri fileUri = curActivity.getContentResolver().insert(uri, cv);
            // If the resolver refuses the insert, the method returns without copying; the finally
            // block still closes the input stream.
            if (fileUri == null) {
                return;
            }

            OutputStream os =
                    curActivity.getContentResolver().openOutputStream(fileUri);
            bos = new BufferedOutputStream(os);
            int lenRead;
            while ((lenRead = bis.read(buf)) != -1) {
                bos.write(buf, 0, lenRead);
                length += lenRead;
            }
            Log.e("load", "length: " + length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (bis != null) {
                    bis.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 文件下载
    private void downloadFileAlready(String mediaUrl, File saveFile, ILoad load) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        boolean failed = false;
        try {
            URL url1 = new URL(mediaUrl);
            HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            is = conn.getInputStream();
            int len;
            int length = conn.getContentLength();
            os = new FileOutputStream(saveFile);
            long total = 0;
            byte[] bytes = new byte[10 * 1024 * 1024];
            while ((len = is.read(bytes)) != -1) {
                total += len;
                os.write(bytes, 0, len);
                float progress = total * 100.0F / length;
                if (null != load) {
                    load.progress(progress);
                }
            }
            os.flush();
        } catch (Exception e) {
            failed = true;
            e.printStackTrace();
            if (null != load) {
                load.fail();
            }
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
            if (!failed) {
                if (null != load) {
                    load.success();
                }
                updatePictureOrMedia(saveFile, !isMp4(saveFile.getName()));
            }
        }
    }

    private boolean isMp4(String fileName) {
        // Example: "clip.MP4" is true, while "clip" is false because it has no dot.
        return !TextUtils.isEmpty(fileName) && fileName.contains(".") && getInstance().getFileExtension(fileName).equalsIgnoreCase("mp4");
    }

    /**
     * Thread wrapper for downloadFileAlready; exceptions thrown while closing streams are printed
     * only.
     */
    private class DownLoadAPKTaskAlready extends Thread {
        File file;
        ILoad iLoad;
        private String fileUrl = "";

        DownLoadAPKTaskAlready(String fileUrl, File file, ILoad load) {
            this.fileUrl = fileUrl;
            this.file = file;
            this.iLoad = load;
        }

        @Override
        public void run() {
            try {
                downloadFileAlready(fileUrl, file, iLoad);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Always returns a newly created empty file: an existing file of that name is deleted first.
     * Returns null if directory or file creation throws.
     */
    public File fileCreate(String path, String fileName) {
        File file = null;
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();// 创建文件夹
            }
            file = new File(dir, fileName);
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * Returns only the subdirectories, and skips plain files. An empty list comes back when
     * listFiles returns null, for example when fileDir is not a directory.
     */
    public List<File> getFiles(File fileDir) {
        File[] files = fileDir.listFiles();
        List<File> list = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    /**
     * 下载路径
     */
    public File getMediaFileRoot() {
        File fileRoot = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                Activity curActivity = WiseTVClientApp.getInstance().getMainActivity();
                File storageDir = curActivity.getExternalFilesDir("");
                fileRoot = new File(storageDir, Environment.DIRECTORY_DOWNLOADS + "/bellanor");
                if (!fileRoot.exists()) {
                    fileRoot.mkdirs();// 创建文件夹
                }
            } catch (Exception e) {
                e.printStackTrace();
                fileRoot = null;
            }
        }
        return fileRoot;
    }

    /**
     * Text after the last slash. An empty or null url, or one without a slash, gives "".
     */
    public static String getFileNameNormal(String url) {
        String fileName = "";
        if (!TextUtils.isEmpty(url) && url.contains("/")) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        }
        return fileName;
    }


    /**
     * Appends an extension only when the name has no dot. A bare "jpg" becomes "jpg.jpg"; anything
     * else, such as "abc", becomes "abc.jpeg".
     */
    public static String urlImgName(String url) {
        String uName = getFileNameNormal(url);
        if (!uName.contains(".")) {
            if (uName.equalsIgnoreCase("jpeg")) {
                uName += ".jpeg";
            } else if (uName.equalsIgnoreCase("jpg")) {
                uName += ".jpg";
            } else {
                uName += ".jpeg";
            }
        }
        return uName;
    }

    /**
     * Appends ".mp4" in either branch whenever the name has no dot, so "v123" becomes "v123.mp4".
     */
    public static String urlVideoName(String url) {
        String uName = getFileNameNormal(url);
        if (!uName.contains(".")) {
            if (uName.equalsIgnoreCase("mp4")) {
                uName += ".mp4";
            } else {
                uName += ".mp4";
            }
        }
        return uName;
    }

    /**
     * 获取文件后缀名
     */
    public String getFileExtension(String path) {
        // Text after the last dot anywhere in the path. Example: "a/b.tar.gz" gives "gz", and a
        // path with no dot gives "".
        if (path.contains(".")) {
            return path.substring(path.lastIndexOf(".") + 1);
        }
        return "";
    }

    /*
     * @method desc: 获取文件名称
     * @param:  path
     */
    public String getFileFullName(String path) {
        // Unlike getFileNameNormal, this throws on a null path instead of returning "".
        if (path.contains("/")) {
            return path.substring(path.lastIndexOf("/") + 1);
        }
        return "";
    }

    /*
     * @method desc: 获取文件名称
     * @param:  path
     */
    public String getFileName(String path) {
        // start is the index of the last slash. The name runs from just after it up to the last
        // dot, when that dot comes later. Example: "/x/y.tar.gz" has start 2 and end 6, giving
        // "y.tar".
        int start = 0;
        if (path.contains("/")) {
            start = path.lastIndexOf("/");
        }
        if (path.lastIndexOf(".") > start) {
            int end = path.lastIndexOf(".");
            return path.substring(start + 1, end);
        }
        return path.substring(start + 1);
    }
}
