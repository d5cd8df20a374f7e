package com.cyvenor.ssp.fragment;

public class BaseListFragment {
}
