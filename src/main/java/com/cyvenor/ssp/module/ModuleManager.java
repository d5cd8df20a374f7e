package com.cyvenor.ssp.module;

public class ModuleManager {
}
