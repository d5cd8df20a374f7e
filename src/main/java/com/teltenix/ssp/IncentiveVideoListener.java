package com.teltenix.ssp;

public interface IncentiveVideoListener {
}
