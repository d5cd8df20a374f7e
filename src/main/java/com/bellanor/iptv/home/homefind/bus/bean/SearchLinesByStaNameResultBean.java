/*
 * Wraps the response of a search for lines by station name: a list of LineInfoBean plus code and
 * message strings, all null until their setters are called, with nothing here linking the code to
 * whether the list is filled.
 */
package com.bellanor.iptv.home.homefind.bus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 按站名查询线路的结果
 */

public class SearchLinesByStaNameResultBean implements Serializable{
   private List<LineInfoBean> line_information;
   private String code;
   private String message;


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<LineInfoBean> getLine_information() {
        return line_information;
    }

    public void setLine_information(List<LineInfoBean> line_information) {
        this.line_information = line_information;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
