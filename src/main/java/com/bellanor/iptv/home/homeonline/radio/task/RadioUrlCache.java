/*
 * Provides a cache for radio data: channel lists and per-channel program schedules are kept as raw
 * JSON strings in the shared URLContentCacheUtil store and turned into bean objects with Gson when
 * they are read. Callers reach it through getInstance, which lazily creates one shared
 * RadioUrlCache. Program schedules are written and read under keys built by createProgramsKey, so
 * saveProgramListCache and getProgramListCache only meet when given the same channel id. The
 * channel list is read differently: getChannelListCache parses the JSON embedded in ceshi, while
 * saveChannelListCache writes to a cache key that this class itself does not read back.
 */
package com.bellanor.iptv.home.homeonline.radio.task;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineProgramWeek;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;

/**
 * 功能：缓存
 */


public class RadioUrlCache {

    /**
     * Holds the shared instance handed out by getInstance and is null until the first getInstance
     * call. It is public and non-final, so any code can read or replace it; getInstance returns
     * whatever it holds at that moment, or creates a new instance if it has been set back to null.
     */
    public static RadioUrlCache tvOnlineUrlCache;
    /**
     * Does nothing. The only per-instance state is the two constant key strings, so a separately
     * constructed instance builds the same keys. Because storage always goes through
     * URLContentCacheUtil.getInstance(), such an instance reads and writes the same cache entries
     * as the shared one.
     */
    public RadioUrlCache() {

    }
    /**
     * Returns the shared instance. The first call finds tvOnlineUrlCache null, creates the object
     * and stores it, and every later call returns that same object.
     */
    public static RadioUrlCache getInstance(){
        if(tvOnlineUrlCache == null){
            tvOnlineUrlCache = new RadioUrlCache();
        }
        return tvOnlineUrlCache;
    }

