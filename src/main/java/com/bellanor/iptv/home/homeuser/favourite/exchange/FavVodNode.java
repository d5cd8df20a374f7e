/*
 * Builds the parameter maps that the AbstractFav base sends for single video favourites, with
 * VODTYPE as the bizType. Each built map carries the token from getToken(). The add map packs
 * video details into a JSON string under "content". The delete map lists video IDs as favoriteId
 * entries in "delArray". The single-item query sends the video ID as "contentId". The list-query
 * hook returns null.
 */
package com.bellanor.iptv.home.homeuser.favourite.exchange;

import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavVodNode extends AbstractFav<VodMediaVodDetailBean,List<VodMediaVodDetailBean>> {
    public FavVodNode(FavExchange exchange) {
        super(exchange);
    }


    @Override
    HashMap<String, String> getAddFavHashMap(VodMediaVodDetailBean bean) {
        HashMap<String,String> vodhashMap = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            // The video ID is keyed "contentId", whereas the series add payload uses "serialId".
            jsonobject.put("contentId", bean.getVodId());
            jsonobject.put("contentName", bean.getVodName());
            jsonobject.put("contentPoster", bean.getImgUrl());
            jsonobject.put("contentUrl", bean.getContentUrl());
            jsonobject.put("topicSupport", bean.isSupportTopic());
            // A null topic ID is sent as an empty string, because putting null would drop the
            // "topicId" key from the JSON.
            jsonobject.put("topicId", bean.getTopicId() == null ? "" : bean.getTopicId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        vodhashMap.put("accessToken", getToken());
        vodhashMap.put("bizType", String.valueOf(VODTYPE));
        vodhashMap.put("content", jsonobject.toString());

        return vodhashMap;
    }

    @Override
    HashMap<String, String> getDeleteFavHashMap(List<VodMediaVodDetailBean> beanList) {

        HashMap<String,String> vodhashMap = new HashMap<>();

        JSONArray mjsonarray = new JSONArray();
        try {

            // The loop needs a non-null list. Two videos with IDs "11" and "12" give delArray
            // [{"favoriteId":"11","bizType":…},{"favoriteId":"12",…}], and an empty list gives
            // "[]".
            for (VodMediaVodDetailBean bean: beanList) {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("favoriteId", bean.getVodId());
                jsonobject.put("bizType", AbstractFav.VODTYPE);
                mjsonarray.put(jsonobject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        vodhashMap.put("accessToken", getToken());
        vodhashMap.put("delArray", mjsonarray.toString());

        return vodhashMap;
    }

    @Override
    HashMap<String, String> getQueryByUserFavHashMap(VodMediaVodDetailBean bean) {
        HashMap<String,String> hashMap = new HashMap<>();

        hashMap.put("accessToken", getToken());
        hashMap.put("bizType", String.valueOf(VODTYPE));
        // "contentId" matches the key used inside the add payload, so the query names the video
        // the same way the add did.
        hashMap.put("contentId", bean.getVodId());
        return hashMap;
    }

    @Override
    HashMap<String, String> getQueryAllFavHashMap(List<VodMediaVodDetailBean> vodlist) {


        return null;
    }
}
