package com.bellanor.iptv.home.homepaike.uploadPaike.bean;

import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;

import java.util.List;

/**
 * The answer of the pvod query: the matching videos (the caller checks the code itself).
 */
public class UploadedBaseBean {

    private List<PaikeVodBean> pvodItem;

    public List<PaikeVodBean> getPvodItem() {
        return pvodItem;
    }
}
