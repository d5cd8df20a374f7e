package com.cyvenor.ssp.immersion.listener;

public interface AutoPlayClickListener {
}
