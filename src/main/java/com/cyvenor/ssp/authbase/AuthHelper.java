package com.cyvenor.ssp.authbase;

public class AuthHelper {
}
