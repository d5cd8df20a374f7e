package com.teltenix.platform.loader;

public class AdsLoaderFactory {
}
