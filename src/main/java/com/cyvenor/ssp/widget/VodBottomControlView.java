package com.cyvenor.ssp.widget;

public class VodBottomControlView {
}
