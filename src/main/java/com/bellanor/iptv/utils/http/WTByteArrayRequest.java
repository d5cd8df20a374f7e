/*
 * Volley request that returns the raw response body as bytes: only a 200 status yields data, and
 * the bytes reach the listener unchanged.
 */
package com.bellanor.iptv.utils.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

/**
 * <p>对于volley的二进制数据请求的封装
 */
public class WTByteArrayRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> mListener;


    public WTByteArrayRequest(
            int method,
            String url,
            Response.Listener<byte[]> listener,
            Response.ErrorListener errorListener)
    {
        super(method, url, errorListener);
        mListener = listener;
    }


    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response)
    {
        // A null response, or any status other than 200, returns null instead of a Response
        // object.
        if (response == null)
        {
            return null;
        }
        if (response.statusCode != 200)
        {
            return null;
        }

        byte[] buffer =response.data;
        // The null cache entry means Volley keeps nothing in its cache for this request.
        return Response.success(buffer, null);
    }

    @Override
    protected void deliverResponse(byte[] response)
    {
        // A null listener is allowed; the bytes are then dropped.
        if (mListener != null)
        {
            mListener.onResponse(response);
        }
    }
}
