package com.teltenix.ads.api.util;

public class AdUrlResolver {
}
