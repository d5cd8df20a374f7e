package com.cyvenor.ssp;

public interface AdControlListener {
}
