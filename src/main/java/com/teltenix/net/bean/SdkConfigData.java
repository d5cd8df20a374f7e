package com.teltenix.net.bean;

import com.renvivel.netlib.json.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * The SDK configuration the ad server sends (GET {ad host}/sdk/config): hosts, black and white
 * lists, switches and the IPDX settings. Field names are the JSON keys.
 */
public class SdkConfigData implements JsonBean, Serializable {
    public String host;
    public String schema;
    public String live_host;
    public String live_schema;
    public String cdn_dest;
    /** 1: this media is black-listed. */
    public int lm_mid_bl;
    /** Black-listed position ids. */
    public List<String> lm_pid_bl;
    /** Package names allowed to use the SDK. */
    public List<String> lm_pkg_wl;
    public int is_use_ad_cache;
    public int is_new_feature;
    public int retry_status;
    public int is_use_ipdx;
    public String ipdx_url;
    public List<String> ipdx_err_url;
    public int ipdx_advance_time;
    public int ins_switch;
    public String ins_info_desc;
}
