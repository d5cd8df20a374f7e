/*
 * Builds the request maps for bus favourites from FavBusResponseQueryByUser.ContentBean values.
 * Add serializes every bus field into one JSON content string. Delete and the per-user query
 * identify a favourite by its bus id. Query-all asks for one page of the bus biz type. Every map
 * also carries the current access token.
 */
package com.bellanor.iptv.home.homeuser.favourite.exchange;

import com.bellanor.iptv.home.homeuser.favourite.bean.FavBusDBResultBeanWithTime;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavBusResponseQueryByUser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavBusNode extends AbstractFav<FavBusResponseQueryByUser.ContentBean, List<? extends FavBusResponseQueryByUser.ContentBean>> {

    public FavBusNode(FavExchange favExchange) {
        super(favExchange);
    }

    @Override
    HashMap<String, String> getAddFavHashMap(FavBusResponseQueryByUser.ContentBean contentBean) {
        HashMap<String, String> hashMap = new HashMap<>();
        // If a put throws JSONException, the fields added so far are still sent, because the
        // object is serialized after the catch.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(DOWNTOTALCOUNT, contentBean.getDownTotalCount());
            jsonObject.put(UPFIRSTTIME, contentBean.getUpFirstTime());
            jsonObject.put(NAME, contentBean.getName());
            jsonObject.put(FAVORTIME, contentBean.getFavorTime());
            jsonObject.put(ENDSTATION, contentBean.getEndStation());
            jsonObject.put(DOWNFIRSTTIME, contentBean.getDownFirstTime());
            jsonObject.put(CURSTATION, contentBean.getCurStation());
            jsonObject.put(UPLASTTIME, contentBean.getUpLastTime());
            jsonObject.put(ISBUSFAVOR, contentBean.isIsBusFavor());
            jsonObject.put(ORGSTATION, contentBean.getOrgStation());
            jsonObject.put(UPTOTALCOUNT, contentBean.getUpTotalCount());
            jsonObject.put(DOWNLASTTIME, contentBean.getDownLastTime());
            jsonObject.put(BUSID, contentBean.getBusId());
            jsonObject.put(LINEID, contentBean.getLineId());
            jsonObject.put(ISSINGLE, contentBean.isIsSingle());
            jsonObject.put(BUSFAVORTYPE, contentBean.getBusFavorType());
            jsonObject.put(DIRECTION, contentBean.getDirection());
            jsonObject.put(CURSTATIONNO, contentBean.getCurStationNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hashMap.put(ACCESSTOKEN, getToken());
        // bizType travels as a separate form parameter, outside the content JSON.
        hashMap.put(BIZTYPE, String.valueOf(BUSTYPE));
        hashMap.put(CONTENT, jsonObject.toString());
        return hashMap;
    }

    @Override
    HashMap<String, String> getDeleteFavHashMap(List<? extends FavBusResponseQueryByUser.ContentBean> contentBeanList) {
        HashMap<String, String> hashMap = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        try {
            for (FavBusResponseQueryByUser.ContentBean bean : contentBeanList) {
                JSONObject jsonObject = new JSONObject();
                // The bus id serves as favoriteId in each delete entry, and every entry carries
                // BUSTYPE as a JSON number.
                jsonObject.put(FAVORITEID, bean.getBusId());
                jsonObject.put(BIZTYPE, BUSTYPE);
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hashMap.put(ACCESSTOKEN, getToken());
        hashMap.put(DELARRAY, jsonArray.toString());
        return hashMap;
    }

    @Override
    HashMap<String, String> getQueryByUserFavHashMap(FavBusResponseQueryByUser.ContentBean contentBean) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(ACCESSTOKEN, getToken());
        hashMap.put(BIZTYPE, String.valueOf(BUSTYPE));
        // Only the bus id is read from the bean; String.valueOf turns it into form text.
        hashMap.put(BUSID, String.valueOf(contentBean.getBusId()));
        return hashMap;
    }

    @Override
    HashMap<String, String> getQueryAllFavHashMap(List<? extends FavBusResponseQueryByUser.ContentBean> contentBeanList) {
        // Expects a non-empty list whose first element is a FavBusDBResultBeanWithTime; that
        // element supplies page and createdAt, and any later elements are ignored.
        FavBusDBResultBeanWithTime bean = (FavBusDBResultBeanWithTime) contentBeanList.get(0);
        HashMap<String, String> hashMap = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(String.valueOf(BUSTYPE));
        hashMap.put(ACCESSTOKEN, getToken());
        hashMap.put(BIZTYPES, jsonArray.toString());
        hashMap.put(PAGE, String.valueOf(bean.getPage()));
        // Bus queries request 150 items per page instead of QUERYCOUNT, which is 20.
        hashMap.put(COUNT, String.valueOf(150));
        hashMap.put(CREATEDAT, String.valueOf(bean.getCreatedAt()));
        return hashMap;
    }
}
