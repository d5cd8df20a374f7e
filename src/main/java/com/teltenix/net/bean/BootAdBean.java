/*
 * Serializable JSON bean for a boot-screen ad response, carrying an error code and text, a unique
 * id, a trace, the data item, SDK config, cost and creative tracking records, a roll time and a
 * bid result.
 */
package com.teltenix.net.bean;

import com.renvivel.netlib.json.JsonBean;
import com.teltenix.bid.BidResult;

import java.io.Serializable;

/**
 * 启动图广告实体
 */
public class BootAdBean extends MgmiBaseBean implements JsonBean, Serializable{

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 5051054885087539681L;

    public String platform;
    public boolean isWarmBoot;
    public String uniqueId;//全局唯一Id
    public int err_code;//错误码
    public String err_msg;//错误文案
    public String trace;
    public BootDataItem data;
    public String success;

    public SdkConfigData config;

    public ThirdPartSdkCostItem thirdPartSdkCostItem;

    public ReportCreativeTrackInfo reportCreativeTrackInfo;

    public int roll_time;

    public BidResult bidResult;
}
