/*
 * Makes the two network calls behind paid message effects through the app's Volley request queue.
 * query fetches the colour list, rewrites each colour value into # form with MessageColorTransUtil
 * and stores the list in MessageEffectManager. spend charges for one message's effects: it posts
 * the access token, the message id and the comma-joined effect ids. It then reports the result
 * through SpendCallback or a toast. Both calls return at once, and their listeners run only when
 * Volley delivers a response or an error.
 */
package com.bellanor.iptv.home.widget.chatroom.messageeffect.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.widget.chatroom.messageeffect.bean.MessageColorBean;
import com.bellanor.iptv.home.widget.chatroom.messageeffect.manager.MessageEffectManager;
import com.bellanor.iptv.home.widget.chatroom.messageeffect.util.MessageColorTransUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MessageEffectRequest
{

    private static final String TAG = "MessageEffectRequest";
    /**
     * Both URLs are read once, when the class is first loaded, so a later change in what
     * NodeJSUrlApi returns is not picked up.
     */
    private static final String URL_COLORS = NodeJSUrlApi.URL_SCORE_QUERY();
    private static final String URL_SPEND = NodeJSUrlApi.URL_SCORE_SPEND();

    /**
     * Loads the danmaku colours the server offers ("colors": [{id, cost, description, value}]) and
     * stores them through transformColor. Any failure keeps the colours stored before.
     */
    public void query()
    {
        WTStringRequest rq = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, URL_COLORS,
            new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("code") != 200)
                        {
                            return;
                        }
                        // Gson maps each element of the "colors" array onto MessageColorBean
                        // fields. A missing "colors" key makes getJSONArray throw, and the catch
                        // below only logs it.
                        List<MessageColorBean> colors = new Gson().fromJson(jsonObject.getJSONArray("colors").toString(),
                            new TypeToken<List<MessageColorBean>>(){}.getType());
                        transformColor(colors);
                    }
                    catch (Exception e)
                    {
                        W4Log.e(TAG, "query exception: " + e);
                    }
                }
            }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                W4Log.e(TAG, "query onErrorResponse: " + volleyError.getMessage());
            }
        }, false);
        rq.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(rq);
    }

    /**
     * Rewrites each colour value in place, e.g. "0xFF0000" becomes "#ff0000" and an empty value
     * becomes "#ffffff", then replaces the stored list. An empty list is still stored, which
     * leaves no colours to offer.
     */
    private void transformColor(List<MessageColorBean> messageColorBeen)
    {
        if (messageColorBeen.size() > 0)
        {
            for (MessageColorBean bean : messageColorBeen)
            {
                String value = bean.getValue();
                String newValue = MessageColorTransUtil.convertColorFromiOSToAndroid(value);

                bean.setValue(newValue);
            }
        }

        MessageEffectManager.setMessageColors(messageColorBeen);
    }

    /**
     * Charges for the effects attached to one message. spendCallback is invoked only on success,
     * with true and the server's messageId. Insufficient coins, any other code, a parse error or a
     * network error only show a toast and never invoke the callback, so a caller must not wait for
     * a failure call.
     */
    public void spend(final String messageId, final List<String> effectIds, final SpendCallback spendCallback)
    {
        WTStringRequest rq = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, URL_SPEND,
            new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        W4Log.d(TAG, "json: " + response);
                        JSONObject jsonObject = new JSONObject(response);

                        int ret = jsonObject.getInt("code");

                        // Insufficient coins gets its own message instead of the generic
                        // send-failure text.
                        if (ret == 100) // 返回码：金币不足
                        {
                            String msg = WiseTVClientApp.getInstance().getString(R.string.score_enough);
                            ToastUtil.showMsg(msg);

                            return;
                        }

                        if (ret == 200) // 返回码：成功
                        {
                            // getString throws when "messageId" is absent, which lands in the
                            // catch and shows the generic failure toast. An empty id shows the
                            // same toast without calling back.
                            String msgId = jsonObject.getString("messageId");
                            if (!TextUtils.isEmpty(msgId))
                            {
                                spendCallback.callback(true, msgId);
                            }
                            else
                            {
                                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.chatroom_send_color_danmu_failed));
                            }

                            return;
                        }

                        // 除此之外的算失败
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.chatroom_send_color_danmu_failed));
                    }
                    catch (Exception e)
                    {
                        W4Log.e(TAG, "exception: " + e);
                        // The raw body is logged next to the exception so the response that failed
                        // to parse can be inspected.
                        W4Log.e(TAG, "json: " + response);
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.chatroom_send_color_danmu_failed));
                    }
                }
            }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                W4Log.e(TAG, "onErrorResponse: " + volleyError.getMessage());

                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.chatroom_send_color_danmu_failed));
            }
        }, false);

        HashMap<String, String> params = new HashMap<>();
        // The token and ids are read into params when spend is called, not when Volley later sends
        // the request.
        params.put("accessToken", TokenUtil.getToken().getAccess_token());
        params.put("messageId", messageId);
        // The effect ids go out as one comma-separated string, e.g. ["3", "7"] becomes "3,7".
        params.put("effectIds", convertListToString(effectIds));

        rq.setParams(params);
        rq.setAuthInfos();

        RequestQueue requestQueue = WiseTVClientApp.getInstance().getRequestQueue();
        requestQueue.add(rq);
    }

    /**
     * Appends a comma after each id and then cuts the last character: ["a", "b"] builds "a,b," and
     * returns "a,b". An empty list builds "" and returns it unchanged, because the length check
     * skips the cut.
     */
    private String convertListToString(List<String> list)
    {
        int count = list.size();

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++)
        {
            builder.append(list.get(i)).append(",");
        }
        String originString = builder.toString();

        // 去掉最后的逗号
        int length = originString.length();
        if (length >= 1)
        {
            return originString.substring(0, length - 1);
        }

        return originString;
    }

    /**
     * Implemented by callers of spend. The success flag it receives is always true, because spend
     * only calls it on the success path.
     */
    public interface SpendCallback
    {
        void callback(boolean success, String msgId);
    }
}
