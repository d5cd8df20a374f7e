package com.cyvenor.ssp.bean.config;

/** A space's settings from the server: whether its videos start by themselves (1), its ad space. */
public class SspSpaceConfig {
    public int autoPlay;
    public String adspaceId;
}
