/*
 * Stores channel-list JSON and per-channel program-list JSON through URLContentCacheUtil, and
 * parses them back with Gson into OnlineBaseBean and OnlineProgramWeek. Writes store the JSON
 * string exactly as given.
 */
package com.bellanor.iptv.home.homeonline.tvonline.task;

import com.google.gson.GsonBuilder;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineProgramWeek;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.Log.W4Log;

public class TVOnlineUrlCache {
    public static TVOnlineUrlCache tvOnlineUrlCache;
    public final String TVONLINE_CACHE_KEY_CHANNEL_LIST = "tvonline_cache_key_channel_list";
    public final String TVONLINE_CACHE_KEY_PROGRAM_LIST = "tvonline_cache_key_program_list";

    /**
     * Created on the first call and reused on every call after that.
     */
    public static TVOnlineUrlCache getInstance() {
        if (null == tvOnlineUrlCache) {
            tvOnlineUrlCache = new TVOnlineUrlCache();
        }
        return tvOnlineUrlCache;
    }

    /**
     * 从缓存里获取TV频道列表
     */
    public OnlineBaseBean getChannelListCache() {
        // The cache is read twice, once for the null check and once to parse; a parse error is not
        // caught here, unlike in getProgramListCache.
        if (null != URLContentCacheUtil.getInstance().get(TVONLINE_CACHE_KEY_CHANNEL_LIST)) {
            return new GsonBuilder().create().fromJson(URLContentCacheUtil.getInstance().get(TVONLINE_CACHE_KEY_CHANNEL_LIST), OnlineBaseBean.class);
        }
        return null;
    }

    /**
     * 保存TV频道列表到缓存
     */
    public void saveChannelListCache(String json) {
        URLContentCacheUtil.getInstance().put(TVONLINE_CACHE_KEY_CHANNEL_LIST, json);
    }

    /**
     * 创建保存在缓存中的Key Name
     */
    public String createProgramsKey(String strChannelId) {
        // For example, channel ID 42 gives tvonline_cache_key_program_list_id_42. Both save and
        // get build their keys here, so the two stay aligned.
        return TVONLINE_CACHE_KEY_PROGRAM_LIST + "_id_" + strChannelId;
    }

    /**
     * 从缓存中获取TV频道对应的电视节目列表
     */
    public OnlineProgramWeek getProgramListCache(String strChannelId) {
        String strKey = createProgramsKey(strChannelId);
        // Any failure while reading or parsing is logged and turned into null, the same result as
        // a missing entry.
        try {
            if (null != URLContentCacheUtil.getInstance().get(strKey)) {
                return new GsonBuilder().create().fromJson(URLContentCacheUtil.getInstance().get(strKey), OnlineProgramWeek.class);
            }
        } catch (Exception e) {
            W4Log.i("LICH", "Exception occur when get TV program list cache");
        }
        return null;
    }

    /**
     * 将TV频道的电视节目列表保存到缓存中
     */
    public void saveProgramListCache(String strChannelId, String json) {
        String strKey = createProgramsKey(strChannelId);
        URLContentCacheUtil.getInstance().put(strKey, json);
    }
}
