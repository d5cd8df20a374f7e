package com.teltenix.util;

public class AuthKeyProvider {
}
