package com.cyvenor.ssp.control;

public class GestureVideoController {
}
