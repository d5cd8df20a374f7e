/*
 * JsonObjectRequest wrapper that ties a wait dialog to the request's life: a constructor may show
 * the dialog, and both the parse step and the error step send a message to a Handler that
 * dismisses it. The dismissal goes through the Handler because Volley parses on a worker thread.
 * Show and dismiss both check that the dialog's owner activity exists and is not finishing, and
 * they swallow any exception, so a closed screen does not break the request.
 */
package com.bellanor.iptv.utils.http;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bellanor.iptv.utils.Log.W4Log;

import org.json.JSONObject;

public class WTJsonObjectRequest extends JsonObjectRequest {
    private static final String TAG = "WTStringRequest";
    private Context context;
    private Dialog dialog;
    /**
     * new Handler() takes the Looper of the thread that builds the request, so construction must
     * happen on a looper thread, usually the main one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Message codes 1 and 0 are treated alike; only the dialog's state decides whether
                // it is dismissed.
                if(dialog != null && dialog.isShowing() && !(dialog.getOwnerActivity() == null || dialog.getOwnerActivity().isFinishing()))
                    dialog.dismiss();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    public WTJsonObjectRequest(Context context, int method, String url, JSONObject requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);

        this.context = context;
        try {
            // Shows only a dialog that is not already showing and whose activity is still alive;
            // showing into a finished activity would throw, which the catch also covers.
            if(dialog != null && !dialog.isShowing() && (dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isFinishing()))
                dialog.show();
        } catch(Exception e) {
            W4Log.i(TAG, "dialog's activity is finished");
            e.printStackTrace();
        }
    }

    public WTJsonObjectRequest(Context context, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, boolean isShowWaitDialog) {
        super(method, url, jsonRequest, listener, errorListener);

        this.context = context;
        // With isShowWaitDialog false the dialog step is skipped entirely.
        if(isShowWaitDialog) {
            try {
                if(dialog != null && !dialog.isShowing() && (dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isFinishing()))
                    dialog.show();
            } catch(Exception e) {
                W4Log.i(TAG, "dialog's activity is finished");
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Sent before parsing, so the dialog closes even if the JSON fails to parse.
        handler.sendEmptyMessage(1);
        return super.parseNetworkResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Also dismisses on any network error, so the dialog does not outlive a failed request.
        handler.sendEmptyMessage(0);
        return super.parseNetworkError(volleyError);
    }
}
