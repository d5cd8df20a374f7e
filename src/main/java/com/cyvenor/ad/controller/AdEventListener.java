package com.cyvenor.ad.controller;

public interface AdEventListener {
}
