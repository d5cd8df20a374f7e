package com.cyvenor.ssp.auth;

public class EntranceInfo {
}
