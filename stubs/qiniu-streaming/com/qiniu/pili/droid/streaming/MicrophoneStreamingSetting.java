/* Stand-in for the Qiniu PLDroid media streaming SDK (no registry serves it): the microphone settings of a push
 * stream (kept, not applied: nothing is recorded here). */
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {

    private boolean bluetoothSCOEnabled;

    public void setBluetoothSCOEnabled(boolean enabled) {
        bluetoothSCOEnabled = enabled;
    }
}
