package com.teltenix.ads.api.render;

public interface RenderListener {
}
