/*
 * Requests one page of the full collection list, sending sid, a millisecond timestamp, sign and
 * the page number as string parameters. The callback ignores the reply.
 */
package mongo.util;

import java.util.HashMap;
import java.util.Map;

import mongo.Constant;

/**
 * description: 数据接口工具
 */

public class DataGetUtil {

    private static String LIST_COLLECTION_ALL = "http://union.bz.cyvenor.com/media/listCollectionAll";

    public static void getListCollection(int pageNum) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", Constant.cid);
        map.put("ts", System.currentTimeMillis() + "");
        map.put("sign", "YOUR_SIGN");
        map.put("pageNum", pageNum + "");
        HttpDataRequestUtil.getDataRequest(LIST_COLLECTION_ALL, map, (code, message, result) -> {});
    }

}
