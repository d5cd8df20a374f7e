package com.bellanor.iptv.utils.fdl.bean;

import java.util.ArrayList;

/**
 * Answer of the CDN line list request: {code, data: [CdnLineBean]}.
 */
public class CdnLineListResponseBean {

    private int code;
    private ArrayList<CdnLineBean> data;

    public int getCode() {
        return code;
    }

    public ArrayList<CdnLineBean> getData() {
        return data;
    }
}
