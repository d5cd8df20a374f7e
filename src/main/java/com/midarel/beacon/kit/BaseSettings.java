/*
 * Holds two radio values of a beacon as plain mutable fields. EnergySavingMode tells whether the
 * beacon saves energy through a light sensor or not at all.
 */
package com.midarel.beacon.kit;

/** Radio settings of a beacon. */
public class BaseSettings {

    public enum EnergySavingMode {
        NONE, LIGHT_SENSOR
    }

    /**
     * Setters store any int as given, with no range check, and the value is 0 until set.
     */
    private int transmitPower;
    private int advertisingInterval;

    public int getTransmitPower() {
        return transmitPower;
    }

    public void setTransmitPower(int transmitPower) {
        this.transmitPower = transmitPower;
    }

    public int getAdvertisingInterval() {
        return advertisingInterval;
    }

    public void setAdvertisingInterval(int advertisingInterval) {
        this.advertisingInterval = advertisingInterval;
    }
}
