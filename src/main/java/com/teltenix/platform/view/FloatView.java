package com.teltenix.platform.view;

public class FloatView {
}
