package com.renvivel.netlib.base;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Told a request's outcome. The answer is read into T (the type argument); a raw callback names its
 * bean type by declaring a one-argument public method of that type (for example
 * handleConfig(SdkConfigData)), else it gets the answer text. Failures arrive as
 * onFailure(requestId, httpStatus, message, error, url) and, with what is known, onFailed.
 */
public abstract class HttpCallback<T> {

    public abstract void onSuccess(T result);

    public void onFailure(int requestId, int statusCode, String message, Throwable error, String url) {
    }

    protected void onFailure(Object response) {
        onFailed((ResponseWrapper) response);
    }

    protected void onFailed(ResponseWrapper response) {
    }

    /** A request that failed, as the caller's own error codes put it. */
    public void onRequestError(int code, int responseCode, String message, Throwable error, String url) {
    }

    /** Called with a successful answer's object before it is handed on (nothing by default). */
    protected void handleResult(Object result) {
    }

    /** The envelope's data text read into the result type. */
    protected Object parseResponse(FzHttpResponseObject response) {
        Type type = resultType();
        String text = response == null ? null : response.getData();
        if (type == String.class) return text;
        Object value = text == null ? null : com.renvivel.netlib.json.JsonUtil.fromJson(text, type);
        if (value == null) throw new IllegalStateException("unreadable answer");
        return value;
    }

    /** Hands a failure to onFailure(Object) (the network layer's entry). */
    public final void deliverFailure(ResponseWrapper response) {
        onFailure((Object) response);
    }

    /** The type the answer is read into. */
    public Type resultType() {
        Type t = getClass().getGenericSuperclass();
        if (t instanceof ParameterizedType) return ((ParameterizedType) t).getActualTypeArguments()[0];
        for (Method m : getClass().getDeclaredMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (Modifier.isPublic(m.getModifiers()) && p.length == 1 && !m.getName().startsWith("on")
                    && p[0] != Object.class && !p[0].isPrimitive() && p[0] != String.class) {
                return p[0];
            }
        }
        return String.class;
    }
}
