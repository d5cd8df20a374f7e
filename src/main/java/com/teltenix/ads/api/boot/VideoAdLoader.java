package com.teltenix.ads.api.boot;

public class VideoAdLoader {
}
