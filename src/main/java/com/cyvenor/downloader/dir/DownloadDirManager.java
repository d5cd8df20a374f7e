/*
 * Finds candidate download directories on the device, records each one's total and free space, and
 * keeps one of them as the current download target. init picks a discovery route by SDK level: the
 * app's files dirs below API 14, reflective StorageManager volume enumeration below 19, and from
 * 19 both getExternalFilesDirs and the reflective route, keeping whichever list is longer. The
 * singleton holds the discovered list and the current dir. After each successful discovery,
 * checkCurDir matches the previously chosen dir against the new list, or falls back to the entry
 * with the most free space. customPath must be set before init for the StorageManager route to use
 * it.
 */
package com.cyvenor.downloader.dir;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.cyvenor.downloader.util.DownloadLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载目录管理
 */
public class DownloadDirManager {

    /**
     * Private so that getInstance is the only way to create the shared instance.
     */
    private DownloadDirManager() {
    }

    /*SDK Version*/
    private static int sdkVersion = Build.VERSION.SDK_INT;
    /*单例*/
    private static volatile DownloadDirManager instance;

    /*自定义Path*/
    private String customPath = "";

    /**
     * An empty string means no override.
     */
    public String getCustomPath() {
        return customPath;
    }

    /**
     * When non-empty, this replaces the per-volume path for every mounted volume in
     * listDirsUnderKitKat, so each volume produces the same directory string.
     */
    public void setCustomPath(String customPath) {
        this.customPath = customPath;
    }

    /*自定义文件夹名称*/
    private String customDirName = "";

    /**
     * When non-empty, replaces the default subdirectory name in listDirsUnderIcs and listAllDirs;
     * the StorageManager route does not read it.
     */
    public String getCustomDirName() {
        return customDirName;
    }


    /*所有下载目录列表*/
    private List<DownloadDirInfo> dirList = new ArrayList<DownloadDirInfo>();
    /*当前实际生效的下载目录*/
    private DownloadDirInfo curDir;
    /*初始化标志*/
    private boolean initializing = false;

