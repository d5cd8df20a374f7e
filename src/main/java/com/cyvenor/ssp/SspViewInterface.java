package com.cyvenor.ssp;

public interface SspViewInterface {
}
