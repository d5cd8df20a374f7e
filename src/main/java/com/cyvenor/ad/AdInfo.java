package com.cyvenor.ad;

public class AdInfo {
}
