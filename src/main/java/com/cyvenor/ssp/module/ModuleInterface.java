package com.cyvenor.ssp.module;

/** A plug-in module (the downloader) the player asks for data about its tasks. */
public interface ModuleInterface {
    /** A task's value by key (videoId, definition, proxyUrl, checkFile, DATAOBJ, ...). */
    Object getModuleData(String key, String tid);

    boolean checkFile(String tid);

    void noticeModule(int what, String... values);

    int getConcurrentTaskCount(String key);
}
