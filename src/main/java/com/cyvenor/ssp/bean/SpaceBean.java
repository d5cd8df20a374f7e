package com.cyvenor.ssp.bean;

import com.cyvenor.ssp.bean.config.SspSpaceConfig;

/** Answer of the space-config request: the space's settings in data. */
public class SpaceBean {
    public int code;
    public String msg;
    public SspSpaceConfig data;
}
