package com.rallerel.media.player.libnative;

/** A data source the native player reads through instead of opening the URL itself. */
public interface IMGTVMediaDataSource {

    interface IInfoListener {
        void onSourceInfoUpdate(Object info);
    }

    String getPath();

    void setLogTag(String tag);

    void setInfoListener(IInfoListener listener);

    void release();
}