    // 内置的电台频道测试数据，频道列表直接从这里解析
    public static String ceshi = "{\n" +
            "    \"code\": 200,\n" +
            "    \"data\": [\n" +
            "        {\n" +
            "            \"channelName\": \"天津相声-电台\",\n" +
            "            \"id\": \"30001110000000000000000000000691\",\n" +
            "            \"pics\": \"https://images.example/pic/1000/4110/0000/0000/0000/0000/0019/miywBBTClBxYWELAUOhoTTRkbHUoysQ1958.jpg\",\n" +
            "            \"programslist\": [\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 19:00:00\",\n" +
            "                    \"id\": \"30002110000000000000000037016493\",\n" +
            "                    \"startTime\": \"2019-05-16 18:00:00\",\n" +
            "                    \"text\": \"笑笑江湖\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 20:00:00\",\n" +
            "                    \"id\": \"30002110000000000000000037016494\",\n" +
            "                    \"startTime\": \"2019-05-16 19:00:00\",\n" +
            "                    \"text\": \"包袱抖不完(重播)\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"channelName\": \"天津新闻-电台\",\n" +
            "            \"id\": \"30001110000000000000000000000684\",\n" +
            "            \"pics\": \"https://images.example/pic/1000/4110/0000/0000/0000/0000/0019/FXwfEEVvTKSleoQDPujxVWmUNaTNGSh1960.jpg\",\n" +
            "            \"programslist\": [\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 18:30:00\",\n" +
            "                    \"id\": \"30002110000000000000000037015798\",\n" +
            "                    \"startTime\": \"2019-05-16 18:00:00\",\n" +
            "                    \"text\": \"话说天下事(晚间版)\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 19:00:00\",\n" +
            "                    \"id\": \"30002110000000000000000037015799\",\n" +
            "                    \"startTime\": \"2019-05-16 18:30:00\",\n" +
            "                    \"text\": \"转播中央台《全国新闻联播》\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"channelName\": \"天津交通-电台\",\n" +
            "            \"id\": \"30001110000000000000000000000686\",\n" +
            "            \"pics\": \"https://images.example/pic/1000/4110/0000/0000/0000/0000/0019/NlcbllWXVTvULMRkOxtCWwbadxMLAPl1954.jpg\",\n" +
            "            \"programslist\": [\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 19:30:00\",\n" +
            "                    \"id\": \"30002110000000000000000037017576\",\n" +
            "                    \"startTime\": \"2019-05-16 18:00:00\",\n" +
            "                    \"text\": \"笑一笑十年少\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 20:00:00\",\n" +
            "                    \"id\": \"30002110000000000000000037017577\",\n" +
            "                    \"startTime\": \"2019-05-16 19:30:00\",\n" +
            "                    \"text\": \"交广书场\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"channelName\": \"天津经济-电台\",\n" +
            "            \"id\": \"30001110000000000000000000000682\",\n" +
            "            \"pics\": \"https://images.example/pic/1000/4110/0000/0000/0000/0000/0019/eYNyXXcajfUhngKYVDVkcFWULnrqFux1955.jpg\",\n" +
            "            \"programslist\": [\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 19:00:00\",\n" +
            "                    \"id\": \"30002110000000000000000037017280\",\n" +
            "                    \"startTime\": \"2019-05-16 18:00:00\",\n" +
            "                    \"text\": \"天天美食(直播)\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 20:00:00\",\n" +
            "                    \"id\": \"30002110000000000000000037017281\",\n" +
            "                    \"startTime\": \"2019-05-16 19:00:00\",\n" +
            "                    \"text\": \"妈咪宝贝(直播)\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"channelName\": \"天津生活-电台\",\n" +
            "            \"id\": \"30001110000000000000000000000685\",\n" +
            "            \"pics\": \"https://images.example/pic/1000/4110/0000/0000/0000/0000/0019/GVXMbbwrDwHARJbaxvYXwsdoYdVVwbA1956.jpg\",\n" +
            "            \"programslist\": [\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 19:00:00\",\n" +
            "                    \"id\": \"30002110000000000000000037017023\",\n" +
            "                    \"startTime\": \"2019-05-16 18:00:00\",\n" +
            "                    \"text\": \"相约玫瑰园\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 19:30:00\",\n" +
            "                    \"id\": \"30002110000000000000000037017024\",\n" +
            "                    \"startTime\": \"2019-05-16 19:00:00\",\n" +
            "                    \"text\": \"公益天津(重播)\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"channelName\": \"天津文艺-电台\",\n" +
            "            \"id\": \"30001110000000000000000000000683\",\n" +
            "            \"pics\": \"https://images.example/pic/1000/4110/0000/0000/0000/0000/0019/VCOVRRHyXwTJtdYQFBEGHPUmAVBJxNE1957.jpg\",\n" +
            "            \"programslist\": [\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 19:00:00\",\n" +
            "                    \"id\": \"30002110000000000000000037016765\",\n" +
            "                    \"startTime\": \"2019-05-16 17:00:00\",\n" +
            "                    \"text\": \"下班欢乐颂(直播)\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 20:00:00\",\n" +
            "                    \"id\": \"30002110000000000000000037016766\",\n" +
            "                    \"startTime\": \"2019-05-16 19:00:00\",\n" +
            "                    \"text\": \"文博不打盹儿(重播)\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"channelName\": \"天津音乐-电台\",\n" +
            "            \"id\": \"30001110000000000000000000000689\",\n" +
            "            \"pics\": \"https://images.example/pic/1000/4110/0000/0000/0000/0000/0019/UrvBOOyXfusQUjANTwJcySkGayOuRAM1962.png\",\n" +
            "            \"programslist\": [\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 19:00:00\",\n" +
            "                    \"id\": \"30002110000000000000000037015530\",\n" +
            "                    \"startTime\": \"2019-05-16 17:00:00\",\n" +
            "                    \"text\": \"我们的名字叫99-李明、赵华\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 20:00:00\",\n" +
            "                    \"id\": \"30002110000000000000000037015531\",\n" +
            "                    \"startTime\": \"2019-05-16 19:00:00\",\n" +
            "                    \"text\": \"我们的名字叫99-陈晓\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"channelName\": \"天津小说-电台\",\n" +
            "            \"id\": \"30001110000000000000000000000687\",\n" +
            "            \"pics\": \"https://images.example/pic/1000/4110/0000/0000/0000/0000/0019/CNfOkkTDGHWduUEjXTRVTpMiJsCYvUU1959.jpg\",\n" +
            "            \"programslist\": [\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 19:00:00\",\n" +
            "                    \"id\": \"30002110000000000000000037016214\",\n" +
            "                    \"startTime\": \"2019-05-16 18:00:00\",\n" +
            "                    \"text\": \"品味人生\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 20:00:00\",\n" +
            "                    \"id\": \"30002110000000000000000037016215\",\n" +
            "                    \"startTime\": \"2019-05-16 19:00:00\",\n" +
            "                    \"text\": \"大千世界\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"channelName\": \"天津滨海-电台\",\n" +
            "            \"id\": \"30001110000000000000000000000688\",\n" +
            "            \"pics\": \"https://images.example/pic/1000/4110/0000/0000/0000/0000/0019/xFpQxxKWBZVNklayssQTKgocCIiTDdh1953.jpg\",\n" +
            "            \"programslist\": [\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 19:00:00\",\n" +
            "                    \"id\": \"30002110000000000000000037018028\",\n" +
            "                    \"startTime\": \"2019-05-16 17:00:00\",\n" +
            "                    \"text\": \"直播天下\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 19:30:00\",\n" +
            "                    \"id\": \"30002110000000000000000037018029\",\n" +
            "                    \"startTime\": \"2019-05-16 19:00:00\",\n" +
            "                    \"text\": \"转播中央电视台新闻联播\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"channelName\": \"动听885-电台\",\n" +
            "            \"id\": \"30001110000000000000000000001083\",\n" +
            "            \"pics\": \"https://images.example/pic/1000/4110/0000/0000/0000/0000/0134/TxPcssZTvIKCjNirynaBZhlfWxsWrXt0561.jpg\",\n" +
            "            \"programslist\": [\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 19:00:00\",\n" +
            "                    \"id\": \"30002110000000000000000037017832\",\n" +
            "                    \"startTime\": \"2019-05-16 17:00:00\",\n" +
            "                    \"text\": \"动听885(孙亮)\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 21:00:00\",\n" +
            "                    \"id\": \"30002110000000000000000037017833\",\n" +
            "                    \"startTime\": \"2019-05-16 19:00:00\",\n" +
            "                    \"text\": \"动听885(周静)\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"channelName\": \"现网听新闻-电台\",\n" +
            "            \"id\": \"30001110000000000000000000000690\",\n" +
            "            \"pics\": \"https://images.example/pic/1000/4110/0000/0000/0000/0000/0019/miywBBTClBxYWELAUOhoTTRkbHUqWnX3374.jpg\",\n" +
            "            \"programslist\": [\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 18:30:00\",\n" +
            "                    \"id\": \"30002110000000000000000037256726\",\n" +
            "                    \"startTime\": \"2019-05-16 17:30:00\",\n" +
            "                    \"text\": \"热播1小时(直播)\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"control\": 1799,\n" +
            "                    \"endTime\": \"2019-05-16 18:57:00\",\n" +
            "                    \"id\": \"30002110000000000000000037256727\",\n" +
            "                    \"startTime\": \"2019-05-16 18:30:00\",\n" +
            "                    \"text\": \"天津新闻(直播)\"\n" +
            "                }\n" +
            "            ]\n" +
            "        }\n" +
            "    ],\n" +
            "    \"message\": \"OK\",\n" +
            "    \"timestamp\": 1558001569302\n" +
            "}";



