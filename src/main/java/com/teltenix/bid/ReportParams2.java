package com.teltenix.bid;

public class ReportParams2 {
}
