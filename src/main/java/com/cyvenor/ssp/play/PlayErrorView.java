package com.cyvenor.ssp.play;

public class PlayErrorView {
}
