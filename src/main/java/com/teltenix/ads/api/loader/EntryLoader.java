package com.teltenix.ads.api.loader;

public class EntryLoader {
}
