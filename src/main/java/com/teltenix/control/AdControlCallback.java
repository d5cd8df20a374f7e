package com.teltenix.control;

public interface AdControlCallback {
}
