package com.teltenix.report;

public interface ReportListener {
}
