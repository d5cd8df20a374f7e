/*
 * Stores stall records on disk as one JSON array and sends them to the server on a timer.
 * addBlockRecord reads the whole list, appends a record carrying network type, user id and a
 * timestamp, and rewrites the file. startupUploadTimer posts playerBlockEventUpload to the calling
 * thread, which reads the file, adds device id, location and time, and POSTs all records through
 * Volley. After a reply with code 200, the sent records are cut from the head of the file. The
 * read-then-rewrite steps hold fileLockObj.
 */
package com.bellanor.iptv.utils.elasticSearchUtils;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.location.LocationEngine;
import com.bellanor.iptv.utils.GetPhoneInfoUtils;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 卡顿事件上报
 */

public class BlockEventUploadUtil {
    private static final String TAG = "Block";

    /**
     * Guards the record file; addBlockRecord and the post-upload trim both hold it across their
     * read and rewrite.
     */
    private static Object fileLockObj = new Object();
    /**
     * Directory inside the parent of the app's cache directory, created by the static block.
     */
    private static String blockDirPath = WiseTVClientApp.getInstance().getCacheDir().getParent()+ File.separator+"wisetv"+ File.separator+"playerBlock";
    /**
     * Holds the whole record list as one JSON array, rewritten on each change.
     */
    private static String blockFileName = "record.txt";
    /**
     * A coordinate whose string form equals this is sent as 0.0 instead.
     */
    private static final String errorLoc = "4.9E-324";
    /**
     * 600000 ms, i.e. ten minutes, exposed through getDelayTimes.
     */
    private static long delayTimes = 1*10*60*1000;

    public static Timer timer;
    public static Handler handler;

