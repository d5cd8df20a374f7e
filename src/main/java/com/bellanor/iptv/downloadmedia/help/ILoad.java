/*
 * Callback for a load, reporting a float progress value, success or failure.
 */
package com.bellanor.iptv.downloadmedia.help;

public interface ILoad {

    void progress(float progress);

    void success();

    void fail();
}
