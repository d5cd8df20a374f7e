package com.teltenix.config;

public class AdConfig {
}
