package com.teltenix.ads.api.boot;

public interface LoaderInterface {
}
