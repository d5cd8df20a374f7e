package com.cyvenor.ssp.feed.control;

public class StandardVideoController {
}
