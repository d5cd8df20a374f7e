/*
 * Sends favourite add, delete, single-item query and list query calls to the server as POST
 * requests through the app's shared Volley request queue. Each request carries the caller's
 * parameter map and auth info, with caching off. Each reply body is parsed with Gson into a
 * response bean, and the result is reduced to a boolean for the FavCallback. Only queryAll also
 * passes back the parsed bean. A parse failure, a missing code or a network error becomes false
 * with a null payload. Every method returns as soon as the request is queued, and the callback
 * runs later when the reply or error arrives.
 */
package com.bellanor.iptv.home.homeuser.favourite.exchange;

import android.util.Log;

import com.android.volley.Request;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavResponseQueryAllBean;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavResponseQueryByUserBean;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavResponseSaveAndDeleteBean;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

public class FavNodeImpl implements FavExchange {

    @Override
    public void add(HashMap<String, String> hashMap,FavCallback callback){
        // The request is built against the application context rather than an activity, so it
        // holds no screen alive while it waits.
        WTStringRequest nodejsstringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST,
                NodeJSUrlApi.URL_FAV_ADD(),(response) ->{
            if (response != null ) {
                // Success needs code "200" in the parsed body. A malformed body or a missing code
                // gives false.
                try {
                    FavResponseSaveAndDeleteBean addbean = new GsonBuilder().create().fromJson(response,FavResponseSaveAndDeleteBean.class);
                    callback.onResponse(addbean.getCode().equalsIgnoreCase("200"),null);
                } catch (Exception e) {
                    callback.onResponse(false,null);
                }
            }

        }, (error) -> {
            callback.onResponse(false,null);
        });
        // Caching is turned off so that every favourite change or lookup goes to the server
        // instead of reusing an earlier reply for the same URL.
        nodejsstringRequest.setShouldCache(false);
        nodejsstringRequest.setParams(hashMap);
        nodejsstringRequest.setAuthInfos();
        // Queueing comes last, after params and auth are set, because the queue may start sending
        // the request as soon as it is added.
        WiseTVClientApp.getInstance().getRequestQueue().add(nodejsstringRequest);



    }

    @Override
    public void delete(HashMap<String, String> hashMap,FavCallback callback) {
        WTStringRequest nodejsstringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST,
                NodeJSUrlApi.URL_FAV_DELETE(),(response) -> {
            try {
                FavResponseSaveAndDeleteBean delbean = new GsonBuilder().create().fromJson(response,FavResponseSaveAndDeleteBean.class);
                callback.onResponse( delbean.getCode().equalsIgnoreCase("200"),null);
            } catch (Exception e) {
                callback.onResponse(false,null);
            }
        }, (error) -> {
            callback.onResponse(false,null);
        });
        nodejsstringRequest.setShouldCache(false);
        nodejsstringRequest.setParams(hashMap);
        nodejsstringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(nodejsstringRequest);



    }

    @Override
    public void queryByUser(HashMap<String, String> hashMap,FavCallback callback) {
        WTStringRequest nodejsstringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST,
                NodeJSUrlApi.URL_FAV_QUERY_BY_USER(),(response) -> {
            Log.d("", "onResponse: ");
            try {
                FavResponseQueryByUserBean favResponseQueryByUserBean =new  GsonBuilder().create().fromJson(response,FavResponseQueryByUserBean.class);

                // Both checks must hold. For example, code "200" with flag 0 answers false, and
                // code "200" with flag 1 answers true. A flag that Gson leaves unset reads as its
                // default and so answers false.
                callback.onResponse(favResponseQueryByUserBean.getCode().equalsIgnoreCase("200") && favResponseQueryByUserBean.getFlag() ==1,null);
            } catch (Exception e) {
                callback.onResponse(false,null);
            }

        }, (error) -> {
            callback.onResponse(false,null);
        });
        nodejsstringRequest.setShouldCache(false);
        nodejsstringRequest.setParams(hashMap);
        nodejsstringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(nodejsstringRequest);

    }

    @Override
    public void queryAll(HashMap<String, String> hashMap,FavCallback callback) {
        WTStringRequest nodejsStringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST,
                NodeJSUrlApi.URL_FAV_QUERY_ALL(),(response -> {
            try {
                FavResponseQueryAllBean favResponseQueryAllBean = new GsonBuilder().create().fromJson(response,FavResponseQueryAllBean.class);
                // The parsed bean goes to the callback whenever parsing succeeds. A reply with
                // code "500" therefore gives false together with the bean, while a parse or
                // network failure gives false with null.
                callback.onResponse(favResponseQueryAllBean.getCode().equalsIgnoreCase("200"),favResponseQueryAllBean);
            } catch (Exception e) {
                callback.onResponse( false,null);
            }

        }),(error) ->{
            callback.onResponse( false,null);
        });

        nodejsStringRequest.setShouldCache(false);
        nodejsStringRequest.setParams(hashMap);
        nodejsStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(nodejsStringRequest);


    }


    public static void main(String[] args) {

    }
}
