package com.cyvenor.ssp.playdetail;

public class SspPlayDetailAdapter {
}
