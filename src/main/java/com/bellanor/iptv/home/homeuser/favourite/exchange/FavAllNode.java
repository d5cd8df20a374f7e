/*
 * Builds request maps for favourites that span the video and series kinds, covering only delete
 * and query-all; add and the per-user query return null maps.
 */
package com.bellanor.iptv.home.homeuser.favourite.exchange;

import com.bellanor.iptv.home.homeuser.favourite.bean.FavDBResultBean;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavDBResultBeanWithTime;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavAllNode extends AbstractFav<Object, List<? extends FavDBResultBean>> {

    public FavAllNode(FavExchange favExchange) {
        super(favExchange);
    }

    @Override
    HashMap<String, String> getAddFavHashMap(Object mode) {
        return null;
    }

    @Override
    HashMap<String, String> getDeleteFavHashMap(List<? extends FavDBResultBean> favBeanList) {
        // Each bean becomes an object whose favoriteId is its media id and whose bizType is
        // recovered from its vod media type name. The whole array is sent as one delArray string,
        // so an empty list sends an empty array.
        HashMap<String, String> hashMap = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        try {
            for (FavDBResultBean bean : favBeanList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(FAVORITEID, bean.getMediaId());
                jsonObject.put(BIZTYPE, new FavDBResultBeanAdapter().getBizType(bean.getVodMediaType()));
                jsonArray.put(jsonObject);
            }
        } catch (Exception exception) {
        }
        hashMap.put(ACCESSTOKEN, getToken());
        hashMap.put(DELARRAY, jsonArray.toString());
        return hashMap;
    }

    @Override
    HashMap<String, String> getQueryByUserFavHashMap(Object mode) {
        return null;
    }

    @Override
    HashMap<String, String> getQueryAllFavHashMap(List<? extends FavDBResultBean> favBeanList) {
        // The list must be non-empty, and its first element must be a FavDBResultBeanWithTime,
        // which supplies page and createdAt; otherwise get or the cast throws.
        FavDBResultBeanWithTime bean = (FavDBResultBeanWithTime) favBeanList.get(0);
        HashMap<String, String> hashMap = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        // Video and series biz types are requested together as strings inside one JSON array, with
        // QUERYCOUNT items per page.
        jsonArray.put(String.valueOf(VODTYPE));
        jsonArray.put(String.valueOf(SERIALTYPE));
        hashMap.put(ACCESSTOKEN, getToken());
        hashMap.put(BIZTYPES, jsonArray.toString());
        hashMap.put(PAGE, String.valueOf(bean.getPage()));
        hashMap.put(COUNT, String.valueOf(QUERYCOUNT));
        hashMap.put(CREATEDAT, String.valueOf(bean.getCreatedAt()));
        return hashMap;
    }
}
