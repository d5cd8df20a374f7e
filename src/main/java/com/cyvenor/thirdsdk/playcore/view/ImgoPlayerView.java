package com.cyvenor.thirdsdk.playcore.view;

public class ImgoPlayerView {
}
