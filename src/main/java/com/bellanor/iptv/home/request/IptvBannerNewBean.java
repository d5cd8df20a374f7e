package com.bellanor.iptv.home.request;

import com.bellanor.iptv.home.request.bean.VodPageListBean;

import java.util.List;

/**
 * IPTV home banner, new structure (URL_RECOMMMEND_HOME_IPTV_POSTER_BANNER): data is a list of
 * banner groups, each holding its posters in the same shape as the VOD category sub-indexes.
 */
public class IptvBannerNewBean {

    private int code;
    private String message;
    private List<DataBeanX> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    public static class DataBeanX {

        private List<VodPageListBean.DataBean.CategorySubIndexsBean> data;

        public List<VodPageListBean.DataBean.CategorySubIndexsBean> getData() {
            return data;
        }

        public void setData(List<VodPageListBean.DataBean.CategorySubIndexsBean> data) {
            this.data = data;
        }
    }
}
