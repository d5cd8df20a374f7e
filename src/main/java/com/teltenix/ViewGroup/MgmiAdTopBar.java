package com.teltenix.ViewGroup;

public class MgmiAdTopBar {
}
