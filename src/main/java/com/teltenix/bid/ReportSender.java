package com.teltenix.bid;

public class ReportSender {
}
