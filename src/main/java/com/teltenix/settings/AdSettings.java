package com.teltenix.settings;

public class AdSettings {
}
