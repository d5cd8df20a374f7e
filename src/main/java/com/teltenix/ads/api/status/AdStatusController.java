package com.teltenix.ads.api.status;

public class AdStatusController {
}
