package com.teltenix.config;

public class AdSwitch {
}
