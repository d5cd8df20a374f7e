package com.cyvenor.ad;

public interface AdService {
}
