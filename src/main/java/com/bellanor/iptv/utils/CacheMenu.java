/*
 * Resolves the app's named storage folders and formats byte counts for display. Every folder
 * method, except getCacheDir, follows the same pattern. It checks FileUtil.isSDCardAvailable,
 * picks either the external or the internal base directory, then asks FileUtil.getDirectory for a
 * fixed subfolder name under that base. Most folders sit under the cache base. The sys_file and
 * skin folders sit under external Documents or internal files instead, which Android does not
 * clear as cache. getFormatSize is independent of the folder methods and divides by 1024 at each
 * step to choose the unit.
 */
package com.bellanor.iptv.utils;

import android.content.Context;
import android.os.Environment;

import com.bellanor.iptv.utils.file.FileUtil;
import com.yixia.camera.demo.utils.FileUtils;

import java.io.File;
import java.math.BigDecimal;

public class CacheMenu {
    private static final String SEARCH_HISTORY = "search_history";
    //缓存文件夹
    static final String CACHE_DIR = "app_data_cache";

    /**
     * 获取应用自定义缓存路径
     */
    public static final File getCacheDir(Context context) {
        // Unlike the other methods, this one goes through the camera demo's FileUtils helper with
        // the folder name app_data_cache. It does not check for an SD card here.
        return FileUtils.getDir(context, CACHE_DIR);
    }

    /**
     * byte(字节)根据长度转成M、GB或TB表示的字符串
     */
    public static String getFormatSize(double bytes) {
        // There is no KB or byte branch, so anything under 1 GB is shown in M. For example, 524288
        // bytes gives 512 KB, then 0.5, which prints as "0.50M".
        double kiloByte = bytes / 1024;
        double megaByte = kiloByte / 1024;

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            // Double.toString gives BigDecimal the short decimal form of the double. HALF_UP then
            // keeps two places; for example, 1610612736 bytes gives a gigaByte of 1.5, which
            // prints as "1.50GB".
            BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "M";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // TB is the largest unit, so anything from 1024 GB upward lands here, however large it is.
        // For example, 2048 TB prints as "2048.00TB".
        BigDecimal result3 = new BigDecimal(teraBytes);
        return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    //网络缓存文件夹,有SDCard则创建在外部缓存目录下
    // 反之没有SDCard则创建在内部缓存目录下
    public static File httpCacheFile(Context context) {
        File cacheFile;
        // When external storage is available, the folder goes under the app's external cache
        // directory; otherwise it goes under the internal cache directory. Each method repeats
        // this choice and only changes the subfolder name.
        if (FileUtil.isSDCardAvailable()) {
            cacheFile = FileUtil.getExternalCacheDir(context);
        } else {
            cacheFile = FileUtil.getCacheDir(context);
        }
        // The subfolder name is what keeps the HTTP cache apart from the image, video and PDF
        // folders that share the same base directory.
        return FileUtil.getDirectory(cacheFile, "retrofit_http_cache");
    }

    //图片缓存文件夹,有SDCard则创建在外部缓存目录下
    // 反之没有SDCard则创建在内部缓存目录下
    public static File imageCacheFile(Context context) {
        File cacheFile;
        if (FileUtil.isSDCardAvailable()) {
            cacheFile = FileUtil.getExternalCacheDir(context);
        } else {
            cacheFile = FileUtil.getCacheDir(context);
        }
        return FileUtil.getDirectory(cacheFile, "image_cache");
    }

    //ImageID缓存文件夹,有SDCard则创建在外部缓存目录下
    // 反之没有SDCard则创建在内部缓存目录下
    public static File imageIDCacheFile(Context context) {
        File cacheFile;
        if (FileUtil.isSDCardAvailable()) {
            cacheFile = FileUtil.getExternalCacheDir(context);
        } else {
            cacheFile = FileUtil.getCacheDir(context);
        }
        return FileUtil.getDirectory(cacheFile, "image_cache_ID");
    }

    //Video缓存文件夹,有SDCard则创建在外部缓存目录下
    // 反之没有SDCard则创建在内部缓存目录下
    public static File videoCacheFile(Context context) {
        File cacheFile;
        if (FileUtil.isSDCardAvailable()) {
            cacheFile = FileUtil.getExternalCacheDir(context);
        } else {
            cacheFile = FileUtil.getCacheDir(context);
        }
        return FileUtil.getDirectory(cacheFile, "video_cache");
    }

    //ImageCode缓存文件夹,有SDCard则创建在外部缓存目录下
    // 反之没有SDCard则创建在内部缓存目录下
    public static File imageCodeCacheFile(Context context) {
        File cacheFile;
        if (FileUtil.isSDCardAvailable()) {
            cacheFile = FileUtil.getExternalCacheDir(context);
        } else {
            cacheFile = FileUtil.getCacheDir(context);
        }
        return FileUtil.getDirectory(cacheFile, "image_code");
    }

    //系统文件文件夹,有SDCard创建在外部Documents目录下,反之没有SDCard则
    // 创建在内部files目录下
    public static File sysCacheFile(Context context) {
        File cacheFile;
        if (FileUtil.isSDCardAvailable()) {
            // This uses Documents and files rather than the cache base, so the folder lives
            // outside the directories Android may clear when storage runs low.
            cacheFile = FileUtil.getExternalFilesDir(context, Environment.DIRECTORY_DOCUMENTS);
        } else {
            cacheFile = FileUtil.getFilesDir(context);
        }
        return FileUtil.getDirectory(cacheFile, "sys_file");
    }

    //Skin缓存文件夹,有SDCard创建在外部Documents目录下,反之没有SDCard则
    // 创建在内部files目录下
    public static File skinCacheFile(Context context) {
        File cacheFile;
        if (FileUtil.isSDCardAvailable()) {
            cacheFile = FileUtil.getExternalFilesDir(context, Environment.DIRECTORY_DOCUMENTS);
        } else {
            cacheFile = FileUtil.getFilesDir(context);
        }
        return FileUtil.getDirectory(cacheFile, "skin");
    }

    //PDF缓存文件夹,有SDCard则创建在外部缓存目录下
    // 反之没有SDCard则创建在内部缓存目录下
    public static File pdfCacheFile(Context context) {
        File cacheFile;
        if (FileUtil.isSDCardAvailable()) {
            cacheFile = FileUtil.getExternalCacheDir(context);
        } else {
            cacheFile = FileUtil.getCacheDir(context);
        }
        return FileUtil.getDirectory(cacheFile, "pdf");
    }
}
