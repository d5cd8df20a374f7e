package com.teltenix.request;

public class AdAuthHolder {
}
