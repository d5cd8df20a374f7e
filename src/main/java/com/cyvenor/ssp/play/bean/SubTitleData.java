package com.cyvenor.ssp.play.bean;

public class SubTitleData {
}
