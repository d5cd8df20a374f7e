package com.teltenix.bid;

public class TrackingEntry {
}
