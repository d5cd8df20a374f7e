/*
 * Caches URL response text: put queues an upsert on a background worker, get reads on the caller's
 * thread, and clearOverTimeCache purges entries older than a week.
 */
package com.bellanor.iptv.urlCache;

import com.bellanor.iptv.app.AppThreadWork;
import com.bellanor.iptv.app.ITask;
import com.bellanor.iptv.urlCache.bean.URLContentCacheBean;
import com.bellanor.iptv.utils.Log.W4Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 类描述：URL请求的内容做缓存
 */

public class URLContentCacheUtil {

    private static URLContentCacheUtil instance;

    private String TAG = "URLContentCacheUtil";

    private URLContentCacheUtil() {}

    public static URLContentCacheUtil getInstance() {
        if (instance == null) {

            instance = new URLContentCacheUtil();
        }

        return instance;
    }

    /**
     * Posts the write as an ITask to AppThreadWork instead of writing on the calling thread.
     */
    public void put(final String url,final String content) {
        AppThreadWork.getInstance().postWorkTask(new ITask(0) {
            @Override
            public void run() {
                W4Log.i(TAG,"put url:" + url);
                URLContentCacheBean cacheBean = new URLContentCacheBean();
                cacheBean.setUrl(url);
                cacheBean.setContent(content);
                URLContentCacheTableUtil.getInstance().add(cacheBean);
            }
        });
    }

    /**
     * Null means there is no cached row or the lookup failed.
     */
    public String get(String url) {
        W4Log.i(TAG, "get url:" + url);
        URLContentCacheBean info = URLContentCacheTableUtil.getInstance().get(url);
        if (info != null) {
            return info.getContent();
        } else {
            return null;
        }
    }

    //清理缓存
    public void clearOverTimeCache(){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Calendar is lenient by default, so subtracting 7 from day 3 rolls back into the previous
        // month.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) - 7);
        Date date= cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, giving local midnight
        // seven days ago, whose milliseconds become the cutoff.
        String dateString = format.format(date);
        try {
            date = format.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        URLContentCacheTableUtil.getInstance().deleteAllBeforeSpecialDate(date.getTime() + "");
    }
}
