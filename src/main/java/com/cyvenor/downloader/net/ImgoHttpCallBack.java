/*
 * Sorts one finished HTTP task into one path: onTaskResult stores the trace, then fails early when
 * no answer came, fails when the body cannot be read, or reads the envelope and splits first on
 * HTTP status and then on the answer's code. errorType is set before each callback, so
 * getErrorType and getTraceData already hold this answer's values inside onPreview, onNetSucc or
 * onNetFailed.
 */
package com.cyvenor.downloader.net;

import com.cyvenor.task.TaskCallback;
import com.cyvenor.task.http.HttpFormatException;
import com.cyvenor.task.http.HttpTraceObject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads an API answer {"code":200,"msg":"...","data":{...}} into T (the type argument of the
 * subclass). Success is HTTP 200 with code 200. Otherwise onNetFailed gets the data (when it could
 * be read), the failed type (the HTTP status, or -1 when no answer came), the answer's code and
 * message and the cause; a readable answer with another code is a BUSINESS_ERROR.
 */
public abstract class ImgoHttpCallBack<T> extends TaskCallback {

    public enum ErrorType {
        NONE, NETWORK_ERROR, HTTP_ERROR, FORMAT_ERROR, BUSINESS_ERROR
    }

    private static final Gson GSON = new Gson();
    private HttpTraceObject traceData;
    private ErrorType errorType = ErrorType.NONE;

    public abstract void onPreview(T resultData);

    public abstract void onNetFailed(T resultData, int failedType, int code, String msg, Throwable throwable);

    public abstract void onNetSucc(T resultData);

    public HttpTraceObject getTraceData() {
        return traceData;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    /**
     * Takes T from the direct superclass of the runtime class, so it works for a subclass declared
     * as extends ImgoHttpCallBack<Foo>. When that superclass is not a parameterized type, as for a
     * raw subclass, it falls back to Object.class, and Gson then builds maps and lists instead of
     * T.
     */
    private Type dataType() {
        Type t = getClass().getGenericSuperclass();
        if (t instanceof ParameterizedType) return ((ParameterizedType) t).getActualTypeArguments()[0];
        return Object.class;
    }

    @Override
    public void onTaskResult(HttpTraceObject trace, int httpStatus, String body, Throwable error) {
        traceData = trace;
        if (httpStatus < 0) {
            errorType = ErrorType.NETWORK_ERROR;
            // An error whose message is null gives the text "null" as msg, not null.
            onNetFailed(null, -1, -1, error == null ? "no answer" : String.valueOf(error.getMessage()), error);
            return;
        }
        T data = null;
        // A body without a code field takes the HTTP status as its code, so a 200 answer
        // {"data":{}} counts as success.
        int code = httpStatus;
        String msg = "";
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            code = o.has("code") ? o.get("code").getAsInt() : httpStatus;
            msg = o.has("msg") && !o.get("msg").isJsonNull() ? o.get("msg").getAsString() : "";
            JsonElement d = o.get("data");
            if (d != null && !d.isJsonNull()) data = GSON.fromJson(d, dataType());
        } catch (Exception e) {
            // Any exception in the block above ends here, for example a null body, a body that is
            // not a JSON object, a code that is not a number, or data that does not fit T; no data
            // is passed on this path.
            errorType = httpStatus == 200 ? ErrorType.FORMAT_ERROR : ErrorType.HTTP_ERROR;
            onNetFailed(null, httpStatus, httpStatus, e.getMessage(),
                    httpStatus == 200 ? new HttpFormatException("answer is not JSON", e) : e);
            return;
        }
        if (httpStatus != 200) {
            errorType = ErrorType.HTTP_ERROR;
            onNetFailed(data, httpStatus, code, msg, error);
        } else if (code != 200) {
            errorType = ErrorType.BUSINESS_ERROR;
            onNetFailed(data, httpStatus, code, msg, null);
        } else {
            // onPreview always runs before onNetSucc, and both get the same data, which is null
            // when the answer had no data.
            errorType = ErrorType.NONE;
            onPreview(data);
            onNetSucc(data);
        }
    }
}
