package com.cyvenor.ssp.net;

public class FeedBaseHttpParamas {
}