    static {
        // Runs on first use of the class. A failure here is only logged, and later file writes
        // then fail inside their own catch.
        try {
            File dir = new File(blockDirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
            W4Log.e(TAG, "create directory error", e);
        }
    }

    /**
     * One stall record; Gson writes these fields by name, both to the file and to the upload's
     * blocks parameter.
     */
    private static class BlockInfo implements Serializable {

        private String cdn;
        private String userId;
        private String record;
        private String accessNet;
        private String time;
        private String ping;
        private String traceroute;
        private String dns;
        private String playUrl;
        private String type;
        private String contentId;

        public String getCdn() {
            return cdn;
        }

        public void setCdn(String cdn) {
            this.cdn = cdn;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }


        public String getRecord() {
            return record;
        }

        public void setRecord(String record) {
            this.record = record;
        }


        public String getAccessNet() {
            return accessNet;
        }

        public void setAccessNet(String accessNet) {
            this.accessNet = accessNet;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPing() {
            return ping;
        }

        public void setPing(String ping) {
            this.ping = ping;
        }

        public String getTraceroute() {
            return traceroute;
        }

        public void setTraceroute(String traceroute) {
            this.traceroute = traceroute;
        }

        public String getDns() {
            return dns;
        }

        public void setDns(String dns) {
            this.dns = dns;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public String getType() {
            // Null or empty becomes "" on read, so callers never get null from this getter.
            if (TextUtils.isEmpty(type)) {
                type = "";
            }
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContentId() {
            if (TextUtils.isEmpty(contentId)) {
                contentId = "";
            }
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        @Override
        public String toString() {
            return "BlockInfo{" +
                    "cdn='" + cdn + '\'' +
                    ", userId='" + userId + '\'' +
                    ", record='" + record + '\'' +
                    ", accessNet='" + accessNet + '\'' +
                    ", time='" + time + '\'' +
                    ", ping='" + ping + '\'' +
                    ", traceroute='" + traceroute + '\'' +
                    ", dns='" + dns + '\'' +
                    ", playUrl='" + playUrl + '\'' +
                    ", type='" + type + '\'' +
                    ", contentId='" + contentId + '\'' +
                    '}';
        }
    }

    /**
     * Saves one record and then calls sendPlayBlockRequest. record is the ratio string from
     * BlockEventCalculateUtil. Any exception while building or saving is logged and swallowed, so
     * sendPlayBlockRequest is still reached.
     */
    public static void addBlockRecord(String record,String type,String contentId,final String cdn,String url,String cdnDomain) {
        try {
            W4Log.d(TAG,"addBlockRecord: type "+type+" contentId "+contentId +" playUrl:"+url);
            synchronized (fileLockObj) {
            ArrayList<BlockInfo> blocks = readBlockInfoFromFile();
            // Null means no file or unreadable content; starting a fresh list then overwrites that
            // content.
            if (blocks == null) {
                blocks = new ArrayList<>();
            }
            BlockInfo blockInfo = new BlockInfo();
            blockInfo.setRecord(record);
            blockInfo.setCdn(cdn);
            blockInfo.setPlayUrl(url);
            blockInfo.setType(type);
            blockInfo.setContentId(contentId);

            String netType = GetPhoneInfoUtils.getAccessNet();
            // accessNet stays null when the network type is "no" or "unknown".
            if (!netType.equals("no") && !netType.equals("unknown")) {
                blockInfo.setAccessNet(netType);
            }

            String userId = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).getId();
            if (userId != null) {
                blockInfo.setUserId(userId);
            }

            // Local time as a 14-digit yyyyMMddHHmmss string.
            Date date = new Date(new Date().getTime());
            String time = TimeUtil.getFormatedDateTime(date, "yyyyMMddHHmmss");
            blockInfo.setTime(time);

            // Probe fields are stored as empty strings.
            blockInfo.setPing("");
            blockInfo.setTraceroute("");
            blockInfo.setDns("");
            blocks.add(blockInfo);
            // append=false rewrites the file with the full list: the old records plus the new one.
            writeBlockInfoToFile(blocks, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            W4Log.i(TAG, "add record error" + e.toString());
        }
        sendPlayBlockRequest(record,type,contentId,cdn,url);
    }

    /**
     * Serializes the list to JSON and writes it, truncating the file first unless append is true.
     * Errors are logged, never thrown.
     */
    private static void writeBlockInfoToFile(ArrayList<BlockInfo> blocks, boolean append) {
        synchronized (fileLockObj) {
            try {
                File dir = new File(blockDirPath);
                File file = new File(dir, blockFileName);
                if (!file.exists()) {
                    file.createNewFile();
                }

                // TypeToken carries the generic list type to Gson.
                Type type = new TypeToken<ArrayList<BlockInfo>>(){}.getType();
                FileOutputStream fos = new FileOutputStream(file, append);
                try {
                String str = new GsonBuilder().create().toJson(blocks, type);
                // Encodes with the default charset, which matches bos.toString() in
                // readBlockInfoFromFile.
                fos.write(str.getBytes());
                W4Log.i(TAG,"writeBlockInfoToFile: " + str);
                fos.flush();
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                W4Log.e(TAG, "write file exception", e);
            }
        }
    }

    /**
     * Returns the parsed list, or null when the file is missing or reading or parsing fails. An
     * empty file reads as an empty list.
     */
    private static ArrayList<BlockInfo> readBlockInfoFromFile() {
        synchronized (fileLockObj) {
            File dir = new File(blockDirPath);
            File file = new File(dir, blockFileName);
            if (!file.exists()) {
                W4Log.i(TAG, "block file not exists");
                return null;
            }
            try {
                FileInputStream fis = new FileInputStream(file);
                int length;
                byte[] buffer = new byte[1024];
                StringBuilder sb = new StringBuilder("");
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                Type type = new TypeToken<ArrayList<BlockInfo>>(){}.getType();

                // Reads 1 KB chunks until the end of the stream.
                while ((length = fis.read(buffer, 0, buffer.length)) > 0) {
                    bos.write(buffer, 0, length);
                }
                fis.close();
                sb.append(bos.toString());

                if (sb.toString().equals("")) {
                    sb.append("[]");
                }
                ArrayList<BlockInfo> blocks = new GsonBuilder().create().fromJson(sb.toString(), type);
                // If Gson yields null, this toString throws, the catch logs it and null is
                // returned.
                W4Log.i(TAG, "read block data:" + blocks.toString());
                return blocks;
            } catch (Exception e) {
                W4Log.e(TAG, "read file exception", e);
            }
            return null;
        }
    }

    /**
     * Replaces any earlier timer; the first tick fires at once, then every delay ms. new Handler()
     * binds to the calling thread's Looper, so the caller needs one, and the upload runs on that
     * thread, not on the timer thread.
     */
    public static void startupUploadTimer(long delay) {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }

        handler = new Handler();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BlockEventUploadUtil.playerBlockEventUpload(WiseTVClientApp.getInstance());
                    }
                });
            }
        }, 0, delay);
    }

