/*
 * Prepares an XML file on external storage and fetches home-page channel information from a
 * server. The constructor opens channel.xml in the external storage root, starts an XML document
 * on it with an XmlPullParser serializer, and closes the stream in the finally block whether setup
 * succeeded or not. getHomePageChannnelInfo posts a timestamped request through the application's
 * Volley queue. When a response arrives, it is parsed with Gson, persisted through
 * HomeRecommendChannelInfoBeanUtils, and its data list is cached in
 * mHomeRecommendChannelInfoBeanData.
 */
package com.bellanor.iptv.utils.XMLSave;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.HomeRecommendChannelInfoBean;
import com.bellanor.iptv.utils.HomeRecommendChannelInfoBeanUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XMLSaveTool {
    private String TAG = getClass().getSimpleName().toString();
    /**
     * Stays null until a response arrives; it is assigned inside the Volley response callback, not
     * by getHomePageChannnelInfo itself.
     */
    private List<HomeRecommendChannelInfoBean.DataBean> mHomeRecommendChannelInfoBeanData;
    public XMLSaveTool(Context context){
        FileOutputStream fout = null;
        try {
            File f = new File(Environment.getExternalStorageDirectory(),"channel.xml");
            Log.e("hjo","文件路径："+Environment.getExternalStorageDirectory());
            // The true flag opens in append mode, so existing content in channel.xml is not
            // truncated.
            fout = new FileOutputStream(f,true);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlSerializer serializer = factory.newSerializer();
            serializer.setOutput(fout, "utf-8");
            serializer.startDocument("utf-8", true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public void getHomePageChannnelInfo() {

        HashMap<String, String> params = new HashMap<String, String>();
        String urlRecommend = NodeJSUrlApi.URL_GET_HOEMPAGE_TITLE_AND_INDEXOF();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, urlRecommend, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: ");
                if(response != null){
                    // Gson maps the JSON body onto HomeRecommendChannelInfoBean; the bean is saved
                    // before its data list is cached here.
                    HomeRecommendChannelInfoBean info = new Gson().fromJson(response, HomeRecommendChannelInfoBean.class);
                    HomeRecommendChannelInfoBeanUtils.saveHomePageChannelInfoBean(info);
                    mHomeRecommendChannelInfoBeanData = info.getData();

                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, so a failed request leaves the cached list as it was.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        long timeStamp = System.currentTimeMillis();
        // The timestamp is the current time in milliseconds and type is fixed to rec. These
        // parameters and the auth info are attached before the request is added to the queue,
        // because the queue may dispatch it as soon as it is added.
        params.put("timestamp", "" + timeStamp);
        params.put("type","rec");
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
        Log.d(TAG, "getRecommendIndex: " + timeStamp);

    }
}
