/*
 * Reads text files from the app's assets through a lazily created singleton that keeps the Context
 * passed on its first getStance call. ScoreRequest uses it to load a local JSON file as its
 * sign-in result.
 */
package com.bellanor.iptv.home.homeuser.score.api;

import android.content.Context;

import java.io.InputStream;

public class JsonUtils {
    private Context context;
    public static  JsonUtils jsonUtils;
    private JsonUtils(Context context){
        this.context = context;
    }

    /**
     * Double-checked creation under the class lock; any Context passed after the first successful
     * call is ignored.
     */
    public static JsonUtils  getStance(Context context){
        if(jsonUtils == null){
            synchronized (JsonUtils.class){
                if(jsonUtils == null){
                    jsonUtils = new JsonUtils(context);
                }
            }
        }
        return jsonUtils;
    }
    /**
     * 读取assets中的json文件
     * @param fileName
     * @return 文件内容，读取失败时返回空字符串
     */
    public String getJson(String fileName) {
        String Result;
        try {
            InputStream input = context.getAssets().open(fileName);
            // The buffer is sized from available(), filled by one read and decoded with the
            // platform default charset; any exception, such as a missing asset, yields an empty
            // string.
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            Result = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            Result = "";
        }
        return Result;
    }
}
