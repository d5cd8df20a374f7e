/*
 * Builds a raw BLE scan record by hand and checks what BeaconParser gives back: with an iBeacon
 * frame followed by a service-data frame, it yields a filled Beacon, and with only a flags
 * structure it yields null. The parser also receives three empty maps, new ones for each test.
 */
package com.midarel.beacon.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.junit.Test;

/** The beacon parser: an iBeacon advertisement with the sensor service frame becomes a Beacon. */
public class BeaconParserTest {

    /**
     * Two AD structures of 27 bytes each, 54 bytes in total; the first is the standard iBeacon
     * frame (manufacturer data, company 0x004C, type 0x02, 21 data bytes).
     */
    private static byte[] scanRecord(int model) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(26);
        out.write(0xFF);
        out.write(0x4C);
        out.write(0x00);
        out.write(0x02);
        out.write(0x15);
        for (int i = 0; i < 16; i++) out.write(0x10 + i);   // uuid
        out.write(0x00);
        out.write(0x07);                                     // major 7
        out.write(0x01);
        out.write(0x02);                                     // minor 258
        // Written as a byte, -59 is stored as 0xC5 and must come back signed as -59.
        out.write(-59);                                      // measured power
        // A service-data frame (AD type 0x16); bytes 6 to 11 and 23 to 26 are left zero.
        byte[] service = new byte[27];
        service[0] = 26;
        service[1] = 0x16;
        service[2] = (byte) 0xE7;
        service[3] = (byte) 0x80;
        service[4] = (byte) model;
        // The high and low nibbles of 0x10 are read as "1.0".
        service[5] = 0x10;                                   // firmware 1.0
        // Bytes 12 to 15 repeat the major 7 and minor 258 from the iBeacon frame.
        service[12] = 0x00;
        service[13] = 0x07;
        service[14] = 0x01;
        service[15] = 0x02;
        for (int i = 0; i < 6; i++) service[16 + i] = (byte) (0xA1 + i);
        service[22] = 88;                                    // battery
        out.write(service, 0, service.length);
        return out.toByteArray();
    }

    @Test
    public void parsesIBeaconWithServiceFrame() {
        // The rssi passed in, -59, equals the measured power in the record.
        BeaconParser parser = new BeaconParser("AA:BB:CC:DD:EE:FF", -59, scanRecord(0xA0),
                new HashMap<String, Beacon>(), new HashMap<String, Beacon>(), new HashMap<String, byte[]>());
        Beacon b = parser.parse();
        // The sixteen uuid bytes 0x10 to 0x1F are printed as uppercase hex in 8-4-4-4-12 groups.
        assertEquals("10111213-1415-1617-1819-1A1B1C1D1E1F", b.uuid);
        assertEquals(7, b.major);
        assertEquals(258, b.minor);
        assertEquals(-59, b.measuredPower);
        assertEquals(88, b.battery);
        assertEquals("A0", b.model);
        assertEquals("1.0", b.firmwareVersion);
        assertEquals("AA:BB:CC:DD:EE:FF", b.mac);
        assertEquals(1.0108, b.distance, 0.0001);
        assertEquals(Beacon.Proximity.PROXIMITY_NEAR, b.proximity);
        assertEquals(Beacon.MovingState.DISABLED, b.movingState);
    }

    @Test
    public void rejectsRecordWithoutBeaconFrames() {
        // Only a flags structure (length 2, type 0x01), with no iBeacon or service frame, so parse
        // returns null.
        byte[] notABeacon = {2, 0x01, 0x06};
        assertNull(new BeaconParser("m", -50, notABeacon, new HashMap<String, Beacon>(), new HashMap<String, Beacon>(),
                new HashMap<String, byte[]>()).parse());
    }
}
