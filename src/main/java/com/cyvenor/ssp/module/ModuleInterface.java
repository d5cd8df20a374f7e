package com.cyvenor.ssp.module;

public interface ModuleInterface {
}
