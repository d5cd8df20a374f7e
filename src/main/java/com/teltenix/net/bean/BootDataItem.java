package com.teltenix.net.bean;

import com.renvivel.netlib.json.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * One boot (splash) ad of the ad server's answer: the creative (type "1" image, "2" video,
 * "3" third-party SDK, "4" interactive or redirect), its timing and look, the click target and
 * every tracking list. ad_list holds child items; enc holds the encrypted copies of the trackers.
 * Field names are the JSON keys.
 */
public class BootDataItem implements JsonBean, Serializable {
    public String type;
    public String ad_type;
    public String url;
    public String realUrl;
    public String title;
    public String advertiser;
    public String err;
    public int duration;
    public int sdk;
    public int mk;
    public int tkct;
    public int expand;
    public int hideLog;
    public int voice_state;
    public int clk_area;
    public int confirm;
    public int landAdLog;
    public int interact_tpid;
    public String interact_online;
    public String interact_json;
    public String resInfo;
    public String ssp_win_price;
    public String clk_macro;
    public String clk_trac_macro;
    public String clk_trac_value;

    public String jumpKind;
    public String jumpId;
    public String childId;
    public String jump_type;
    public List<String> jump_val;
    public int transfer;
    public String pageUrl;
    public String webviewClickUrl;

    public List<String> impression;
    public List<String> click;
    public List<String> close;
    public List<String> firstQuartile;
    public List<String> midpoint;
    public List<String> thirdQuartile;
    public List<String> complete;
    public List<String> trace;
    public List<String> landClick;
    public List<String> landClose;
    public List<String> dlSt;
    public List<String> dlFin;
    public List<String> insSt;
    public List<String> insFin;
    public List<String> win_notice;
    public List<String> loss_notice;
    public List<String> creativeTrack;
    public List<String> backup_url;
    public List<String> backup_video_url;

    public List<BootDataItem> ad_list;
    public BootDataItem enc;

    /** Set on the client: the exposure was reported. */
    public boolean hasExposed;
    /** Set on the client: a backup image replaced the creative. */
    public boolean isBackUp;
    /** Set on the client: the click came from the corner-ad click area. */
    public boolean isFromCAClick;
}
