/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): the callbacks
 * of CommunitySDK. onStart runs on the calling thread when the request is made; onComplete runs
 * later on the main thread.
 */
package com.umeng.comm.core.listeners;

import com.umeng.comm.core.nets.Response;

public class Listeners {

    public interface FetchListener<T> {
        void onStart();

        void onComplete(T response);
    }

    /** A FetchListener that needs no onStart. */
    public abstract static class SimpleFetchListener<T> implements FetchListener<T> {
        @Override
        public void onStart() {
        }
    }

    /** Callback of the calls whose answer is only a result code. */
    public interface CommListener extends FetchListener<Response> {
    }
}
