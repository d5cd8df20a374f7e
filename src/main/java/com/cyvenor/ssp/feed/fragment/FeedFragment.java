package com.cyvenor.ssp.feed.fragment;

public class FeedFragment {
}
