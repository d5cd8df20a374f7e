package com.cyvenor.ssp.bean.config;

public class ChannelConfig {
}
