package com.teltenix.util;

public class BlurUtil {
}
