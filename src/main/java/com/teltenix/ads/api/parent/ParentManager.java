package com.teltenix.ads.api.parent;

public interface ParentManager {
}
