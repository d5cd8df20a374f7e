package com.cyvenor.ssp.play;

public class PlayerCore {
}
