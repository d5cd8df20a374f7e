package com.renvivel.netlib.base;

/** The callback of {@link com.renvivel.netlib.request.HttpClient} requests. */
public abstract class RequestCallback<T> extends HttpCallback<T> {
}
