package com.teltenix.trace;

public class ExtraJson {
}
