package com.cyvenor.ssp.feed.control;

public class ImmersionVideoController {
}
