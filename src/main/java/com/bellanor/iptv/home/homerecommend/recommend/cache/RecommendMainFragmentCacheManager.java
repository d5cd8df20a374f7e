/*
 * Stores three JSON payloads in preferences and reads them back as beans: home recommendation
 * data, function-button images and header posters. Each save method ignores a null string and then
 * writes on the RxJava io scheduler, so the caller is not blocked and a read right after a save
 * may still see the old value. Each get method reads on the caller's thread, parses with a new
 * Gson, and returns null for malformed JSON. The home-recommendation string is written by one
 * method but read by two, once as RecommendHomeRecBean and once as RecommendHomeRecCategoryBean.
 */
package com.bellanor.iptv.home.homerecommend.recommend.cache;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendFunctionBtnImgBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecCategoryBean;
import com.bellanor.iptv.home.request.bean.VodPageListBean;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * IPTV 首页 Recommend数据缓存
 */
public class RecommendMainFragmentCacheManager {
    private static final String TAG="RecommendMainFragmentCacheManager";
    public static void saveHomeRecData(final String json) {
        // Only null is rejected; an empty string is still written and later parses to null.
        if(json==null){
            return ;
        }
        W4Log.d(TAG, "saveHomeRecData: "+json);
        // The write happens inside the subscription, so nothing is saved until subscribe() runs
        // below; the stream emits no items, only completion.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                PreferencesUtils.saveHomeRec(WiseTVClientApp.getInstance(), json);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public static RecommendHomeRecBean getHomeRecData() {
        try{
            W4Log.d(TAG, "getHomeRecData: ");
            String msg = PreferencesUtils.getHomeRec(WiseTVClientApp.getInstance());
            Gson gson = new Gson();
            // Gson returns null for a null or empty string, so callers get null both when nothing
            // usable is stored and when the catch below fires.
            return gson.fromJson(msg, RecommendHomeRecBean.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            return null;
        }

    }

    public static RecommendHomeRecCategoryBean getHomeRecAndCateData() {
        try{
            String msg = PreferencesUtils.getHomeRec(WiseTVClientApp.getInstance());
            W4Log.d(TAG, "getHomeRecAndCateData: "+msg);
            Gson gson = new Gson();
            // Parses the same stored string as getHomeRecData but into the category-aware type;
            // Gson skips JSON keys that have no matching field, so one payload can fill either
            // shape.
            return gson.fromJson(msg, RecommendHomeRecCategoryBean.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            return null;
        }

    }


    public static void saveFunctionBtnImgData(final String msg){
        if(msg==null){return;}
        W4Log.d(TAG, "saveFunctionImgBtnData: "+msg);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                PreferencesUtils.saveFunctionBtnImg(WiseTVClientApp.getInstance(), msg);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public static RecommendFunctionBtnImgBean getFunctionBtnImgData(){
        try{
            W4Log.d(TAG, "getFunctionBtnImgData: ");
            String msg = PreferencesUtils.getFunctionBtnImg(WiseTVClientApp.getInstance());
            Gson gson = new Gson();
            // A TypeToken of a non-generic class gives the same Type as the class literal, so this
            // parses exactly like fromJson(msg, RecommendFunctionBtnImgBean.class).
            return gson.fromJson(msg, new TypeToken<RecommendFunctionBtnImgBean>(){}.getType());
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            return null;
        }
    }


    public static void saveHeaderPosterData(final String msg){
        if(msg==null){return;}
        W4Log.d(TAG, "saveHeaderPosterData: "+msg);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                PreferencesUtils.saveHeaderPoster(WiseTVClientApp.getInstance(), msg);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public static VodPageListBean getHeaderPosterData(){
        try{
            W4Log.d(TAG, "getHeaderPosterData: ");
            String msg = PreferencesUtils.getHeaderPoster(WiseTVClientApp.getInstance());
            Gson gson = new Gson();
            // Returns null both for malformed JSON and for a null or empty stored string, as the
            // other getters do.
            return gson.fromJson(msg, new TypeToken<VodPageListBean>(){}.getType());
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            return null;
        }
    }

}
