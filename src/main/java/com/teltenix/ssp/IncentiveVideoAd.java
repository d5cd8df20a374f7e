package com.teltenix.ssp;

public class IncentiveVideoAd {
}
