package com.teltenix.ssp;

public class BidInfo {
}
