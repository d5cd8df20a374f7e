package com.cyvenor.ssp;

public interface MgSspLoginStatusReceiver {
}
