package com.teltenix.model;

import com.teltenix.platform.view.AdEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad server's answer to one player ad request, parsed: the ads in the order they play, the
 * points (entries) where ads show during the content, and the play settings. The pre-roll is
 * the ad list; video ads are those with a media file (played as mid- or back-rolls); float ads
 * are the corner ads.
 */
public class AdInfo {
    private final List<VASTAd> adList = new ArrayList<>();
    private final List<AdEntry> entries = new ArrayList<>();
    /** 1: the pre-roll is not played (the viewer may skip ads). */
    private int preState;
    private int playerType;
    private int backTotalTime;
    private Extra extra;

    /** Kind of the answer: type 4590 asks for the long countdown of full-screen ads. */
    public static class Extra {
        private final int type;
        private final int fullType;

        public Extra(int type, int fullType) {
            this.type = type;
            this.fullType = fullType;
        }

        public int getType() {
            return type;
        }

        public int getFullType() {
            return fullType;
        }
    }

    public void addAd(VASTAd ad) {
        if (ad != null) {
            adList.add(ad);
        }
    }

    public void addEntry(AdEntry entry) {
        if (entry != null) {
            entries.add(entry);
        }
    }

    public List<VASTAd> getAdList() {
        return adList;
    }

    public List<AdEntry> getEntries() {
        return entries;
    }

    /** The ads that play as video (they have a media file). */
    public List<VASTAd> getVideoAds() {
        List<VASTAd> list = new ArrayList<>();
        for (VASTAd ad : adList) {
            if (ad.getMediaFiles() != null && !ad.getMediaFiles().isEmpty() && !(ad instanceof VASTFloatAd)) {
                list.add(ad);
            }
        }
        return list;
    }

    public List<VASTFloatAd> getFloatAds() {
        List<VASTFloatAd> list = new ArrayList<>();
        for (VASTAd ad : adList) {
            if (ad instanceof VASTFloatAd) {
                list.add((VASTFloatAd) ad);
            }
        }
        return list;
    }

    /** The first ad of the pre-roll, or null when there is none. */
    public VASTAd getPreAd() {
        return adList.isEmpty() ? null : adList.get(0);
    }

    public int getPreState() {
        return preState;
    }

    public void setPreState(int preState) {
        this.preState = preState;
    }

    /** Seconds all ads of the pre-roll last. */
    public int getPreTotalTime() {
        return getTotalTime();
    }

    public int getPreCount() {
        return adList.size();
    }

    /** Seconds all ads of this answer last. */
    public int getTotalTime() {
        int total = 0;
        for (VASTAd ad : adList) {
            total += ad.getDuration();
        }
        return total;
    }

    public int getAdCount() {
        return adList.size();
    }

    public int getBackTotalTime() {
        return backTotalTime > 0 ? backTotalTime : getTotalTime();
    }

    public void setBackTotalTime(int backTotalTime) {
        this.backTotalTime = backTotalTime;
    }

    /** Countdown length of the pre-roll (its total seconds). */
    public int getLayoutMode() {
        return getTotalTime();
    }

    /** Seconds after which the first ad may be skipped (0: never). */
    public int getPlayCount() {
        VASTAd first = getPreAd();
        return first == null ? 0 : first.getSkipTimeout();
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /** Whether an AI-placed (implant) ad is among the ads. */
    public boolean hasAiAd() {
        for (VASTAd ad : adList) {
            if ("ai_implant".equals(ad.getmAdtype())) {
                return true;
            }
        }
        return false;
    }
}
