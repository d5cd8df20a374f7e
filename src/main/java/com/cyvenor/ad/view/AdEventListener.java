package com.cyvenor.ad.view;

public interface AdEventListener {
}
