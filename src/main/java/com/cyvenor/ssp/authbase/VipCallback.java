package com.cyvenor.ssp.authbase;

public interface VipCallback {
}
