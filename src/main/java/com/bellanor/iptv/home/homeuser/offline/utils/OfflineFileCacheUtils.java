/*
 * Stores offline items as one JSON text file each under wisetv/offline in the parent of the app's
 * cache directory, and reads, finds and deletes them. Films go to vod/<id>.txt, series to
 * serial/<id>.txt, and episodes to serial/<serialId>/<id>.txt, so a series' episodes sit in a
 * folder named by its serial id. Beans are written through Gson and JSONObject and read back by
 * joining the file's lines, parsing with JSONObject and mapping with Gson. Listing attaches each
 * series' episodes and rewrites some stored states; a single lookup returns the stored bean
 * unchanged.
 */
package com.bellanor.iptv.home.homeuser.offline.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;
import com.bellanor.iptv.utils.Log.W4Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONObject;

public class OfflineFileCacheUtils {

    private static final String TAG = "OfflineFileCacheUtils";
    /**
     * Computed once when the class loads.
     */
    private static String dirPath = WiseTVClientApp.getInstance().getCacheDir().getParent() +
            File.separator + "wisetv" + File.separator + "offline";
    private static String vodDirPath = dirPath + File.separator + "vod";// 点播文件路径
    private static String serialDirPath = dirPath + File.separator + "serial";// 连续剧文件路径