    /**
     * 获取单例
     */
    public static DownloadDirManager getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once created, and the
        // volatile field makes a thread that sees a non-null value also see a fully constructed
        // object.
        if (instance == null) {
            synchronized (DownloadDirManager.class) {
                if (instance == null) {
                    instance = new DownloadDirManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     * 1. 防止频繁初始化, 用标志位实现一个简单锁
     * 2. 获取系统提供的缓存dir, 初始化dir信息列表
     * 3. 检查dir信息, 若当前dir缺失或者已被移除, 则将当前dir信息指向目标dir
     */
    public void init(Context context) {
        // curDir is kept across calls, so a repeated init re-matches the earlier choice against
        // the freshly enumerated list instead of resetting it.
        initCacheDirList(context);
    }

    /**
     * 释放列表
     */
    public void releaseDirList(Context context) {
        // A null context leaves the list untouched; the context is otherwise unused. curDir is not
        // cleared, so a later init can still re-match it.
        if (context == null) {
            return;
        }
        dirList.clear();
    }

    /**
     * 获取下载目录列表
     */
    public List<DownloadDirInfo> getDirList() {
        // Returns the manager's own list, so callers see later re-initialisations and any change
        // they make alters the manager's state.
        return dirList;
    }

    /**
     * 设定当前下载目录
     *
     * @param dir 新的目录描述
     * @return 返回设定后的当前目录描述
     */
    public DownloadDirInfo setCurDir(DownloadDirInfo dir) {
        // Returns null, not the current dir, when dir already equals curDir; see changeDir for
        // every null case.
        log("setCurDownloadDir - dir: " + dir.toString());
        return changeDir(dir);
    }

    /**
     * 获取当前下载目录
     */
    public DownloadDirInfo getCurDir() {
        return curDir;
    }

    /**
     * 路径可否写
     */
    public boolean isDirWritable(String dir) {
        // Null yields false without logging; otherwise on API 19+ this performs a real
        // file-creation probe in the directory.
        return dir != null && canWritePath(dir);
    }

    /**
     * 获取系统提供可用的下载目录
     * <p>
     * 初始化dirList, 检查curDir, 若未被初始化, 则查找出可用空间最大的dir为curDir
     */
    private void initCacheDirList(Context context) {
        log("initCacheDirList");
        // Simple flag guard: a call that arrives while discovery is still running returns at once,
        // leaving dirList and curDir as they are.
        if (initializing) {
            return;
        }
        initializing = true;


        // dirList is replaced only when enumeration returns entries; a null or empty result keeps
        // the previous list and curDir.
        List<DownloadDirInfo> dirInfoList = enumCacheDir(context);
        if (dirInfoList != null && !dirInfoList.isEmpty()) {
            dirList.clear();
            DownloadDirInfo dir;
            for (int i = 0; i < dirInfoList.size(); i++) {
                dir = dirInfoList.get(i);
                if (dir == null) {
                    continue;
                }
                // Size lookups that fail give 0, which formatSize turns into an empty description.
                dir.totalSize = getTotalBytes(dir.path);//总空间
                dir.totalSizeDesc = formatSize(dir.totalSize);
                dir.availableSize = getAvailableBytes(dir.path);//可用空间
                dir.availableSizeDesc = formatSize(dir.availableSize);
                dirList.add(dir);
                log(dir.toString());
            }
            //检查并初始化当前目录
            checkCurDir();
        } else {
            log("No download dir found!");
        }
        initializing = false;
    }

    /**
     * 检查当前下载目录
     * 1. 根据curDir的值在dirList查找, 若找到, 则设定curDir为查找到目录描述信息
     * 2. 若未找到或者为空, 则设定curDir为可用空间大的为默认
     */
    private void checkCurDir() {
        log("checkCurDir");
        // Matching relies on DownloadDirInfo.equals. The last equal entry wins, and the list's own
        // instance replaces curDir so its sizes are the fresh ones. If nothing matches, curDir
        // becomes null and the default selection below runs.
        DownloadDirInfo dirInfo = null;
        //尝试查找正确的Dir
        if (curDir != null) {
            log("matching cur dir");
            for (int i = 0; i < dirList.size(); i++) {
                DownloadDirInfo tempDir = dirList.get(i);
                if (tempDir != null && tempDir.equals(curDir)) {
                    dirInfo = tempDir;
                }
            }
            curDir = dirInfo;
        }
        //如果找不到, 设定可用空间大的为默认
        if (curDir == null) {
            log("not matched, setting to default");
            for (int i = 0; i < dirList.size(); i++) {
                DownloadDirInfo tempDir = dirList.get(i);
                if (tempDir == null) {
                    continue;
                }
                // Keeps the entry with the largest availableSize, and ties keep the earlier one.
                // Example: free sizes 5GB, 12GB, 12GB select the second entry. initCacheDirList
                // never adds null entries, so index 0 seeds the comparison.
                if (i == 0) {
                    curDir = tempDir;
                } else if (tempDir.availableSize > curDir.availableSize) {
                    curDir = tempDir;
                }
            }
        }
        if (curDir == null) {
            log("check failed, no current dir info initialized");
        } else {
            log("check succeed, current dir info : " + curDir.toString());
        }
    }

    /**
     * 设定当前下载目录
     * 查找dirList, 若found, 则修改当前下载目录为found的目录
     *
     * @param dirInfo dir info
     */
    private DownloadDirInfo changeDir(DownloadDirInfo dirInfo) {
        //当前有效, 则不作处理
        if (dirInfo == null || dirInfo.equals(curDir) || dirList.isEmpty()) {
            // A null argument, an argument equal to curDir, and an empty list all return null, so
            // null alone does not tell the caller the change failed.
            log("changeDir to nowhere");
            return null;
        }
        for (int i = 0; i < dirList.size(); i++) {
            DownloadDirInfo tempDir = dirList.get(i);
            // Stores the list's instance rather than the argument, so curDir always refers to an
            // entry inside dirList.
            if (tempDir != null && tempDir.equals(dirInfo)) {
                curDir = tempDir;
                log("changeDir to : " + curDir.toString());
                return curDir;
            }
        }
        // No match leaves curDir unchanged.
        log("changeDir to null");
        return null;
    }

    private List<DownloadDirInfo> enumCacheDir(Context context) {
        log("enumCacheDir");
        // Three ranges: below 14, 14 to 18, and 19 or above.
        if (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) { //14
            return listDirsUnderIcs(context);
        } else if (sdkVersion < 19) {
            return listDirsUnderKitKat(context);
        } else {
            return listAllDirs(context);
        }
    }

    /**
     * 列出SDK14之前可用的下载目录:
     * 1. 内置目录, 即Context.getFilesDir()
     * 2. 外置可写目录, 即Context.getExternalFilesDir()
     */
    private List<DownloadDirInfo> listDirsUnderIcs(Context context) {
        log("getUnderICS");
        // This local list shadows the field; the caller decides whether it replaces dirList.
        List<DownloadDirInfo> dirList = new ArrayList<>();
        //内置目录为 Context.getFilesDir()
        File inDir = context.getFilesDir();
        // The internal entry is the app's private files directory; serialNo keeps its default.
        if (inDir != null && inDir.isDirectory()) {
            DownloadDirInfo inInfo = new DownloadDirInfo();
            inInfo.internal = true;
            inInfo.path = appendSeparator(inDir.getPath());
            dirList.add(inInfo);
        }
        //外置目录, 需可写
        String dirName;
        if (!TextUtils.isEmpty(getCustomDirName())) {
            dirName = getCustomDirName();
        } else {
            dirName = "Download-plugin9";
        }
        String extState = Environment.getExternalStorageState();
        // The external dir is added only when storage is mounted and canWritePath passes, and
        // below API 19 that check returns true without probing.
        if (Environment.MEDIA_MOUNTED.equals(extState)) {
            // getExternalFilesDir returns null when the storage is unavailable, which the null
            // check below skips.
            File extDir = context.getExternalFilesDir(dirName);
            if (extDir != null && extDir.isDirectory()) {
                String path = extDir.getPath();
                if (canWritePath(path)) {//只有可写才添加
                    DownloadDirInfo extInfo = new DownloadDirInfo();
                    extInfo.internal = false;
                    extInfo.path = appendSeparator(path);
                    dirList.add(extInfo);
                }
            }
        }
        return dirList;
    }

    /**
     * 在KitKat上枚举出Dir列表
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private List<DownloadDirInfo> listDirsUnderKitKat(Context context) {
        log("");
        List<DownloadDirInfo> dirList = new ArrayList<>();
        // Volume methods are looked up by name through reflection; any absent one raises
        // NoSuchMethodException, caught below.
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sm != null) {
            try {
                Method getState = sm.getClass().getMethod("getVolumeState", String.class);
                Method getVolList = sm.getClass().getMethod("getVolumeList");
                if (getVolList != null) {
                    Object[] vols = (Object[]) getVolList.invoke(sm);
                    if (vols != null && vols.length > 0) {
                        // The first volume in each category keeps the default serialNo, and later
                        // ones get 1, 2 and so on. Example: two removable volumes give the
                        // default, then 1.
                        int inCounted = 0;
                        int extCounted = 0;
                        for (int i = 0; i < vols.length; i++) {
                            Object vol = vols[i];
                            Method isRemovable = vol.getClass().getMethod("isRemovable");
                            Method getPath = vol.getClass().getMethod("getPath");
                            String volPath = (String) getPath.invoke(vol);
                            // Only volumes with a non-empty path whose reported state is mounted
                            // are considered.
                            if (volPath != null && !volPath.isEmpty() && Environment.MEDIA_MOUNTED.equals((String) getState.invoke(sm, volPath))) {
                                //创建下载目录
                                String dirStr = String.format("%sAndroid/data/%s/files/Download-plugin9/", appendSeparator(volPath), context.getPackageName());
                                // With a custom path set, every mounted volume maps to that same
                                // path, so the list can hold several entries with one path.
                                if (!TextUtils.isEmpty(getCustomPath())) {
                                    dirStr = getCustomPath();
                                }
                                File dir = new File(dirStr);
                                // A directory that is missing and cannot be created skips this
                                // volume.
                                if (dir.exists() || dir.mkdirs()) {
                                    //可写才添加到有效的列表中
                                    if (canWritePath(dirStr)) {
                                        // The volume's removability alone decides the internal
                                        // flag and which counter advances.
                                        boolean removable = (Boolean) isRemovable.invoke(vol);
                                        DownloadDirInfo info = new DownloadDirInfo();
                                        info.path = appendSeparator(dirStr);
                                        if (removable) {
                                            info.internal = false;
                                            if (extCounted > 0) {
                                                info.serialNo = extCounted;
                                            }
                                            extCounted++;
                                        } else {
                                            info.internal = true;
                                            if (inCounted > 0) {
                                                info.serialNo = inCounted;
                                            }
                                            inCounted++;
                                        }
                                        dirList.add(info);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (NoSuchMethodException e) {
                // Only these three reflection exceptions are caught; entries added before the
                // failure stay in the list.
                log("getUnderKitKat - exception: " + e.getMessage());
            } catch (InvocationTargetException e) {
                log("getUnderKitKat - exception: " + e.getMessage());
            } catch (IllegalAccessException e) {
                log("getUnderKitKat - exception: " + e.getMessage());
            }
        }
        //没找到列表, 再尝试按SDK14的方式查找
        if (dirList.isEmpty()) {
            // Also reached when the StorageManager service is null.
            log("getUnderKitKat got nothing, try underICS way");
            dirList = listDirsUnderIcs(context);
        }
        return dirList;
    }

    /**
     * 枚举可用的下载目录列表
     * <p>方法1: 通过SDK提供的{@link Context#getExternalFilesDirs(String)}接口枚举(KitKat上新增接口);
     * <p>方法2: 通过StorageManager枚举(KitKat上适用)
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private List<DownloadDirInfo> listAllDirs(Context context) {
        log("");
        // Directories whose paths contain this primary external storage path are classed as
        // internal below.
        String extStoragePath = Environment.getExternalStorageDirectory().getPath();
        //通过SDK接口查
        List<DownloadDirInfo> listApi = new ArrayList<>();
        String dirName;
        if (!TextUtils.isEmpty(getCustomDirName())) {
            dirName = getCustomDirName();
        } else {
            dirName = "Download-plugin9";
        }
        // getExternalFilesDirs gives one entry per storage volume, and an entry can be null for a
        // volume that is unavailable, hence the null check.
        File dirs[] = context.getExternalFilesDirs(dirName);
        if (dirs != null && dirs.length > 0) {
            File cache = null;
            int inCounted = 0;
            int extCounted = 0;
            for (int index = 0; index < dirs.length; index++) {
                cache = dirs[index];
                if (cache == null || !cache.isDirectory()) {
                    continue;
                }
                String path = cache.getPath();
                DownloadDirInfo info = new DownloadDirInfo();
                // Numbering follows the same rule as the StorageManager route: the first entry in
                // each category keeps the default serialNo.
                if (path.contains(extStoragePath)) {
                    info.internal = true;
                    if (inCounted > 0) {
                        info.serialNo = inCounted;
                    }
                    inCounted++;
                } else {
                    info.internal = false;
                    if (extCounted > 0) {
                        info.serialNo = extCounted;
                    }
                    extCounted++;
                }
                info.path = appendSeparator(path);
                listApi.add(info);
            }
        }
        //通过StorageManager查
        List<DownloadDirInfo> listBySM = listDirsUnderKitKat(context);
        // If either route found nothing, the other route's list is returned as is, even when it is
        // empty too.
        if (listBySM == null || listBySM.isEmpty()) {
            log("listBySM is empty, listByApi size: " + listApi.size());
            return listApi;
        }
        if (listApi.isEmpty()) {
            log("listByApi is empty, listBySM size: " + listBySM.size());
            return listBySM;
        }
        log("listByApi size: " + listApi.size() + ", listBySM size: " + listBySM.size());
        //StorageManager找到的更多时, 采用StorageManager的结果
        if (listApi.size() != listBySM.size() && listApi.size() <= listBySM.size()) {
            return listBySM;
        }
        return listApi;
    }

    /**
     * 可否在指定路径下任一写入文件
     * <p>KitKat之前下的检查, 始终可写
     *
     * @param path 给出路径
     * @return true可写, false不可写
     */
    private boolean canWritePath(String path) {
        // Always logs the check.
        return checkPathWritable(path, true);
    }

    /**
     * 检查路径可写性
     * <p>KitKat之前下的检查, 始终可写
     *
     * @param path       给出路径
     * @param recordRunLog 是否记录到运行日志
     * @return true可写, false不可写
     */
    private boolean checkPathWritable(String path, boolean recordRunLog) {
        if (recordRunLog) {
            log("pathCanWrite - " + path);
        }
        // A null or empty path is never writable.
        if (TextUtils.isEmpty(path)) {
            if (recordRunLog) {
                log("pathCanWrite : invalid path!");
            }
            return false;
        }
		/*
         * Android KitKat(>=API 19)之前, 不需要外部写权限可直接读写外卡, 所以始终可写
		 */
        if (Build.VERSION.SDK_INT >= 19) {
            // The timestamp makes the probe name differ from call to call, so a leftover from an
            // earlier probe is unlikely to collide.
            long a = System.currentTimeMillis();
            String testName = ".testwrite" + String.valueOf(a);
            try {
                File f = new File(new File(path), testName);
                // The path counts as writable if the probe entry exists after mkdirs and
                // createNewFile; it is then deleted.
                f.mkdirs();
                f.createNewFile();
                if (f.exists()) {
                    f.delete();
                    if (recordRunLog) {
                        log(("pathCanWrite : yes! write success"));
                    }
                    return true;
                } else {
                    if (recordRunLog) {
                        log(("pathCanWrite : no! write failed"));
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (recordRunLog) {
                    log(("pathCanWrite : no! write exception"));
                }
                return false;
            }
        } else {
            // Below API 19 the disk is not touched and true is returned.
            if (recordRunLog) {
                log(("pathCanWrite : yes!"));
            }
            return true;
        }
    }

    /**
     * 确保路径以"/"结尾
     *
     * @param src 给定原始字符串
     * @return 不为空的输入字符串
     */
    private String appendSeparator(String src) {
        String returnStr = src;
        // Null or empty input yields "", never null. Example: "/a" becomes "/a/", while "/a/"
        // stays the same.
        if (TextUtils.isEmpty(returnStr)) {
            returnStr = "";
        } else if (!returnStr.endsWith(File.separator)) {
            returnStr += File.separator;
        }
        return returnStr;
    }

    /**
     * 获取目录的总空间
     *
     * @param path 给定路径
     * @return 返回大小(字节数)
     */
    public long getTotalBytes(String path) {
        // A null path, or a StatFs failure such as a missing directory, yields 0.
        long totalSize = 0;
        if (path == null) {
            return totalSize;
        }
        try {
            StatFs statFs = new StatFs(path);
            long blockSize;
            long blockCount;
            // The long getters exist from API 18. Older int results are widened into long
            // variables before multiplying, so the product is computed in long.
            if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= sdkVersion) {
                blockSize = statFs.getBlockSizeLong();
                blockCount = statFs.getBlockCountLong();
            } else {
                blockSize = statFs.getBlockSize();
                blockCount = statFs.getBlockCount();
            }
            // Example: 4096-byte blocks × 1,000,000 blocks = 4,096,000,000 bytes.
            totalSize = blockSize * blockCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalSize;
    }

    /**
     * 获取目录可用空间
     *
     * @param path 给定路径
     * @return 返回大小(字节数)
     */
    public long getAvailableBytes(String path) {
        long availSize = 0;
        if (path == null) {
            return availSize;
        }
        try {
            StatFs statFs = new StatFs(path);
            long blockSize;
            long availableBlocks;
            if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= sdkVersion) {
                blockSize = statFs.getBlockSizeLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            } else {
                blockSize = statFs.getBlockSize();
                availableBlocks = statFs.getAvailableBlocks();
            }
            // Counts only the blocks available to the app, which can be fewer than the free
            // blocks.
            availSize = blockSize * availableBlocks;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availSize;
    }

    /**
     * 格式化字节数
     *
     * @param size 给定字节数
     * @return 格式化后的字符串
     */
    public String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String numStr = null;
        // No unit suffix is appended, so the scale is not part of the result. Examples: 500 gives
        // "500.00", 1536 gives "1.50", and 0 or a negative size gives "".
        if (size < 1024) {
            if (size <= 0) {
                numStr = "";
            } else {
                numStr = df.format((double) size) + "";
            }
        } else if (size < 1024 * 1024) {
            double kb = size / 1024.0;
            numStr = df.format(kb) + "";
        } else if (size < 1024 * 1024 * 1024) {
            double kb = size / (1024.0 * 1024);
            numStr = df.format(kb) + "";
        } else {
            // Example: 3,221,225,472 bytes gives "3.00".
            double gb = size / (1024.0 * 1024 * 1024);
            numStr = df.format(gb) + "";
        }
        if (!numStr.isEmpty() && '.' == numStr.charAt(0)) {
            numStr = "0" + numStr;
        }
        // The result is never null; non-positive sizes return an empty string.
        return numStr;
    }

    /**
     * debug log
     */
    private void log(String msg) {
        // All messages share this fixed prefix and go to DownloadLog at debug level.
        DownloadLog.d("DownloadSDK_1.8.0 DownloadDirManager: " + msg);
    }
}
