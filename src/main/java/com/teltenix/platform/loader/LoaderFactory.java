package com.teltenix.platform.loader;

public class LoaderFactory {
}
