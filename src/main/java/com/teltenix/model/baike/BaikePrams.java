/*
 * Serializable JSON bean of popup request parameters: the numeric ids vid, aid and hid, star ids,
 * trigger time, play and preview flags, lob and full-screen state. p has only a private setter, so
 * other classes can only read it through getP.
 */
package com.teltenix.model.baike;

import com.renvivel.netlib.json.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 相关百科类似站内搜索弹层 新版
 */
public class BaikePrams implements JsonBean,Serializable{
    public int vid;
    public int aid;
    public int hid;
    public List<String> starIds;
    public long trigger_time;//触发时间
    public int iplay;
    public int float_ex;
    public String lob;
    public boolean isFullScreen;
    public int ispreview;//是否是试看
    private String p;
    private void setP(String p) {
        this.p = p;
    }

    public String getP() {
        return p;
    }


}
