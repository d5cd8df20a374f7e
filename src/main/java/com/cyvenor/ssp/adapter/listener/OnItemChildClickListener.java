package com.cyvenor.ssp.adapter.listener;

public interface OnItemChildClickListener {
}
