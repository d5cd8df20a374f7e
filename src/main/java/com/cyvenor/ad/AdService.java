package com.cyvenor.ad;

/**
 * The ad data service the players read creatives through (a local proxy in front of the ad
 * CDN): its state, reading a creative's bytes, querying what is known of an ad, and listeners of
 * its progress.
 */
public interface AdService {

    /** Told about the progress of the service's downloads. */
    interface Listener {
        void onProgress(AdInfo adInfo, int progress);
    }

    int getStatus();

    /** Reads length bytes of the creative at url from position; returns the count read or -1. */
    long readData(AdInfo adInfo, String url, byte[] buffer, long position, long length, long[] resultNumArr,
                  int[] resultCodeArr);

    AdResult queryInfo(AdInfo adInfo);

    void setLevel(int level);

    void addListener(Listener l);

    void removeListener(Listener l);

    void notifyProgress(AdInfo adInfo, int progress, boolean isPlaying);

    int getCount(AdInfo adInfo);

    String getName();
}