    /**
     * Returns early if there are no records; otherwise all stored records go out in one request.
     */
    private static void playerBlockEventUpload(Context context) {
        W4Log.d(TAG,"playerBlockEventUpload");
        ArrayList<BlockInfo> blocks = readBlockInfoFromFile();
        if (blocks == null || blocks.size() == 0 ) {
            W4Log.w(TAG, "no block data in file");
            return;
        }

        String udid = GetUDIDUtils.getUdid(context);
        Date date = new Date(new Date().getTime());
        String time = TimeUtil.getFormatedDateTime(date, "yyyyMMddHHmmss");

        // A missing location, or one matching errorLoc, is sent as 0.0, 0.0.
        Location location = LocationEngine.getInstance(context).getLastKnownLocation();
        if (location != null) {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            if (String.valueOf(longitude).equals(errorLoc) || String.valueOf(latitude).equals(errorLoc)) {
                uploadBlockData(udid, 0.00D, 0.00D, time, blocks);
                W4Log.e(TAG, "location error");
                return;
            } else {
                W4Log.d(TAG, "onLocationUpdate:" + longitude + " " + latitude);
                uploadBlockData(udid, longitude, latitude, time, blocks);
            }
        } else {
            uploadBlockData(udid, 0.00D, 0.00D, time, blocks);
        }
    }

    /**
     * Sends the stored records in one POST to URL_BLOCK (deviceId, longitude, latitude, time,
     * platform and blocks, the records as a JSON array). Once the server answers code 200 the sent
     * records are removed from the file; records added meanwhile stay for the next upload.
     */
    private static void uploadBlockData(String udid, double longitude, double latitude, String time, final ArrayList<BlockInfo> blocks) {
        sendBlocks(udid, longitude, latitude, time, blocks, new PlayerBlockEventUploadListener() {
            @Override
            public void uploadSuccess() {
                synchronized (fileLockObj) {
                    ArrayList<BlockInfo> current = readBlockInfoFromFile();
                    ArrayList<BlockInfo> rest = new ArrayList<>();
                    // addBlockRecord only appends, so the first blocks.size() entries are the ones
                    // sent. If 3 were sent and the file now holds 5, the last 2 stay; if it holds
                    // 3 or fewer, it is emptied.
                    if (current != null && current.size() > blocks.size()) {
                        rest.addAll(current.subList(blocks.size(), current.size()));
                    }
                    // Rewrites even when rest is empty, which leaves "[]" in the file.
                    writeBlockInfoToFile(rest, false);
                }
            }

            @Override
            public void uploadFail() {
                W4Log.w(TAG, "block upload failed, records kept");
            }
        });
    }

    /**
     * Builds a Volley POST with form parameters and queues it. The listener hears success only for
     * a JSON body whose code is 200.
     */
    private static void sendBlocks(String udid, double longitude, double latitude, String time, ArrayList<BlockInfo> blocks,
                                   final PlayerBlockEventUploadListener listener) {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_BLOCK(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        boolean ok = false;
                        try {
                            // A body that is not JSON throws and counts as a failure; optInt gives
                            // 0 when code is missing.
                            ok = new JSONObject(response).optInt("code") == 200;
                        } catch (Exception e) {
                            W4Log.e(TAG, "block upload answer: " + response);
                        }
                        if (ok) {
                            listener.uploadSuccess();
                        } else {
                            listener.uploadFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "block upload error: " + error);
                listener.uploadFail();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", udid);
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        params.put("time", time);
        params.put("platform", "android");
        // The records travel as one JSON array string inside a single form field.
        params.put("blocks", new GsonBuilder().create().toJson(blocks));
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    private static void sendPlayBlockRequest(String record,String type,String contentId,String cdn,String url){
    }

    /**
     * Developer test: sends one simulated stall of delay ms for contentId at the given place.
     */
    public static void uploadBlockDataTest(Context context, String udid, double longitude, double latitude, String time, String contentId, int delay, PlayerBlockEventUploadListener listener) {
        // Builds one record with type "test" and the delay as its record value, then uses the same
        // send path. The file is not touched, so the listener alone sees the result.
        BlockInfo blockInfo = new BlockInfo();
        blockInfo.setRecord(String.valueOf(delay));
        blockInfo.setType("test");
        blockInfo.setContentId(contentId);
        blockInfo.setTime(time);
        blockInfo.setPing("");
        blockInfo.setTraceroute("");
        blockInfo.setDns("");
        ArrayList<BlockInfo> blocks = new ArrayList<>();
        blocks.add(blockInfo);
        sendBlocks(udid, longitude, latitude, time, blocks, listener);
    }

    public static long getDelayTimes(){
        return delayTimes;
    }

    /**
     * Results of one upload: uploadSuccess for a code-200 answer, uploadFail for any other answer
     * or a network error.
     */
    public interface PlayerBlockEventUploadListener {
        void uploadSuccess();
        void uploadFail();

    }
}
