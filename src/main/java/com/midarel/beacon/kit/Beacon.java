/*
 * Plain data record of one beacon, whose public fields are filled by whatever reads the
 * advertisement. Proximity and moving state default to UNKNOWN, and energy saving to NONE, until
 * something sets them. MovingState maps the accelerometer number the beacon reports to a constant.
 */
package com.midarel.beacon.kit;

/** One beacon as read from its advertisement: iBeacon identity, sensor values and radio settings. */
public class Beacon {

    public enum Proximity {
        PROXIMITY_UNKNOWN, PROXIMITY_IMMEDIATE, PROXIMITY_NEAR, PROXIMITY_FAR
    }

    /** Accelerometer state the beacon reports. */
    public enum MovingState {
        DISABLED(0), STILL(1), MOVING(2), UNKNOWN(-1);

        private final int value;

        MovingState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear search over the constants; any number other than 0, 1 or 2 falls back to UNKNOWN.
         * For example, fromValue(5) and fromValue(-1) both give UNKNOWN.
         */
        public static MovingState fromValue(int value) {
            for (MovingState s : values()) {
                if (s.value == value) return s;
            }
            return UNKNOWN;
        }
    }

    public String mac;
    public int rssi;
    public double distance;
    public Proximity proximity = Proximity.PROXIMITY_UNKNOWN;
    public int measuredPower;
    public String uuid;
    public int major;
    public int minor;
    public String deviceId;
    public String model;
    public String firmwareVersion;
    public int battery;
    /** Degrees Celsius; null when the beacon has no sensor. */
    public Integer temperature;
    /** Volts; null when not reported. */
    public Double voltage;
    public int advertisingCount;
    public MovingState movingState = MovingState.UNKNOWN;
    /** dBm. */
    public int transmitPower;
    /** Milliseconds. */
    public int advertisingInterval;
    public BaseSettings settings;
    public BaseSettings.EnergySavingMode energySavingMode = BaseSettings.EnergySavingMode.NONE;
    public boolean bit7Flag;
    public boolean bit6Flag;
    public boolean bit5Flag;

    @Override
    public String toString() {
        // Prints only identity, signal and battery fields, so two beacons that differ only in
        // sensor values, settings or flags print alike.
        return "Beacon{mac=" + mac + ", uuid=" + uuid + ", major=" + major + ", minor=" + minor + ", deviceId=" + deviceId
                + ", rssi=" + rssi + ", distance=" + distance + ", battery=" + battery + "}";
    }
}
