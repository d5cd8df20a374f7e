package com.teltenix.ssp;

public interface MediaListener {
}
