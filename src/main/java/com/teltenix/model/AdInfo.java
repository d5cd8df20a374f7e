package com.teltenix.model;

public class AdInfo {
}
