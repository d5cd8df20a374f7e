package com.cyvenor.thirdsdk.config;

public class ConfigUtil {
}
