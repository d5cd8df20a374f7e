package com.teltenix.ssp;

public class AdError {
}
