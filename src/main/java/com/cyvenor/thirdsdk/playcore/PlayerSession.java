package com.cyvenor.thirdsdk.playcore;

public class PlayerSession {
}
