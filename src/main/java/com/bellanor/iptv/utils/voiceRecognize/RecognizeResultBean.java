/*
 * Holds the first semantic result of a voice recognition as plain text fields, with the object
 * slots in a map from slot name to value.
 */
package com.bellanor.iptv.utils.voiceRecognize;

import java.util.HashMap;

/**
 * First semantic result of a voice recognition: domain, intent, score, demand and the object
 * slots (e.g. channel, station, episode) as text.
 */
public class RecognizeResultBean {

    private String domain;
    private String intent;
    /**
     * Kept as the text received, not as a number.
     */
    private String score;
    private String demand;
    /**
     * Null until set; the values are read by slot name.
     */
    private HashMap<String, String> object;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDemand() {
        return demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public HashMap<String, String> getObject() {
        return object;
    }

    public void setObject(HashMap<String, String> object) {
        this.object = object;
    }

    @Override
    public String toString() {
        // Includes every field, with the map printed through its own toString.
        return "RecognizeResultBean{domain='" + domain + "', intent='" + intent + "', score='" + score
                + "', demand='" + demand + "', object=" + object + '}';
    }
}
