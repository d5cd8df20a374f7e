package com.teltenix.util;

public class AdUrlBuilder {
}
