package com.cyvenor.ad;

public class AdResult {
}
