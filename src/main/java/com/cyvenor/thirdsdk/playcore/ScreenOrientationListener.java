package com.cyvenor.thirdsdk.playcore;

public interface ScreenOrientationListener {
}
