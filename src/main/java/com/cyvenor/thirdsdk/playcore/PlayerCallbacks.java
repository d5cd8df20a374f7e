package com.cyvenor.thirdsdk.playcore;

public class PlayerCallbacks {
}
