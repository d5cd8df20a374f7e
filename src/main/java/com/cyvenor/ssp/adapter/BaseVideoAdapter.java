package com.cyvenor.ssp.adapter;

public class BaseVideoAdapter {
}
