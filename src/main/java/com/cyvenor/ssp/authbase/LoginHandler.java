package com.cyvenor.ssp.authbase;

public interface LoginHandler {
}
