package com.cyvenor.ssp.activity;

public class SspCommonWebActivity {
}
