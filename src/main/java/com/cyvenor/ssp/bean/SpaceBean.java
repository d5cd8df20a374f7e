package com.cyvenor.ssp.bean;

public class SpaceBean {
}