    /**
     * Synchronized so that saves do not interleave with each other; reads and deletes take no
     * lock.
     */
    public static synchronized void saveCacheFile(OfflineBean vodOfflineBean) {
        File file = null;
        try {
            // isSubVod is tested before isVod, so an episode always lands in its series folder;
            // for example serialId s1 and id e3 give serial/s1/e3.txt. An item that is neither an
            // episode nor a film is saved as a series file.
            if (vodOfflineBean.isSubVod()) {
                String filePath = serialDirPath + File.separator + vodOfflineBean.getSerialId();
                file = new File(filePath + File.separator + vodOfflineBean.getId() + ".txt");
                File fileP = new File(filePath);
                if (!fileP.exists()) {
                    fileP.mkdirs();
                }
            } else if (vodOfflineBean.isVod()) {

                String filePath = vodDirPath + File.separator + vodOfflineBean.getId();
                file = new File(filePath + ".txt");
                File fileP = new File(vodDirPath);
                if (!fileP.exists()) {
                    fileP.mkdirs();
                }
            } else {
                String filePath = serialDirPath + File.separator + vodOfflineBean.getId();
                file = new File(filePath + ".txt");
                File fileP = new File(serialDirPath);
                if (!fileP.exists()) {
                    fileP.mkdirs();
                }
            }
            if (!file.exists())
                file.createNewFile();
            addJsonToFileCache(vodOfflineBean, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addJsonToFileCache(OfflineBean offline, File file) {
        Gson gson = new GsonBuilder().create();
        String jsonblock = gson.toJson(offline, OfflineBean.class);
        try {
            JSONObject jsonObject = new JSONObject(jsonblock);
            // Opening without append replaces any earlier content, so each save overwrites the
            // item's whole record.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // getBytes uses the platform charset, which is UTF-8 on Android and matches the UTF-8
            // readers below.
            fileOutputStream.write(jsonObject.toString().getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 寻找所有离线模块
     **/
    public static ArrayList<OfflineBean> findAllOfflineList() {
        // Series come first, then films; order within each folder follows listFiles and is not
        // sorted. One unreadable or malformed file ends the scan, returning what was read so far.
        ArrayList<OfflineBean> offlineBeanArrayList = new ArrayList<>();
        try {
            File serialFile = new File(serialDirPath);
            if (serialFile.exists()) {
                // getFiles skips subfolders, so episode folders inside serial are not read as
                // series.
                for (int i = 0; i < getFiles(serialDirPath).size(); i++) {
                    File file = getFiles(serialDirPath).get(i);
                    FileInputStream fileInput = new FileInputStream(file);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(fileInput, "UTF-8"), 1024);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = "";
                    // readLine drops line breaks, which does no harm because JSONObject.toString
                    // writes the record on a single line.
                    while ((line = in.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    fileInput.close();
                    bos.flush();
                    bos.close();
                    String input = new String(stringBuilder.toString());
                    JSONObject jsonObject = new JSONObject(input);
                    OfflineBean offlineBean = new GsonBuilder().create().fromJson(jsonObject.toString(), OfflineBean.class);
                    // Episodes are looked up by the bean's serial id, and the series' own state is
                    // set to 0 whatever was stored.
                    offlineBean.setSubOfflineBeanList(findAllOfflineSubList(offlineBean.getSerialId()));
                    offlineBean.setState(0);
                    offlineBeanArrayList.add(offlineBean);
                }
            }
            File vodFile = new File(vodDirPath);
            if (vodFile.exists()) {
                ArrayList<File> files = getFiles(vodDirPath);
                for (int i = 0; i < files.size(); i++) {
                    File file = files.get(i);
                    FileInputStream fileInput = new FileInputStream(file);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(fileInput, "UTF-8"), 1024);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = "";
                    while ((line = in.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    fileInput.close();
                    bos.flush();
                    bos.close();
                    String input = new String(stringBuilder.toString());
                    JSONObject jsonObject = new JSONObject(input);
                    OfflineBean offlineBean = new GsonBuilder().create().fromJson(jsonObject.toString(), OfflineBean.class);
                    // A stored state of 0 or 4 is listed as 1; every other state is kept as
                    // stored.
                    if (offlineBean.getState() == 0 || offlineBean.getState() == 4)
                        offlineBean.setState(1);
                    offlineBeanArrayList.add(offlineBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return offlineBeanArrayList;
    }

    /**
     * 根据serialId 查找所有关联剧集
     **/
    public static ArrayList<OfflineBean> findAllOfflineSubList(String serialId) {
        // Gives an empty list when the series directory is missing. A read failure is printed and
        // ends the list, keeping the episodes read before it.
        ArrayList<OfflineBean> offlineBeanArrayList = new ArrayList<>();
        try {
            File file = new File(serialDirPath + File.separator + serialId);
            if (file.exists()) {
                for (int i = 0; i < getFiles(file.getPath()).size(); i++) {
                    File fileSub = getFiles(file.getPath()).get(i);
                    FileInputStream fileInput = new FileInputStream(fileSub);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(fileInput, "UTF-8"), 1024);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = "";
                    while ((line = in.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    fileInput.close();
                    bos.flush();
                    bos.close();
                    String input = new String(stringBuilder.toString());
                    JSONObject jsonObject = new JSONObject(input);
                    OfflineBean offlineBean = new GsonBuilder().create().fromJson(jsonObject.toString(), OfflineBean.class);
                    // Same state rewrite as for films: 0 or 4 become 1.
                    if (offlineBean.getState() == 0 || offlineBean.getState() == 4)
                        offlineBean.setState(1);
                    offlineBeanArrayList.add(offlineBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return offlineBeanArrayList;
    }

    /**
     * 删除模块
     **/
    public static void deleteOfflineItem(boolean isVod, String vodId) {
        File file;
        if (isVod) {
            // Delete results are not checked, so a missing file is silently ignored.
            file = new File(vodDirPath + File.separator + vodId + ".txt");
            file.delete();
        } else {
            // The series record and its episode folder are both removed, the folder found by the
            // same id.
            file = new File(serialDirPath + File.separator + vodId + ".txt");
            file.delete();
            deleteAllOfflineSubList(vodId);
        }
    }

    /**
     * 删除所有子模块（serialId相关）
     **/
    public static void deleteAllOfflineSubList(String serialId) {
        File file = new File(serialDirPath + File.separator + serialId);
        if (file.exists()) {
            ArrayList<File> files = getFiles(file.getPath());
            for (int i = 0; i < files.size(); i++) {
                // Only regular files are deleted; since File.delete fails on a non-empty
                // directory, the folder stays if it holds subfolders.
                files.get(i).delete();
            }
            file.delete();
        }
    }

    /**
     * 删除子模块
     **/
    public static void deleteOfflineSerialSubItem(OfflineBean offlineBean) {
        // Removes one episode file and leaves the series record and folder in place, even when the
        // folder becomes empty.
        File file = new File(serialDirPath + File.separator + offlineBean.getSerialId() +
                File.separator + offlineBean.getId() + ".txt");
        file.delete();
    }

    // Lists only the regular files (not subdirectories) directly inside the directory
    private static ArrayList<File> getFiles(String souse) {
        ArrayList<File> vodfileList = new ArrayList<>();
        // listFiles gives null when the path is not a readable directory, and the loop then
        // throws; each caller checks that the path exists first.
        File txt[] = new File(souse).listFiles();
        for (int i = 0; i < txt.length; i++) {
            File source = txt[i];
            if (source.isFile()) {
                vodfileList.add(source);
            }
        }
        return vodfileList;
    }

    /**
     * 查找模块
     **/
    public static OfflineBean findOfflineItem(boolean isVod, boolean isSubVod, String serialId, String id) {
        // Paths follow the same priority as saveCacheFile, but the series case names the file by
        // serialId rather than by id.
        File file;
        if (isSubVod)
            file = new File(serialDirPath + File.separator + serialId + File.separator + id + ".txt");
        else if (isVod)
            file = new File(vodDirPath + File.separator + id + ".txt");
        else
            file = new File(serialDirPath + File.separator + serialId + ".txt");
        // Returns null both when the file is missing and when reading or parsing fails.
        try {
            if (!file.exists()) {
                return null;
            } else {
                FileInputStream fileInput = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(fileInput, "UTF-8"), 1024);
                StringBuilder stringBuilder = new StringBuilder();
                String line = "";
                while ((line = in.readLine()) != null) {
                    stringBuilder.append(line);
                }
                fileInput.close();
                bos.flush();
                bos.close();
                String input = stringBuilder.toString();
                JSONObject jsonObject = new JSONObject(input);
                OfflineBean offlineBean = new GsonBuilder().create().fromJson(jsonObject.toString(), OfflineBean.class);
                // Logs the found title at error level on each hit.
                W4Log.e(TAG, "findOfflineItem title:" + offlineBean.getTitle());
                return offlineBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
