/*
 * Holds a sign-in response: a code and message, credits in total, today and tomorrow, the
 * consecutive-day count, a URL and whether today is already signed. All fields are private behind
 * getters and setters. The code and todaySigned values are Strings, so callers compare them as
 * text, and the int fields stay 0 until set.
 */
package com.bellanor.iptv.home.homeuser.score.bean;

public class ScoreSignInBean {


    private String code;
    private int creditsTotal;
    private int creditsToday;
    private int creditsTomorrow;
    private int continueDay;
    private String message;
    private String url;
    /**
     * Stored as a String and null until setTodaySigned runs, so a caller must handle null before
     * comparing it.
     */
    private String todaySigned;

    public int getCreditsTomorrow() {
        return creditsTomorrow;
    }

    public void setCreditsTomorrow(int creditsTomorrow) {
        this.creditsTomorrow = creditsTomorrow;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCreditsTotal() {
        return creditsTotal;
    }

    public void setCreditsTotal(int creditsTotal) {
        this.creditsTotal = creditsTotal;
    }

    public int getCreditsToday() {
        return creditsToday;
    }

    public void setCreditsToday(int creditsToday) {
        this.creditsToday = creditsToday;
    }

    public int getContinueDay() {
        return continueDay;
    }

    public void setContinueDay(int continueDay) {
        this.continueDay = continueDay;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTodaySigned() {
        return todaySigned;
    }

    public void setTodaySigned(String todaySigned) {
        this.todaySigned = todaySigned;
    }
}