    /**
     * Cache key under which saveChannelListCache stores the raw channel-list JSON. It is a fixed
     * value, so changing it means entries written under the old value are no longer addressed by
     * this class.
     */
    public final String RADIO_CACHE_KEY_CHANNEL_LIST = "radio_cache_key_channel_list";

    /**
     * Builds its result by parsing the embedded ceshi string with a default Gson into a
     * RadioChannelDataBean. It does not consult URLContentCacheUtil, so every call returns a new
     * bean with the same built-in data: as ceshi currently stands, eleven channel objects under
     * "data", each with a "programslist" of two program entries, plus the code, message and
     * timestamp fields. Whatever saveChannelListCache stored has no effect on the result.
     */
    public RadioChannelDataBean getChannelListCache(){

        // A new Gson with default settings is created on each call, so JSON keys such as
        // channelName, pics and programslist are mapped onto the bean's fields by Gson's default
        // rules.
        Gson gson = new GsonBuilder().create();
        RadioChannelDataBean radioChannelList = gson.fromJson(ceshi, RadioChannelDataBean.class);
        // Writes the parsed bean's toString output to the debug log under the tag "radio" before
        // the result is returned.
        Log.d("radio", "getChannelListCache: "+radioChannelList.toString());
        if(radioChannelList != null){
            return radioChannelList;
        }else {
            return null;
        }
    }
    /**
     * Stores the given string unchanged, with no parsing or validation, under
     * RADIO_CACHE_KEY_CHANNEL_LIST in the shared URLContentCacheUtil store.
     */
    public void saveChannelListCache(String channelListCache) {
        URLContentCacheUtil.getInstance().put(RADIO_CACHE_KEY_CHANNEL_LIST,channelListCache);
    }
    /**
     * Prefix for the per-channel program keys. createProgramsKey appends "_id_" and the channel id
     * to it, so each channel gets its own entry in the store.
     */
    public final String RADIO_CACHE_KEY_PROGRAM_LIST = "radio_cache_key_program_list";
    /**
     * Builds the cache key for one channel's program schedule by plain string concatenation. For
     * example, channelId "30001110000000000000000000000684" gives
     * "radio_cache_key_program_list_id_30001110000000000000000000000684". A null channelId becomes
     * the text "null" under Java concatenation, so every null id maps to the same key. Both the
     * save and the get method go through this method, which keeps their keys identical.
     */
    public String createProgramsKey(String channelId){
        return RADIO_CACHE_KEY_PROGRAM_LIST + "_id_" + channelId;
    }
    /**
     * Derives the key for channelId and reads that entry from URLContentCacheUtil. If an entry
     * exists, it is parsed with Gson into an OnlineProgramWeek and returned. Otherwise the method
     * returns null, which tells the caller that nothing is cached for that channel. If the stored
     * text is not valid JSON for that type, Gson throws a JsonSyntaxException, and nothing here
     * catches it.
     */
    public OnlineProgramWeek getProgramListCache(String channelId) {

        String programListKey = createProgramsKey(channelId);

        // The store is queried twice: once here to check that the entry exists, and again below to
        // get the text to parse. The check only guards against a missing entry. It does not verify
        // that the stored text has the shape of OnlineProgramWeek.
        if(URLContentCacheUtil.getInstance().get(programListKey) != null){
            // As in getChannelListCache, a default Gson is built on each call, so the stored JSON
            // must fit OnlineProgramWeek's fields under Gson's default mapping.
            Gson gson = new GsonBuilder().create();
            OnlineProgramWeek onlineProgramWeek = null;
            onlineProgramWeek = gson.fromJson(URLContentCacheUtil.getInstance().get(programListKey),OnlineProgramWeek.class);
            return onlineProgramWeek;
        }else {
            return null;
        }
    }


    /**
     * Stores the given program-list text unchanged under the key createProgramsKey derives from
     * channelId. Parsing happens only later, in getProgramListCache, so text that does not fit
     * OnlineProgramWeek is accepted here and fails only when it is read. To read this entry back,
     * the caller must pass the same channelId string to getProgramListCache.
     */
    public void saveProgramListCache(String channelId, String programListFromNet) {
        String programListKey = createProgramsKey(channelId);
        URLContentCacheUtil.getInstance().put(programListKey,programListFromNet);
    }


}
