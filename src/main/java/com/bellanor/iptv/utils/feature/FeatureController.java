/*
 * Fetches the server's answer on which client features are on and keeps it in the static map in
 * FeatureList. init clears that map and posts the names declared in FeatureList.FeatureName, plus
 * an access token when one is usable. On a 200 reply it fills the map with each name's support
 * flag. isSupportFeature reads the same map, so it returns false for every feature from the moment
 * init starts until a good reply arrives, and keeps returning false if the request fails.
 */
package com.bellanor.iptv.utils.feature;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.feature.bean.FeatureResult;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class FeatureController {
    public static void init() {
        FeatureList.mFeatureList.clear();

        final WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, NodeJSUrlApi.URL_GET_FEATURE_LIST(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.i("LICH", "feature:" + response);
                // Any parse or null error is caught and dropped, leaving only the entries stored
                // so far.
                try {
                    Gson gson = new GsonBuilder().create();
                    FeatureResult featureResult = gson.fromJson(response, FeatureResult.class);

                    // Any other code leaves the map as cleared, so every feature reads as
                    // unsupported.
                    if (featureResult.getCode() == 200) {
                        int size = featureResult.getFeatures().size();
                        for (int i = 0; i < size; i++) {
                            // If a name appears twice in the reply, its last flag wins.
                            FeatureList.mFeatureList.put(featureResult.getFeatures().get(i).getFeatureName(), featureResult.getFeatures().get(i).isSupport());
                        }
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            // A failed request changes nothing, so the map stays empty.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

        // Despite its name, this map is sent as request parameters through setParams below.
        HashMap<String, String> headers = new HashMap<>();
        // The token goes along only when one exists and TokenUtil.checkTokenTime returns false for
        // it.
        if ((TokenUtil.getToken().getAccess_token() != null)
                && (!TokenUtil.checkTokenTime(TokenUtil.getToken()))) {

            headers.put("accessToken", TokenUtil.getToken().getAccess_token());
        }
        ArrayList<String> featureList = getFeatureNames();
        JSONArray jsonArray = new JSONArray();
        Type feature_type = new TypeToken<ArrayList<String>>() {
        }.getType();
        try {
            Gson gson = new GsonBuilder().create();
            // Serialises the names to a JSON array string such as ["mUseHeadLine"]; if the
            // conversion fails, the empty array "[]" is sent instead.
            String s = gson.toJson(featureList, feature_type);
            jsonArray = new JSONArray(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        headers.put("features", jsonArray.toString());
        request.setParams(headers);
        request.setAuthInfos();
        // Zero retries, so a single failed attempt goes straight to the empty error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1));
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    public static boolean isSupportFeature(String featureName) {
        // Unknown names, and names not loaded yet, give false.
        if (FeatureList.mFeatureList.containsKey(featureName)) {
            return FeatureList.mFeatureList.get(featureName).booleanValue();
        }
        return false;
    }

    public static ArrayList<String> getFeatureNames() {
        ArrayList<String> featureList = new ArrayList<>();

        try {
            // Field names are reported, not their values; for FeatureName this yields
            // ["mUseHeadLine"].
            Field[] fields = FeatureList.FeatureName.class.getDeclaredFields();
            // skip the synthetic outer-instance field of the inner class
            for (Field f : fields) {
                // Any declared field whose own name starts with "this" is also dropped, not just
                // the synthetic one.
                if (!f.getName().startsWith("this")) {
                    featureList.add(f.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return featureList;
    }
}
