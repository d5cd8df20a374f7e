package com.cyvenor.ssp.feed.viewcard;

public class FeedVideoView {
}
