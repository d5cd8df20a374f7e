package com.cyvenor.ssp.play.playsdk;

public interface PlayListener {
}
