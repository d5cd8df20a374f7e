package com.teltenix.cache;

public class CacheManager {
}
