package com.teltenix.ads.api.render;

public class AdWidgetInfo {
}
