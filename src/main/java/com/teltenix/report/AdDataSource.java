package com.teltenix.report;

public class AdDataSource {
}
