package com.teltenix.model;

public class AdResult {
}
