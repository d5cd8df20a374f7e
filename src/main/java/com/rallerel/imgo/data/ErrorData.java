/*
 * Mutable holder of four strings that all start empty, so an ErrorData with nothing set reads as
 * empty text rather than null. The setters store whatever they are passed, null included.
 */
package com.rallerel.imgo.data;

/** What failed in a play request, for the error report: code, message, URL and its parameters. */
public class ErrorData {

    private String code = "";
    private String msg = "";
    private String url = "";
    private String param = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    @Override
    public String toString() {
        // The output leaves out param, so parameter values stay out of this text.
        return "ErrorData{code=" + code + ", msg=" + msg + ", url=" + url + "}";
    }
}
