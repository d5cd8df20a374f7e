package com.teltenix.cache;

public class ResourceCache {
}
