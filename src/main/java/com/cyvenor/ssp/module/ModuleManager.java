/*
 * Keeps a single module slot, the downloader, in a process-wide instance. The slot is volatile so
 * a module set on one thread is seen by readers on others. The static helpers return null when no
 * module is set.
 */
package com.cyvenor.ssp.module;

/** The registered modules; "module_download" is the downloader. */
public class ModuleManager {

    public static final String MODULE_DOWNLOAD = "module_download";

    private static final ModuleManager INSTANCE = new ModuleManager();
    private volatile ModuleInterface moduleDownload;

    private ModuleManager() {
    }

    public static ModuleManager getInst() {
        return INSTANCE;
    }

    public void setModuleDownload(ModuleInterface module) {
        this.moduleDownload = module;
    }

    public ModuleInterface getModule(String name) {
        // Any name but MODULE_DOWNLOAD yields null.
        return MODULE_DOWNLOAD.equals(name) ? moduleDownload : null;
    }

    /** The module's value for a task, or null when the module is not there. */
    public static Object getModuleObjectInfo(String module, String key, String tid) {
        ModuleInterface m = INSTANCE.getModule(module);
        return m == null ? null : m.getModuleData(key, tid);
    }

    public static String getModuleStringInfo(String module, String key, String tid) {
        Object value = getModuleObjectInfo(module, key, tid);
        // A null value stays null instead of becoming the text "null".
        return value == null ? null : String.valueOf(value);
    }
}
