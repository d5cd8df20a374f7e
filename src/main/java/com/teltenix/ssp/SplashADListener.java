package com.teltenix.ssp;

public interface SplashADListener {
}
