package com.cyvenor.ssp;

public class DetailItem {
}
