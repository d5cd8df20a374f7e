package com.cyvenor.ad.view;

public class ExpandableVideoPlayer {
}
