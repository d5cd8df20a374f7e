package com.teltenix.control;

public class MidAdManager {
}
