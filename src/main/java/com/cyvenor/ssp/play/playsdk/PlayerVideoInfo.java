package com.cyvenor.ssp.play.playsdk;

public class PlayerVideoInfo {
}
