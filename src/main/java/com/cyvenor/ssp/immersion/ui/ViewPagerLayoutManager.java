package com.cyvenor.ssp.immersion.ui;

public class ViewPagerLayoutManager {
}
