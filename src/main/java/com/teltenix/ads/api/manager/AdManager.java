package com.teltenix.ads.api.manager;

public abstract class AdManager {
}
