/*
 * Downloads one URL to a local file in two phases. prepareDownload runs getTargetFileSize on a
 * single-thread executor and blocks until it returns a PrepareInfo holding the content length and
 * content-md5 header, then hands that to the prepare listener. startDownload spawns a
 * DownloadThread that reads mPrepareInfo, resumes from the existing local file length with a Range
 * header, and writes the bytes out. Start, progress, pause, completion and error events are posted
 * as message codes to the Handler built in the constructor, which forwards them to the
 * OnDownloadListener. The status field is shared between the caller and the worker thread, and
 * prepareDownload has to finish before startDownload because the worker reads mPrepareInfo.
 */
package com.bellanor.iptv.utils;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.bellanor.iptv.utils.Log.W4Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FileDownloadUtil {

    private static final String TAG="FileDownloadUtil";
    /**
     * Message codes pass only from the worker thread (and isDownloadCompleted/dealException) to
     * the Handler; each one maps to exactly one listener method.
     */
    private static final int MESSAGE_START=1001;
    private static final int MESSAGE_PAUSE=1002;
    private static final int MESSAGE_COMPLETE=1003;
    private static final int MESSAGE_PROGRESS=1004;
    private static final int MESSAGE_COMMON_ERROR =1005;
    private static final int MESSAGE_NET_ERROR=1006;
    private static final int MESSAGE_NOSPACE_ERROR=1007;


    private String urlStr;
    private String localPath;
    private String localFileName;
    /**
     * Percentage from 0 to 100, written by the worker thread. The Handler reads the field when it
     * dispatches MESSAGE_PROGRESS, so a listener sees the latest value, not the value at the
     * moment the message was sent.
     */
    private float progress;
    private long completeSize;
    /**
     * Volatile because pauseDownload writes it on the caller's thread while the read loop in
     * DownloadThread polls it after every buffer.
     */
    private volatile Status status;
    /**
     * One field shared by the probe in getTargetFileSize and the transfer in DownloadThread;
     * setRequestProperties always applies headers to whichever connection is stored here.
     */
    private HttpURLConnection connection;
    private InputStream inputStream;
    private OutputStream outputStream;
    private Thread threadForDownload;
    //文件重试机制
    private static int MAX_RETRY_TIMES=0;
    /**
     * Per-instance count of started download threads; it is never reset. MAX_RETRY_TIMES, by
     * contrast, is static, so setMaxRetryTimes on any instance changes the limit for all of them.
     */
    private int RETRY_TIMES=0;
    //文件准备
    private OnPrepareListener mOnPrepareListener;
    private PrepareInfo mPrepareInfo;
    //文件下载回调
    private OnDownloadListener listener;
    private Handler handler;

    //自定义属性
    private HashMap<String,String> requestProperties;

    //构造函数
    public FileDownloadUtil(String urlStr,String localPath,String localFileName){
        this.urlStr=urlStr;
        this.localPath=localPath;
        this.localFileName=localFileName;
        this.status= Status.PAUSE;
        // A Handler built with no Looper argument binds to the constructing thread's Looper, so
        // the object must be created on a thread that has one, and all listener callbacks run on
        // that thread.
        this.handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case MESSAGE_START:
                        if(listener!=null)listener.onDownloadStart();
                        break;
                    case MESSAGE_COMPLETE:
                        if(listener!=null)listener.onDownloadComplete();
                        break;
                    case MESSAGE_PROGRESS:
                        if(listener!=null) listener.onDownloadProgress(progress);
                        break;
                    case MESSAGE_PAUSE:
                        if(listener!=null) listener.onDownloadPause();
                        break;
                    case MESSAGE_COMMON_ERROR:
                        if(listener!=null) listener.onDownloadCommonError();
                        break;
                    case MESSAGE_NET_ERROR:
                        if(listener!=null) listener.onDownloadNetError();
                        break;
                    case MESSAGE_NOSPACE_ERROR:
                        if(listener!=null) listener.onDownloadNoSpaceError();
                        break;
                    default:
                        break;
                }
            }
        };

    }

    // 允许外部添加请求头
    public void addRequestProperty(HashMap<String, String> requestProperties) {
        // Replaces any earlier map rather than merging into it; the headers go on both the probe
        // connection and the download connection.
        this.requestProperties = requestProperties;
    }

    /**
     * 定义文件下载重试次数
     * @param times
     */
    public void setMaxRetryTimes(int times){
        MAX_RETRY_TIMES=times;
    }

    /**
     * 下载准备
     */
    public void prepareDownload() throws ExecutionException, InterruptedException {
        // A fresh executor is created per call. shutdown still lets the submitted task run, f.get
        // blocks the caller until the probe ends, and any exception from getTargetFileSize arrives
        // wrapped in ExecutionException. mOnPrepareListener must be set before this call.
        ExecutorService executor= Executors.newSingleThreadExecutor();
        Future f=executor.submit(new PrepareThread());
        executor.shutdown();
        mOnPrepareListener.onPrepare(f.get());// 阻塞机制，获取相关信息
    }

    /**
     * 执行下载
     */
    public void startDownload(){
        status=Status.READY;
        // With MAX_RETRY_TIMES = 2, calls made while RETRY_TIMES is 0, 1 and 2 each start a
        // thread. A fourth call still sets status to READY but starts nothing.
        if(RETRY_TIMES<MAX_RETRY_TIMES+1){//最多执行MAX_RETRY_TIMES+1次
            threadForDownload=new DownloadThread();
            threadForDownload.start();
            RETRY_TIMES++;
        }
    }

    /**
     * 暂停下载
     */
    public synchronized void pauseDownload(){
        // Synchronized on the instance, like the block in DownloadThread.run, so a pause issued
        // during connection setup is not overwritten by START.
        status=Status.PAUSE;
    }

    /**
     * 外部接口，获取当前下载的百分比
     * @return
     */
    public float getProgress(){
        return progress;
    }

    /**
     * 外部接口，获取已经下载的文件大小
     * @return
     */
    public long getCompleteSize(){
        return completeSize;
    }

    /**
     * 外部接口，获取当前下载状态
     * @return
     */
    public Status getStatus(){
        return status;
    }

    /**
     * 外部接口，设置文件准备回调
     * @param listener
     */
    public void setOnPrepareListener(OnPrepareListener listener){
        this.mOnPrepareListener=listener;
    }

    /**
     * 外部接口，设置下载状态回调
     * @param listener
     */
    public void setOnDownloadListener(OnDownloadListener listener){
        this.listener=listener;
    }

    /**
     * 外部接口，获取已准备的文件信息，未准备时为空
     * @return
     */
    public PrepareInfo getPrepareInfo(){
        return mPrepareInfo;
    }

    /**
     * 获取目标文件大小
     * @return
     */
    private Object getTargetFileSize() throws Exception {
        // fileSize stays -1 unless some body line fails to parse as ResponseInfo. That includes an
        // empty body, which makes DownloadThread return without sending any message.
        long fileSize=-1;
        String md5="";
        Object data=null;
        try{
           connection= (HttpURLConnection) new URL(urlStr).openConnection();
           connection.setConnectTimeout(5000);
           connection.setRequestMethod("GET");
           // Asks the server not to compress, so getContentLength describes the bytes that will
           // actually be written to disk.
           connection.setRequestProperty("Accept-Encoding", "identity");
           setRequestProperties();
           if (connection.getResponseCode() != 200) {
               throw new Exception("NETERROR");
           } else {
               // 能匹配到则判断到为http异常，需要进行http结果的解析
               data = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
               String msg;
               while ((msg = ((BufferedReader)data).readLine()) != null) {
                   W4Log.i(TAG,"response msg:" + msg);
                   try{
                       ResponseInfo responseInfo = new Gson().fromJson(msg,ResponseInfo.class);
                       // A JSON line with code 4001 counts as a network error. The catch below
                       // rethrows it by its message, because the same catch also receives this
                       // exception.
                       if(responseInfo != null && responseInfo.getCode() == 4001 ) {
                           throw new Exception("NETERROR");
                       }
                   }catch (Exception e ){
                       if ("NETERROR".equals(e.getMessage())) throw e;
                       // 非JSON内容时，读取文件大小和md5
                       fileSize=connection.getContentLength();
                       // Appending "" turns a missing header (null) into the text "null".
                       md5=connection.getHeaderField("content-md5")+"";
                       W4Log.i(TAG,"targetFileSize:" + connection.getContentLength()+"，getResponseCode:" + connection.getResponseCode());
                       W4Log.i(TAG,"content-md5:"+connection.getHeaderField("content-md5"));
                       break;
                   }

               }
           }
        }finally {
            closeIOResources(connection,(Closeable) data);
        }
        // Stored on the instance only when the probe did not throw; DownloadThread reads it from
        // here.
        mPrepareInfo =new PrepareInfo(fileSize,md5);
        return mPrepareInfo;

    }

    //本地文件准备----完成本地文件的创建路径的创建工作，不关心文件大小和md5校验，不包含断点续传标志位的处理
    private File prepareLocalFile() throws IOException {
        File localPathFolder=new File(localPath);
        // The mkdirs result is not checked; a failure shows up later as an IOException from
        // createNewFile.
        if(!localPathFolder.exists())localPathFolder.mkdirs();
        File localFile=new File(localPathFolder,localFileName);
        if(!localFile.exists()){
            localFile.createNewFile();
        }
        return localFile;
    }

    class PrepareThread implements Callable<Object> {

        @Override
        public Object call() throws Exception {
            return getTargetFileSize();
        }
    }

    class DownloadThread extends Thread{

        @Override
        public void run() {
            W4Log.i(TAG,"DownloadThread start -- "+urlStr);
            try {
                //准备下载文件
                long fileSize=mPrepareInfo.getFileSize();
                if(fileSize==-1)return;
                //准备本地文件
                File localFile=prepareLocalFile();
                // The existing file length is the resume offset. For example, 4000 bytes on disk
                // with fileSize 10000 sends "bytes=4000-10000" and starts progress at 40.0.
                long currentLength=localFile.length();
                completeSize=currentLength;
                //开始下载
                URL url=new URL(urlStr);

                connection= (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5 * 1000);
                connection.setReadTimeout(5 * 1000);
                connection.setRequestMethod("GET");

                // 允许外部添加请求头
                setRequestProperties();//获取请求头信息

                String range="bytes="+currentLength+"-"+fileSize;
                W4Log.i(TAG,"range:"+currentLength+"-"+fileSize);
                connection.setRequestProperty("Range",range);
                progress=(float)completeSize/fileSize*100;
                // getInputStream sends the request, so the Range header and the custom headers
                // must be set before this line.
                inputStream=connection.getInputStream();
                // A 200 instead of 206 means the server ignored Range and is sending the whole
                // file. The counters reset, and the FileOutputStream below opens with append
                // false, which truncates the old data.
                if(currentLength>0&&connection.getResponseCode()==HttpURLConnection.HTTP_OK){//服务器返回整个文件，从头写入
                    currentLength=0;
                    completeSize=0;
                }
                synchronized (FileDownloadUtil.this){
                    // Keeps a PAUSE that arrived during connection setup, so the loop stops after
                    // its first buffer.
                    if(status!= Status.PAUSE)status= Status.START;
                }
                handler.sendEmptyMessage(MESSAGE_START);
                byte[] buffer=new byte[1024];
                int length=0;
                // 断点续传，追加写入已有的本地文件
                outputStream=new FileOutputStream(localFile, currentLength>0);
                while ((length=inputStream.read(buffer))!=-1){
                    //           文件保存到本地
                    outputStream.write(buffer,0,length);
                    //           更新ui
                    completeSize+=length;
                    // Truncated to a whole percent, e.g. 4567 of 10000 bytes gives 45.0.
                    progress=(int)(((double)completeSize/fileSize)*100);
                    handler.sendEmptyMessage(MESSAGE_PROGRESS);
                    //           判断是否暂停
                    if(status== Status.PAUSE){//              由外部暂停机制驱动，保证数据读取的完整性
                        handler.sendEmptyMessage(MESSAGE_PAUSE);
                        break;
                    }
                }
                // After a pause, completeSize is below fileSize, so no message is sent here. If
                // the stream ends short without a pause, status stays START and no message is
                // sent.
                isDownloadCompleted(completeSize,fileSize);
            }catch (Exception e){
               dealException(e);
            }finally {
                closeIOResources(connection,inputStream,outputStream);
            }

        }
    }

    /**
     * 判定当前文件下载是否结束？
     * @param mCompleteSize
     * @param mtotalSize
     * @return
     */
    private boolean isDownloadCompleted(long mCompleteSize,long mtotalSize){
        // Exact equality is required; 9999 of 10000 bytes is not complete.
        boolean flag=mCompleteSize==mtotalSize;
        if(flag){
            status= Status.COMPLETE;
            handler.sendEmptyMessage(MESSAGE_COMPLETE);
        }
        return flag;
    }

    /**
     * 动态注入请求头
     */
    private void setRequestProperties(){
        // Must run after connection is assigned and before it connects.
        if(requestProperties==null)return;
        for (Map.Entry<String, String> entry : requestProperties.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 下载过程异常处理机制
     */
    private void dealException(Exception e) {
        // Classifies by message substring: ETIMEDOUT or NETERROR gives NET_ERROR, ENOSPC (disk
        // full) gives NOSPACE_ERROR, and a null message or anything else gives COMMON_ERROR.
        if(e.getMessage()==null){
            status= Status.COMMON_ERROR;
            handler.sendEmptyMessage(MESSAGE_COMMON_ERROR);
        }else if(e.getMessage().contains("ETIMEDOUT")||e.getMessage().contains("NETERROR")){
            status= Status.NET_ERROR;
            handler.sendEmptyMessage(MESSAGE_NET_ERROR);
        }else if(e.getMessage().contains("ENOSPC")){
            status= Status.NOSPACE_ERROR;
            handler.sendEmptyMessage(MESSAGE_NOSPACE_ERROR);
        }else{
            status= Status.COMMON_ERROR;
            handler.sendEmptyMessage(MESSAGE_COMMON_ERROR);
        }
        e.printStackTrace();
    }

    /**
     * 关闭IO对象
     * @param objects
     */
    private void closeIOResources(HttpURLConnection connection, Closeable... objects){
        // A single try wraps every close, so an exception from one stops the closes after it and
        // is only printed.
        try {
            if (connection != null) {
                connection.disconnect();
            }
            int length=objects.length;
            for (int i=0;i<length;i++){
                if(objects[i]!=null)objects[i].close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * 下载状态枚举对象
     */
    public enum Status{
        /**
         * READY is set by startDownload, START by the worker, PAUSE by the constructor and
         * pauseDownload, and the others by isDownloadCompleted and dealException.
         */
        READY,START,PAUSE,COMPLETE,NET_ERROR,COMMON_ERROR,NOSPACE_ERROR;
    }

    /**
     * 下载回调接口
     */
    public interface OnDownloadListener {
        public void onDownloadStart();
        public void onDownloadProgress(float progress);
        public void onDownloadPause();
        public void onDownloadComplete();
        public void onDownloadCommonError();
        public void onDownloadNetError();
        public void onDownloadNoSpaceError();
    }

    /**
     * 文件准备回调接口
     */
    public interface OnPrepareListener{
        /**
         * info is the PrepareInfo returned by getTargetFileSize.
         */
        public void onPrepare(Object info);
    }

    /**
     * 文件准备信息类，需要支持扩展
     */
    class PrepareInfo{
        /**
         * -1 when no size could be read from the probe.
         */
        private long fileSize;
        private String md5;

        PrepareInfo(long fileSize, String md5){
            this.fileSize=fileSize;
            this.md5=md5;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getMd5() {
            return md5;
        }
    }

    /**
     * Gson target for JSON lines in the probe body; only code is checked.
     */
    class ResponseInfo{
        private int code;
        private String message;

        public int getCode() {
            return code;
        }
    }


}
