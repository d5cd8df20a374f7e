package com.teltenix.state;

public class AdStateManager {
}
