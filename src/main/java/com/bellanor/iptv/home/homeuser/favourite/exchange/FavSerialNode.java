/*
 * Builds the parameter maps that the AbstractFav base sends for series favourites. Every map that
 * is built carries the token from getToken(). The add map wraps the series details as a JSON
 * string under "content". The delete map lists the series IDs in a JSON array under "delArray".
 * The single-item query sends the series ID with the series bizType. The list-query hook builds no
 * map and returns null.
 */
package com.bellanor.iptv.home.homeuser.favourite.exchange;

import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaSeriesDetailBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavSerialNode extends AbstractFav<VodMediaSeriesDetailBean,List<VodMediaSeriesDetailBean>> {
    public FavSerialNode(FavExchange exchange) {
        super(exchange);
    }

    @Override
    HashMap<String, String> getAddFavHashMap(VodMediaSeriesDetailBean bean) {
        HashMap<String,String> addserisefavoritehashMap = new HashMap<>();
        // If org.json throws while the object is being filled, the exception is only printed.
        // "content" then holds just the keys put before the failure.
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("serialId", bean.getSerialId());
            jsonobject.put("contentName", bean.getSerialName());
            jsonobject.put("contentPoster", bean.getImgUrl());
            jsonobject.put("contentUrl", bean.getContentUrl());
            jsonobject.put("topicSupport", bean.isSupportTopic());
            // A null topic ID becomes an empty string, because org.json removes a key when its
            // value is null. This keeps "topicId" present in every add payload.
            jsonobject.put("topicId", bean.getTopicId() ==null ?"" : bean.getTopicId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        addserisefavoritehashMap.put("accessToken", getToken());
        // bizType travels as the decimal text of SERIALTYPE, since every map value is a string.
        addserisefavoritehashMap.put("bizType", String.valueOf(SERIALTYPE));


        addserisefavoritehashMap.put("content", jsonobject.toString());

        return addserisefavoritehashMap;
    }

    @Override
    HashMap<String, String> getDeleteFavHashMap(List<VodMediaSeriesDetailBean> beanList) {
        HashMap<String,String> vodhashMap = new HashMap<>();
        JSONArray mjsonarray = new JSONArray();
        try {

            for (VodMediaSeriesDetailBean bean: beanList) {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("favoriteId", bean.getSerialId());
                jsonobject.put("bizType", AbstractFav.SERIALTYPE);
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
    HashMap<String, String> getQueryByUserFavHashMap(VodMediaSeriesDetailBean bean) {
        HashMap<String,String> hashMap = new HashMap<>();

        hashMap.put("accessToken", getToken());
        hashMap.put("bizType", String.valueOf(SERIALTYPE));
        // The series ID goes at the top level of the map here, not inside a JSON "content" string
        // as in the add map.
        hashMap.put("serialId", bean.getSerialId());
        return hashMap;
    }

    @Override
    HashMap<String, String> getQueryAllFavHashMap(List<VodMediaSeriesDetailBean> vodMediaSeriesDetailBeans) {


        return null;
    }
}
