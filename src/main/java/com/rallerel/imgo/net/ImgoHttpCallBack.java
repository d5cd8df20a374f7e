package com.rallerel.imgo.net;

import com.cyvenor.task.TaskCallback;
import com.cyvenor.task.http.HttpTraceObject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads an SDK API answer {"code":200,"msg":"...","data":...} into T (the subclass's type
 * argument): code 200 with data gives onSuccess, code 200 without data onEmpty, anything else
 * onFailure(data, httpStatus, code, msg, cause); onFinish follows every answer.
 */
public abstract class ImgoHttpCallBack<T> extends TaskCallback {

    private static final Gson GSON = new Gson();
    private HttpTraceObject trace;

    public abstract void onSuccess(T result);

    public void onFailure(T result, int httpStatus, int code, String msg, Throwable error) {
    }

    public void onEmpty(T result) {
    }

    public void onFinish(T result) {
    }

    public HttpTraceObject getTraceObject() {
        return trace;
    }

    public HttpTraceObject getRequestTrace() {
        return trace;
    }

    private Type dataType() {
        Type t = getClass().getGenericSuperclass();
        return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : Object.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onTaskResult(HttpTraceObject trace, int httpStatus, String body, Throwable error) {
        this.trace = trace;
        T data = null;
        if (httpStatus < 0) {
            onFailure(null, httpStatus, -1, error == null ? "no answer" : String.valueOf(error.getMessage()), error);
            onFinish(null);
            return;
        }
        int code = httpStatus;
        String msg = "";
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            if (o.has("code")) code = o.get("code").getAsInt();
            if (o.has("msg") && !o.get("msg").isJsonNull()) msg = o.get("msg").getAsString();
            JsonElement d = o.get("data");
            if (d != null && !d.isJsonNull()) data = (T) GSON.fromJson(d, dataType());
        } catch (Exception e) {
            onFailure(null, httpStatus, httpStatus, e.getMessage(), e);
            onFinish(null);
            return;
        }
        if (httpStatus == 200 && code == 200) {
            if (data == null) onEmpty(null);
            else onSuccess(data);
        } else {
            onFailure(data, httpStatus, code, msg, error);
        }
        onFinish(data);
    }
}
