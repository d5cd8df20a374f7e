/*
 * onTaskResult is the single entry point. It stores the trace, sorts each answer into a network,
 * parse, HTTP or business failure, or a success, and records errorType before calling any hook.
 * Subclasses override only the hooks they need, since every hook is empty by default.
 */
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
 * onFailure(data, httpStatus, code, msg, cause) (whose kind getErrorType tells); onFinish follows every
 * answer. The source loaders name the same events onSourceSuccess / onSourceFailure, and the
 * readable data is first handed to the preview hooks (onPreview, onDataReceived, onSourceReceived).
 * onCache / onCacheSuccess are for answers from a cache, which this layer does not keep.
 */
public abstract class ImgoHttpCallBack<T> extends TaskCallback {

    /**
     * Each answer sets this before its hooks run, so the hooks can read it; it is NONE until the
     * first answer.
     */
    public enum ErrorType {
        NONE, NETWORK_ERROR, HTTP_ERROR, PARSE_ERROR, BUSINESS_ERROR
    }

    private static final Gson GSON = new Gson();
    private HttpTraceObject trace;
    private ErrorType errorType = ErrorType.NONE;

    public void onSuccess(T result) {
        onSourceSuccess(result);
    }

    public void onSourceSuccess(T result) {
    }

    public void onFailure(T result, int httpStatus, int code, String msg, Throwable error) {
        onSourceFailure(result, httpStatus, code, msg, error);
    }

    public void onSourceFailure(T result, int httpStatus, int code, String msg, Throwable error) {
    }

    public void onPreview(T result) {
    }

    public void onDataReceived(T result) {
    }

    public void onSourceReceived(T result) {
    }

    public void onCache(T result) {
    }

    public void onCacheSuccess(T result) {
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public HttpTraceObject getTraceData() {
        return trace;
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

    /**
     * Reads T from the direct superclass, so it works only when the concrete class itself extends
     * ImgoHttpCallBack with a type argument. A raw subclass, or one a level further down, falls
     * back to Object, and Gson then returns maps and lists.
     */
    private Type dataType() {
        Type t = getClass().getGenericSuperclass();
        return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : Object.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onTaskResult(HttpTraceObject trace, int httpStatus, String body, Throwable error) {
        this.trace = trace;
        T data = null;
        // A negative status means no HTTP answer arrived; the hooks get null data and code -1.
        if (httpStatus < 0) {
            errorType = ErrorType.NETWORK_ERROR;
            onFailure(null, httpStatus, -1, error == null ? "no answer" : String.valueOf(error.getMessage()), error);
            onFinish(null);
            return;
        }
        // Starts from the HTTP status, so a body without "code" is judged by the status alone. For
        // example, status 200 with {"data":{}} counts as code 200.
        int code = httpStatus;
        String msg = "";
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            if (o.has("code")) code = o.get("code").getAsInt();
            if (o.has("msg") && !o.get("msg").isJsonNull()) msg = o.get("msg").getAsString();
            JsonElement d = o.get("data");
            if (d != null && !d.isJsonNull()) data = (T) GSON.fromJson(d, dataType());
        } catch (Exception e) {
            // A body that cannot be read on status 200 is a parse error; on any other status it is
            // an HTTP error, with the status passed as the code.
            errorType = httpStatus == 200 ? ErrorType.PARSE_ERROR : ErrorType.HTTP_ERROR;
            onFailure(null, httpStatus, httpStatus, e.getMessage(), e);
            onFinish(null);
            return;
        }
        if (httpStatus == 200 && code == 200) {
            errorType = ErrorType.NONE;
            if (data == null) {
                onEmpty(null);
            } else {
                // The three preview hooks run before onSuccess, in this order, on the same object,
                // so onSuccess sees any changes they make to it.
                onPreview(data);
                onDataReceived(data);
                onSourceReceived(data);
                onSuccess(data);
            }
        } else {
            // For example, status 200 with {"code":401} is a business error, while status 500 is
            // an HTTP error whatever the body's code. Data that was parsed is still passed along.
            errorType = httpStatus != 200 ? ErrorType.HTTP_ERROR : ErrorType.BUSINESS_ERROR;
            onFailure(data, httpStatus, code, msg, error);
        }
        onFinish(data);
    }
}
