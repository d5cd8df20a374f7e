package com.teltenix.ads.api.manager;

public class ScreenController {
}
