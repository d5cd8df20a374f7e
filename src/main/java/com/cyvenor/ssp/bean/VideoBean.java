package com.cyvenor.ssp.bean;

public class VideoBean {
}
