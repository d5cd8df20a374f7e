package com.cyvenor.ssp;

public interface SourcePrepareListener {
}
