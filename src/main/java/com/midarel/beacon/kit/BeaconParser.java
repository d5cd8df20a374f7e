/*
 * Turns one Bluetooth LE scan record into a Beacon, or null when the record does not match a
 * supported layout. The raw bytes are split into length-prefixed AD structures. Those structures
 * are sorted into a FrameSet with up to three frame kinds, and buildBeacon picks one of three
 * decoders based on which kinds are present. Some devices send their data as two halves in
 * separate advertisements. The halves are joined by deviceId through the beaconCache and
 * pendingBeacons maps, which the caller supplies so that every parser instance sees them. After
 * decoding, buildBeacon adds rssi, estimated distance, proximity and mac.
 */
package com.midarel.beacon.kit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class BeaconParser {

    /**
     * Scan result for the one record this instance parses; set once by the constructor and read by
     * parse and buildBeacon.
     */
    private String mac;
    private int rssi;
    private byte[] scanRecord;

    /**
     * Holds the 0x41 half of a split frame, written by parseEncryptedFrame when its partner is not
     * yet in pendingBeacons. parsePlainFrame reads it when the matching 0x42 half arrives.
     */
    private final Map<String, Beacon> beaconCache;
    /**
     * Holds the 0x42 half of a split frame, written by parsePlainFrame when its partner is not yet
     * in beaconCache. parseEncryptedFrame reads it when the matching 0x41 half arrives.
     */
    private final Map<String, Beacon> pendingBeacons;
    /**
     * Maps the hex string of a two-byte id to key bytes. Only entries exactly 14 bytes long are
     * used; any other length makes the keyed branches return null.
     */
    private HashMap<String, byte[]> keyTable;

    /**
     * Stores references only, so the two maps stay shared with the caller. That sharing is what
     * lets a half stored by one parser be merged by a later parser built for another record.
     */
    public BeaconParser(String mac, int rssi, byte[] scanRecord,final Map<String, Beacon> beaconCache,final Map<String, Beacon> pendingBeacons, HashMap<String, byte[]> keyTable) {
        this.mac = mac;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.beaconCache = beaconCache;
        this.pendingBeacons = pendingBeacons;
        this.keyTable = keyTable;

    }


    /**
     * Returns null for a null or empty record, for a record with no supported frame combination,
     * when a check fails, and when a split frame's first half has only been cached.
     */
    public Beacon parse() {
        //分离原始数据
        FrameSet frames = parseAdvertisement(scanRecord);
        return buildBeacon(frames);
    }



    /**
     * Dispatches on which frames are present. Manufacturer plus service data goes to
     * parseIBeaconFrame, and any encrypted frame is then ignored. Manufacturer plus encrypted goes
     * to parseEncryptedFrame. Encrypted alone goes to parsePlainFrame. A service data frame alone
     * gives null.
     */
    private Beacon buildBeacon(FrameSet frames) {
        Beacon newBeacon = null;

        // A null FrameSet means the record was null or yielded no AD structures; newBeacon then
        // stays null and the method returns null.
        if (frames != null) {
            if (frames.manufacturerFrame != null) {//有制造商帧
                if (frames.serviceDataFrame != null) {//有业务数据帧--解析IBeacon
                    newBeacon = parseIBeaconFrame(frames);
                } else {//没有业务数据帧
                    if (frames.encryptedFrame == null) {//没有加密帧--异常数据帧
                        return null;
                    }
                    newBeacon = parseEncryptedFrame(frames);//没有业务数据帧，有加密帧
                }
            } else {//没有制造商帧--可能有加密帧
                if (frames.encryptedFrame == null) {//没有加密帧--异常数据帧
                    return null;
                }
                newBeacon = parsePlainFrame(frames);//没有制造商帧有加密帧
            }

        }
        // Common fields are filled only after a decoder succeeds. Example: measuredPower -59 and
        // rssi -70 give ratio 1.1864, which estimateDistance turns into about 3.47, and
        // toProximity rates that as NEAR.
        if (newBeacon != null) {//解析有结果--再组装基本数据
            newBeacon.rssi = rssi;
            newBeacon.distance = estimateDistance(newBeacon.measuredPower, (double) rssi);
            newBeacon.proximity = toProximity(newBeacon.distance);
            newBeacon.mac = mac;
        }
        return newBeacon;
    }

    /**
     * Needs a manufacturer frame of at least 27 bytes and an encrypted frame. The manufacturer
     * frame gives measuredPower and the UUID. The encrypted frame's byte 6 then selects subtype
     * 0x40, 0x30 or 0x10; any other subtype gives null.
     */
    private Beacon parseEncryptedFrame(FrameSet frames) {
        Beacon beacon = null;
        // The 27-byte minimum covers the highest index read, byte 26, which holds measured power.
        if (frames == null || frames.manufacturerFrame == null || frames.encryptedFrame == null
                || frames.manufacturerFrame.length < 27) {
            return null;
        } else {//有制造商帧，和加密帧
            beacon = new Beacon();
            //不是iBeacon
            if ((frames.manufacturerFrame[2] & 0xFF) != 0x4C || (frames.manufacturerFrame[3] & 0xFF) != 0x00
                    || (frames.manufacturerFrame[4] & 0xFF) != 0x02 || (frames.manufacturerFrame[5] & 0xFF) != 0x15) {
                return null;
            }
            //measure power
            beacon.measuredPower = frames.manufacturerFrame[26];
            //uuid
            byte[] uuid = new byte[16];
            // UUID bytes 6 to 21 are turned into hex and cut 8-4-4-4-12. The substring calls need
            // a 32-character hex string.
            System.arraycopy(frames.manufacturerFrame, 6, uuid, 0, 16);
            String hex = BeaconUtils.toHex(uuid);
            String uuidStr = (hex.substring(0, 8) + "-" +
                    hex.substring(8, 12) + "-" +
                    hex.substring(12, 16) + "-" +
                    hex.substring(16, 20) + "-" +
                    hex.substring(20, 32)).toUpperCase();
            beacon.uuid = uuidStr;

            // classifyFrames already checked bytes 2 and 3, so in practice only a frame shorter
            // than 7 bytes lands here. The partly filled iBeacon result is still returned, not
            // null.
            if (frames.encryptedFrame.length < 7
                    || (frames.encryptedFrame[2] & 0xFF) != 0xE7 || (frames.encryptedFrame[3] & 0xFF) != 0x81) {
                //帧头不符--只返回已解析的iBeacon数据
                return beacon;
            }
            //model
            beacon.model = Integer.toHexString((frames.encryptedFrame[4] & 0xFF)).toUpperCase();
            //firmware
            int version = frames.encryptedFrame[5] & 0xFF;
            // Byte 5 is read as two hex nibbles; for example 0x30 becomes "3.0", which the model
            // and firmware gates below compare against.
            beacon.firmwareVersion = toFirmwareVersion(version);
            // Mask 0x70 keeps bits 4 to 6 only, so a byte 6 of 0x41 falls in case 0x40 and 0x35
            // falls in case 0x30.
            int k = frames.encryptedFrame[6] & 0x70;
            switch (k) {
                // This half carries the encrypted device block and must be merged with the 0x42
                // half that parsePlainFrame decodes. The length of 27 covers ciphertext bytes 11
                // to 26.
                case 0x40: {//0x40：加密数据，需与另一类帧合并
                    if (frames.encryptedFrame.length < 27) {
                        return null;
                    }
                    // The exact value 0x41 separates this half from the 0x42 half, which shares
                    // the same masked case.
                    if ((frames.encryptedFrame[6] & 0xFF) != 0x41) {
                        return null;
                    }
                    // The nested conditions let through only model B0 or C0 with firmware "3.0";
                    // any other pair returns null.
                    if ((!beacon.model.equals("B0")) || (!beacon.firmwareVersion.equals("3.0"))){
                        if ((!beacon.model.equals("C0")) || (!beacon.firmwareVersion.equals("3.0"))){
                            return null;
                        }
                    }
                    // Bytes 9 and 10 become the last two key bytes, so both being zero means no
                    // key and the frame is dropped.
                    if ((frames.encryptedFrame[9] & 0xFF) == 0 && (frames.encryptedFrame[10] & 0xFF) == 0) {
                        return null;
                    }
                    //取出 byte7 byte8
                    byte[] masterId = new byte[2];
                    // Bytes 7 and 8 are the lookup id for keyTable.
                    System.arraycopy(frames.encryptedFrame, 7, masterId, 0, 2);
                    //从秘钥表取key
                    byte[] keyByte = lookupKey(masterId, keyTable);
                    //长度不为14时，不解析
                    if (keyByte != null && keyByte.length == 14) {
                        byte[] deviceInfoCiphertext = new byte[16];
                        // Ciphertext is frame bytes 11 to 26, which is why the 27-byte length
                        // check is needed.
                        System.arraycopy(frames.encryptedFrame, 11, deviceInfoCiphertext, 0, 16);//取16字节
                        byte[] deviceInfoKeyBytes = new byte[16];//16字节
                        System.arraycopy(keyByte, 0, deviceInfoKeyBytes, 0, keyByte.length);//复制14字节秘钥
                        System.arraycopy(frames.encryptedFrame, 9, deviceInfoKeyBytes, 14, 2);
                        // Reads below go up to index 15 of the result, which holds the check byte.
                        byte[] deviceInfoPlaintext = BeaconUtils.decrypt(deviceInfoCiphertext, deviceInfoKeyBytes);
                        //id
                        byte[] id = new byte[3];
                        System.arraycopy(deviceInfoPlaintext, 0, id, 0, 3);
                        // A 3-byte id gets the fixed prefix in toIdString, so it matches the
                        // 12-character form of 6-byte ids.
                        beacon.deviceId = toIdString(id);

                        // Major and minor are big-endian; for example bytes 0x01 0x2C give 300.
                        beacon.major = (deviceInfoPlaintext[6] & 0xFF) << 8 | (deviceInfoPlaintext[7] & 0xFF);
                        beacon.minor = (deviceInfoPlaintext[8] & 0xFF) << 8 | (deviceInfoPlaintext[9] & 0xFF);
                        beacon.battery = deviceInfoPlaintext[10] & 0xFF;

                        // Plaintext byte 11 packs power index (high nibble) and interval index
                        // (low nibble); byte 12 holds the three flag bits.
                        RadioSettings settings = parseSettings(deviceInfoPlaintext[11], deviceInfoPlaintext[12]);
                        BaseSettings baseSettings = new BaseSettings();
                        baseSettings.setTransmitPower(BeaconUtils.toTransmitPower(settings.powerIndex));
                        // The same converted power and interval are stored both in BaseSettings
                        // and directly on the beacon.
                        beacon.transmitPower = BeaconUtils.toTransmitPower(settings.powerIndex);
                        baseSettings.setAdvertisingInterval(BeaconUtils.toAdvertisingInterval(settings.intervalIndex));
                        beacon.advertisingInterval = BeaconUtils.toAdvertisingInterval(settings.intervalIndex);
                        beacon.settings = baseSettings;
                        beacon.bit7Flag = settings.bit7Flag;
                        beacon.bit6Flag = settings.bit6Flag;
                        beacon.bit5Flag = settings.bit5Flag;
                        beacon.energySavingMode = toEnergySavingMode(beacon.bit5Flag);
                        //数据校验
                        int hash = CRC8.compute(id);
                        int check = deviceInfoPlaintext[15] & 0xFF;
                        if (check != hash) {
                            //校验失败
                            return null;
                        }
                        //合并数据
                        synchronized (pendingBeacons) {
                            Beacon temp = pendingBeacons.get(beacon.deviceId);
                            if (temp == null) {//另一类帧尚未收到--先缓存
                                beaconCache.put(beacon.deviceId, beacon);
                                return null;
                            }
                            // Values from the 0x42 half replace this half's battery, environment,
                            // count, moving state and measured power. Only uuid, major, minor and
                            // settings come from this half, and the merged measured power drives
                            // the distance estimate.
                            beacon.deviceId = temp.deviceId;
                            beacon.battery = temp.battery;
                            beacon.temperature = temp.temperature;
                            beacon.voltage = temp.voltage;
                            beacon.advertisingCount = temp.advertisingCount;
                            beacon.movingState = temp.movingState;

                           beacon.measuredPower = temp.measuredPower;
                        }

                    } else {
                        return null;
                    }
                    break;
                }
                // Unencrypted layout: id at bytes 7 to 9, major 13 to 14, minor 15 to 16, battery
                // 17, settings 18 to 19, temperature 20, voltage 21 to 22, count 23 to 24, motion
                // 25. The 26-byte minimum covers byte 25; bytes 10 to 12 are not read.
                case 0x30: {//0x30：明文动静态数据
                    if (frames.encryptedFrame.length < 26) {
                        return null;
                    }
                    if ((!beacon.model.equals("B0")) || (!beacon.firmwareVersion.equals("3.0"))){
                        if ((!beacon.model.equals("C0")) || (!beacon.firmwareVersion.equals("3.0"))){
                            return null;
                        }
                    }

                    byte[] id = new byte[3];
                    System.arraycopy(frames.encryptedFrame, 7, id, 0, 3);
                    beacon.deviceId = toIdString(id);

                    beacon.major = (frames.encryptedFrame[13] & 0xFF) << 8 | (frames.encryptedFrame[14] & 0xFF);
                    beacon.minor = (frames.encryptedFrame[15] & 0xFF) << 8 | (frames.encryptedFrame[16] & 0xFF);
                    beacon.battery = frames.encryptedFrame[17] & 0xFF;
                    RadioSettings settings = this.parseSettings(frames.encryptedFrame[18], frames.encryptedFrame[19]);
                    BaseSettings baseSettings = new BaseSettings();
                    baseSettings.setTransmitPower(BeaconUtils.toTransmitPower(settings.powerIndex));
                    beacon.transmitPower = BeaconUtils.toTransmitPower(settings.powerIndex);
                    baseSettings.setAdvertisingInterval(BeaconUtils.toAdvertisingInterval(settings.intervalIndex));
                    beacon.advertisingInterval = BeaconUtils.toAdvertisingInterval(settings.intervalIndex);
                    beacon.settings = baseSettings;
                    beacon.bit7Flag = settings.bit7Flag;
                    beacon.bit6Flag = settings.bit6Flag;
                    beacon.bit5Flag = settings.bit5Flag;
                    beacon.energySavingMode = toEnergySavingMode(beacon.bit5Flag);

                    beacon.temperature = decodeTemperature(frames.encryptedFrame[20]);
                    beacon.voltage = decodeFloatField(frames.encryptedFrame[21], frames.encryptedFrame[22]);
                    // The count is little-endian, unlike major and minor; for example 0x10 0x02
                    // gives 16 + 512 = 528.
                    beacon.advertisingCount = ((frames.encryptedFrame[23] & 0xFF)) + ((frames.encryptedFrame[24] & 0xFF) << 8);
                    beacon.movingState = this.decodeMovingState(frames.encryptedFrame[25]);
                    break;
                }
                // The 11-byte minimum only covers bytes 9 and 10, which pick the keyed or keyless
                // branch; each branch then checks its own length.
                case 0x10: {//0x10：有秘钥 & 无秘钥
                    if (frames.encryptedFrame.length < 11) {
                        return null;
                    }
                    if ((!beacon.model.equals("B0")) || (!beacon.firmwareVersion.equals("3.0"))){
                        if ((!beacon.model.equals("C0")) || (!beacon.firmwareVersion.equals("3.0"))){
                            return null;
                        }
                    }

                    //byte9 byte10 不全为0时有秘钥
                    if (!((frames.encryptedFrame[9] & 0xFF) == 0 && (frames.encryptedFrame[10] & 0xFF) == 0)) {//有秘钥
                        // The keyed branch reads ciphertext bytes 11 to 26, so it needs 27 bytes.
                        if (frames.encryptedFrame.length < 27) {
                            return null;
                        }
                        //取出 byte7 byte8
                        byte[] masterId = new byte[2];
                        System.arraycopy(frames.encryptedFrame, 7, masterId, 0, 2);
                        //从秘钥表取key
                        byte[] keyByte = lookupKey(masterId,keyTable);
                        //长度不为14时，不解析
                        if (keyByte != null && keyByte.length == 14) {
                            byte[] deviceInfoCiphertext = new byte[16];
                            System.arraycopy(frames.encryptedFrame, 11, deviceInfoCiphertext, 0, 16);//取16字节
                            byte[] deviceInfoKeyBytes = new byte[16];//16字节
                            System.arraycopy(keyByte, 0, deviceInfoKeyBytes, 0, keyByte.length);//复制14字节秘钥
                            System.arraycopy(frames.encryptedFrame, 9, deviceInfoKeyBytes, 14, 2);
                            byte[] deviceInfoPlaintext = BeaconUtils.decrypt(deviceInfoCiphertext, deviceInfoKeyBytes);
                            //id
                            byte[] id = new byte[3];
                            System.arraycopy(deviceInfoPlaintext, 0, id, 0, 3);
                            beacon.deviceId = toIdString(id);

                            beacon.major = (deviceInfoPlaintext[6] & 0xFF) << 8 | (deviceInfoPlaintext[7] & 0xFF);
                            beacon.minor = (deviceInfoPlaintext[8] & 0xFF) << 8 | (deviceInfoPlaintext[9] & 0xFF);
                            beacon.battery = deviceInfoPlaintext[10] & 0xFF;

                            RadioSettings settings = parseSettings(deviceInfoPlaintext[11], deviceInfoPlaintext[12]);
                            BaseSettings baseSettings = new BaseSettings();
                            baseSettings.setTransmitPower(BeaconUtils.toTransmitPower(settings.powerIndex));
                            beacon.transmitPower = BeaconUtils.toTransmitPower(settings.powerIndex);
                            baseSettings.setAdvertisingInterval(BeaconUtils.toAdvertisingInterval(settings.intervalIndex));
                            beacon.advertisingInterval = BeaconUtils.toAdvertisingInterval(settings.intervalIndex);
                            beacon.settings = baseSettings;
                            beacon.bit7Flag = settings.bit7Flag;
                            beacon.bit6Flag = settings.bit6Flag;
                            beacon.bit5Flag = settings.bit5Flag;
                            beacon.energySavingMode = toEnergySavingMode(beacon.bit5Flag);

                            // This layout has no count or motion, so fixed defaults are set;
                            // temperature and voltage stay unset.
                            beacon.movingState = Beacon.MovingState.DISABLED;
                            beacon.advertisingCount = 0;

                            //数据校验
                            int hash = CRC8.compute(id);
                            int check = deviceInfoPlaintext[15] & 0xFF;
                            if (check != hash) {
                                //校验失败
                                return null;
                            }

                        } else {
                            return null;
                        }
                    } else {//无秘钥
                        // Keyless layout: id at bytes 11 to 13, major 17 to 18, minor 19 to 20,
                        // battery 21, settings 22 to 23. The 24-byte minimum covers byte 23.
                        if (frames.encryptedFrame.length < 24) {
                            return null;
                        }
                        byte[] id = new byte[3];
                        System.arraycopy(frames.encryptedFrame, 11, id, 0, 3);
                        beacon.deviceId = toIdString(id);

                        beacon.major = (frames.encryptedFrame[17] & 0xFF) << 8 | (frames.encryptedFrame[18] & 0xFF);
                        beacon.minor = (frames.encryptedFrame[19] & 0xFF) << 8 | (frames.encryptedFrame[20] & 0xFF);
                        beacon.battery = frames.encryptedFrame[21] & 0xFF;
                        RadioSettings settings = this.parseSettings(frames.encryptedFrame[22], frames.encryptedFrame[23]);
                        BaseSettings baseSettings = new BaseSettings();
                        baseSettings.setTransmitPower(BeaconUtils.toTransmitPower(settings.powerIndex));
                        beacon.transmitPower = BeaconUtils.toTransmitPower(settings.powerIndex);
                        baseSettings.setAdvertisingInterval(BeaconUtils.toAdvertisingInterval(settings.intervalIndex));
                        beacon.advertisingInterval = BeaconUtils.toAdvertisingInterval(settings.intervalIndex);
                        beacon.settings = baseSettings;
                        beacon.bit7Flag = settings.bit7Flag;
                        beacon.bit6Flag = settings.bit6Flag;
                        beacon.bit5Flag = settings.bit5Flag;
                        beacon.energySavingMode = toEnergySavingMode(beacon.bit5Flag);

                        beacon.movingState = Beacon.MovingState.DISABLED;
                        beacon.advertisingCount = 0;
                    }
                    break;
                }
                // Subtypes other than 0x40, 0x30 and 0x10, such as 0x20 which only parsePlainFrame
                // handles, are rejected.
                default:
                    return null;
            }
        }
        return beacon;
    }

    /**
     * Handles an encrypted frame with no manufacturer frame, so there is no UUID. A frame shorter
     * than 7 bytes gives an empty Beacon rather than null, and buildBeacon still adds rssi,
     * distance and mac to it.
     */
    private Beacon parsePlainFrame(FrameSet frames) {
        Beacon beacon = null;
        if (frames == null ||  frames.encryptedFrame == null) {
            return null;
        } else {//只有加密帧
            beacon = new Beacon();
            if (frames.encryptedFrame.length < 7
                    || (frames.encryptedFrame[2] & 0xFF) != 0xE7 || (frames.encryptedFrame[3] & 0xFF) != 0x81) {
                //帧头不符--返回空beacon
                return beacon;
            }
            //model
            beacon.model = Integer.toHexString((frames.encryptedFrame[4] & 0xFF)).toUpperCase();
            //firmware
            int version = frames.encryptedFrame[5] & 0xFF;
            beacon.firmwareVersion = toFirmwareVersion(version);
            // The same bit 4 to 6 mask as parseEncryptedFrame, but here only 0x20 and 0x40 are
            // accepted.
            int k = frames.encryptedFrame[6] & 0x70;
            switch (k) {
                // Both branches here omit major and minor, unlike case 0x10 in
                // parseEncryptedFrame.
                case 0x20: {//0x20：有秘钥 & 无秘钥
                    if (frames.encryptedFrame.length < 11) {
                        return null;
                    }
                    if ((!beacon.model.equals("B0")) || (!beacon.firmwareVersion.equals("3.0"))){
                        if ((!beacon.model.equals("C0")) || (!beacon.firmwareVersion.equals("3.0"))){
                            return null;
                        }
                    }

                    // Keyless layout: id at bytes 11 to 13, battery 14, settings 15 to 16,
                    // temperature 17, voltage 18 to 19, count 20 to 21, motion 22, measured power
                    // 23. The 24-byte minimum covers byte 23.
                    if ((frames.encryptedFrame[9] & 0xFF) == 0 && (frames.encryptedFrame[10] & 0xFF) == 0) {//无秘钥
                        if (frames.encryptedFrame.length < 24) {
                            return null;
                        }

                        byte[] id = new byte[3];
                        System.arraycopy(frames.encryptedFrame, 11, id, 0, 3);
                        beacon.deviceId = toIdString(id);

                        beacon.battery = frames.encryptedFrame[14] & 0xFF;

                        RadioSettings settings = this.parseSettings(frames.encryptedFrame[15], frames.encryptedFrame[16]);
                        BaseSettings baseSettings = new BaseSettings();
                        baseSettings.setTransmitPower(BeaconUtils.toTransmitPower(settings.powerIndex));
                        beacon.transmitPower = BeaconUtils.toTransmitPower(settings.powerIndex);
                        baseSettings.setAdvertisingInterval(BeaconUtils.toAdvertisingInterval(settings.intervalIndex));
                        beacon.advertisingInterval = BeaconUtils.toAdvertisingInterval(settings.intervalIndex);
                        beacon.settings = baseSettings;
                        beacon.bit7Flag = settings.bit7Flag;
                        beacon.bit6Flag = settings.bit6Flag;
                        beacon.bit5Flag = settings.bit5Flag;
                        beacon.energySavingMode = toEnergySavingMode(beacon.bit5Flag);

                        beacon.temperature = decodeTemperature(frames.encryptedFrame[17]);

                        beacon.voltage = decodeFloatField(frames.encryptedFrame[18], frames.encryptedFrame[19]);
                        beacon.advertisingCount = (frames.encryptedFrame[20] & 0xFF) + ((frames.encryptedFrame[21] & 0xFF) << 8);

                        beacon.movingState = decodeMovingState(frames.encryptedFrame[22]);

                        // This signed byte is the only measured power this beacon has, and
                        // buildBeacon uses it for distance.
                        beacon.measuredPower = frames.encryptedFrame[23];

                    }else {//有秘钥
                        // Bytes 7 and 8 pick the key. The id variable is then reused to hold the
                        // three decrypted id bytes.
                        if (frames.encryptedFrame.length < 27) {
                            return null;
                        }
                        byte[] id = new byte[2];
                        System.arraycopy(frames.encryptedFrame, 7, id, 0, 2);
                        //从秘钥表取key
                        byte[] keyByte = lookupKey(id,keyTable);
                        //长度不为14时，不解析
                        if (keyByte != null && keyByte.length == 14) {
                            byte[] deviceInfoCiphertext = new byte[16];
                            System.arraycopy(frames.encryptedFrame, 11, deviceInfoCiphertext, 0, 16);//取16字节
                            byte[] deviceInfoKeyBytes = new byte[16];//16字节
                            System.arraycopy(keyByte, 0, deviceInfoKeyBytes, 0, keyByte.length);//复制14字节秘钥
                            System.arraycopy(frames.encryptedFrame, 9, deviceInfoKeyBytes, 14, 2);
                            byte[] deviceInfoPlaintext = BeaconUtils.decrypt(deviceInfoCiphertext, deviceInfoKeyBytes);
                            //id
                            id = new byte[3];
                            System.arraycopy(deviceInfoPlaintext, 0, id, 0, 3);
                            beacon.deviceId = toIdString(id);

                            // Plaintext layout: id at bytes 0 to 2, battery 3, settings 4 to 5,
                            // temperature 6, voltage 7 to 8, count 9 to 10, motion 11, measured
                            // power 12, check byte 15. Bytes 13 and 14 are not read.
                            beacon.battery = deviceInfoPlaintext[3] & 0xFF;

                            RadioSettings settings = this.parseSettings(deviceInfoPlaintext[4], deviceInfoPlaintext[5]);
                            BaseSettings baseSettings = new BaseSettings();
                            baseSettings.setTransmitPower(BeaconUtils.toTransmitPower(settings.powerIndex));
                            beacon.transmitPower = BeaconUtils.toTransmitPower(settings.powerIndex);
                            baseSettings.setAdvertisingInterval(BeaconUtils.toAdvertisingInterval(settings.intervalIndex));
                            beacon.advertisingInterval = BeaconUtils.toAdvertisingInterval(settings.intervalIndex);
                            beacon.settings = baseSettings;
                            beacon.bit7Flag = settings.bit7Flag;
                            beacon.bit6Flag = settings.bit6Flag;
                            beacon.bit5Flag = settings.bit5Flag;
                            beacon.energySavingMode = toEnergySavingMode(beacon.bit5Flag);

                            beacon.temperature = decodeTemperature(deviceInfoPlaintext[6]);
                            beacon.voltage = decodeFloatField(deviceInfoPlaintext[7], deviceInfoPlaintext[8]);

                            beacon.advertisingCount = (deviceInfoPlaintext[9] & 0xFF) + ((deviceInfoPlaintext[10] & 0xFF) << 8);

                            beacon.movingState = decodeMovingState(deviceInfoPlaintext[11]);

                            beacon.measuredPower = deviceInfoPlaintext[12];

                            //数据校验
                            int hash = CRC8.compute(id);
                            int check = deviceInfoPlaintext[15] & 0xFF;
                            if (check != hash) {
                                //校验失败
                                return null;
                            }
                        } else {
                            return null;
                        }
                    }
                    break;
                }
                // This is the 0x42 half that pairs with parseEncryptedFrame's 0x41 half; its
                // plaintext layout matches the keyed 0x20 branch above.
                case 0x40: {//0x40：加密数据，需与另一类帧合并
                    if (frames.encryptedFrame.length < 27) {
                        return null;
                    }
                    if ((frames.encryptedFrame[6] & 0xFF) != 0x42) {
                        return null;
                    }
                    if ((!beacon.model.equals("B0")) || (!beacon.firmwareVersion.equals("3.0"))){
                        if ((!beacon.model.equals("C0")) || (!beacon.firmwareVersion.equals("3.0"))){
                            return null;
                        }
                    }

                    // With no key bytes this half cannot be decrypted, so it is dropped, not
                    // cached.
                    if ((frames.encryptedFrame[9] & 0xFF) == 0 && (frames.encryptedFrame[10] & 0xFF) == 0) {//无秘钥不解析
                        return null;
                    }

                    byte[] id = new byte[2];
                    System.arraycopy(frames.encryptedFrame, 7, id, 0, 2);
                    //从秘钥表取key
                    byte[] keyByte = lookupKey(id,keyTable);
                    //长度不为14时，不解析
                    if (keyByte != null && keyByte.length == 14) {
                        byte[] deviceInfoCiphertext = new byte[16];
                        System.arraycopy(frames.encryptedFrame, 11, deviceInfoCiphertext, 0, 16);//取16字节
                        byte[] deviceInfoKeyBytes = new byte[16];//16字节
                        System.arraycopy(keyByte, 0, deviceInfoKeyBytes, 0, keyByte.length);//复制14字节秘钥
                        System.arraycopy(frames.encryptedFrame, 9, deviceInfoKeyBytes, 14, 2);
                        byte[] deviceInfoPlaintext = BeaconUtils.decrypt(deviceInfoCiphertext, deviceInfoKeyBytes);
                        //id
                        id = new byte[3];
                        System.arraycopy(deviceInfoPlaintext, 0, id, 0, 3);
                        beacon.deviceId = toIdString(id);

                        beacon.battery = deviceInfoPlaintext[3] & 0xFF;

                        RadioSettings settings = this.parseSettings(deviceInfoPlaintext[4], deviceInfoPlaintext[5]);
                        BaseSettings baseSettings = new BaseSettings();
                        baseSettings.setTransmitPower(BeaconUtils.toTransmitPower(settings.powerIndex));
                        beacon.transmitPower = BeaconUtils.toTransmitPower(settings.powerIndex);
                        baseSettings.setAdvertisingInterval(BeaconUtils.toAdvertisingInterval(settings.intervalIndex));
                        beacon.advertisingInterval = BeaconUtils.toAdvertisingInterval(settings.intervalIndex);
                        beacon.settings = baseSettings;
                        beacon.bit7Flag = settings.bit7Flag;
                        beacon.bit6Flag = settings.bit6Flag;
                        beacon.bit5Flag = settings.bit5Flag;
                        beacon.energySavingMode = toEnergySavingMode(beacon.bit5Flag);

                        beacon.temperature = decodeTemperature(deviceInfoPlaintext[6]);
                        beacon.voltage = decodeFloatField(deviceInfoPlaintext[7], deviceInfoPlaintext[8]);

                        beacon.advertisingCount = (deviceInfoPlaintext[9] & 0xFF) + ((deviceInfoPlaintext[10] & 0xFF) << 8);

                        beacon.movingState = decodeMovingState(deviceInfoPlaintext[11]);

                        beacon.measuredPower = deviceInfoPlaintext[12];

                        //数据校验
                        int hash = CRC8.compute(id);
                        int check = deviceInfoPlaintext[15] & 0xFF;
                        if (check != hash) {
                            //校验失败
                            return null;
                        }
                        //合并数据
                        synchronized (beaconCache) {
                            Beacon temp = beaconCache.get(beacon.deviceId);
                            if (temp == null) {//缓存表里没有该beacon--先缓存
                                pendingBeacons.put(beacon.deviceId, beacon);
                                return null;
                            }
                            beacon.deviceId = temp.deviceId;
                            beacon.major = temp.major;
                            beacon.minor = temp.minor;
                            beacon.uuid = temp.uuid;
                            beacon.battery = temp.battery;
                        }

                    } else {
                        return null;
                    }
                    break;
                }
                default:
                    return null;
            }
        }
        return beacon;
    }

    //解析beacon
    private Beacon parseIBeaconFrame(FrameSet frames) {
        Beacon beacon = null;
        if (frames == null || frames.manufacturerFrame == null || frames.serviceDataFrame == null
                || frames.manufacturerFrame.length < 27) {
            return null;
        } else {//有制造商帧，和业务数据帧
            beacon = new Beacon();
            //不是iBeacon
            if ((frames.manufacturerFrame[2] & 0xFF) != 0x4C || (frames.manufacturerFrame[3] & 0xFF) != 0x00
                    || (frames.manufacturerFrame[4] & 0xFF) != 0x02 || (frames.manufacturerFrame[5] & 0xFF) != 0x15) {
                return null;
            }
            //measure power
            beacon.measuredPower = frames.manufacturerFrame[26];
            //uuid
            byte[] uuid = new byte[16];
            System.arraycopy(frames.manufacturerFrame, 6, uuid, 0, 16);
            String hex = BeaconUtils.toHex(uuid);
            String uuidStr = (hex.substring(0, 8) + "-" +
                    hex.substring(8, 12) + "-" +
                    hex.substring(12, 16) + "-" +
                    hex.substring(16, 20) + "-" +
                    hex.substring(20, 32)).toUpperCase();
            beacon.uuid = uuidStr;
            //service data
            if ((frames.serviceDataFrame.length != 27 && frames.serviceDataFrame.length != 31)
                    || (frames.serviceDataFrame[2] & 0xFF) != 0xE7 || (frames.serviceDataFrame[3] & 0xFF) != 0x80) {
                return null;
            }
            //model
            beacon.model = Integer.toHexString((frames.serviceDataFrame[4] & 0xFF)).toUpperCase();
            //firmware
            int version = frames.serviceDataFrame[5] & 0xFF;
            beacon.firmwareVersion = toFirmwareVersion(version);
            //major, minor
            beacon.major = (frames.serviceDataFrame[12] & 0xFF) << 8 | (frames.serviceDataFrame[13] & 0xFF);
            beacon.minor = (frames.serviceDataFrame[14] & 0xFF) << 8 | (frames.serviceDataFrame[15] & 0xFF);
            // A0 firmware 1.0 has a 6-byte id and battery only, so temperature and voltage are
            // null and motion is fixed.
            if (beacon.firmwareVersion.equals("1.0") && beacon.model.equals("A0")) {
                //id
                byte[] id = new byte[6];
                System.arraycopy(frames.serviceDataFrame, 16, id, 0, 6);
                beacon.deviceId = toIdString(id);
                //battery
                beacon.battery = frames.serviceDataFrame[22] & 0xFF;
                //temperature
                beacon.temperature = null;
                //voltage
                beacon.voltage = null;
                //count
                beacon.advertisingCount = 0;

                //motion
                beacon.movingState = Beacon.MovingState.DISABLED;
            } else if (beacon.firmwareVersion.equals("1.0") && beacon.model.equals("B0")) {
                // The 30-byte minimum means only the 31-byte form passes. Voltage uses the
                // separate bytes 24 and 29, count is a 24-bit little-endian value in bytes 25 to
                // 27, and motion is byte 28.
                if (frames.serviceDataFrame.length < 30) {
                    return null;
                }
                //id
                byte[] id = new byte[6];
                System.arraycopy(frames.serviceDataFrame, 16, id, 0, 6);
                beacon.deviceId = toIdString(id);
                //battery
                beacon.battery = frames.serviceDataFrame[22] & 0xFF;
                //temperature
                beacon.temperature = decodeTemperature(frames.serviceDataFrame[23]);
                //voltage
                beacon.voltage = decodeFloatField(frames.serviceDataFrame[24], frames.serviceDataFrame[29]);
                //count
                beacon.advertisingCount = (frames.serviceDataFrame[25] & 0xFF) + ((frames.serviceDataFrame[26] & 0xFF) << 8) + ((frames.serviceDataFrame[27] & 0xFF) << 16);
                //motion
                beacon.movingState = decodeMovingState(frames.serviceDataFrame[28]);
            } else if ((beacon.firmwareVersion.substring(0, 1).equals("2")) && beacon.model.equals("B0")) {
                //id
                byte[] id = new byte[3];
                // The "2." versions use a 3-byte id at bytes 16 to 18, battery 19, temperature 20
                // and voltage 21 to 22.
                System.arraycopy(frames.serviceDataFrame, 16, id, 0, 3);
                beacon.deviceId = toIdString(id);
                //battery
                beacon.battery = frames.serviceDataFrame[19] & 0xFF;
                //temperature
                beacon.temperature = decodeTemperature(frames.serviceDataFrame[20]);
                //voltage
                beacon.voltage = decodeFloatField(frames.serviceDataFrame[21], frames.serviceDataFrame[22]);

                // Versions 2.0 to 2.2 read a 24-bit count, where bytes 0x01 0x00 0x01 give 65537,
                // with motion at byte 26. Version 2.3 reads a 16-bit count, motion at byte 25, and
                // byte 26 as bit6Flag. Other "2." versions match no case, so count and motion are
                // left unset but the beacon is still returned.
                switch (beacon.firmwareVersion) {
                    case "2.0"://24 bit --3 byte
                    case "2.1":
                    case "2.2": {
                        //count
                        beacon.advertisingCount = (frames.serviceDataFrame[23] & 0xFF) + ((frames.serviceDataFrame[24] & 0xFF) << 8) + ((frames.serviceDataFrame[25] & 0xFF) << 16);
                        //motion
                        beacon.movingState = decodeMovingState(frames.serviceDataFrame[26]);
                        break;
                    }
                    case "2.3": {
                        //count
                        beacon.advertisingCount = (frames.serviceDataFrame[23] & 0xFF) + ((frames.serviceDataFrame[24] & 0xFF) << 8);
                        //motion
                        beacon.movingState = decodeMovingState(frames.serviceDataFrame[25]);
                        //bit6Flag
                        beacon.bit6Flag = toBoolean(frames.serviceDataFrame[26]);
                        break;
                    }
                }

            } else {
                //不支持的型号或固件版本
                return null;
            }
        }
        return beacon;
    }

    /**
     * A 3-byte id gets the fixed "0117C5" prefix, so bytes AB CD EF become "0117C5ABCDEF". A
     * 6-byte id is used as is. Any other length gives null.
     */
    private String toIdString(byte[] id) {
        String result = null;
        if (id.length == 3) {
            result = "0117C5" + BeaconUtils.toHex(id);
        } else if (id.length == 6) {
            result = BeaconUtils.toHex(id);
        }
        return result != null ? result.toUpperCase() : null;
    }

    /**
     * Example: powerAndInterval 0x35 gives power index 3 and interval index 5, and flags 0xA0 give
     * bit7 true, bit6 false, bit5 true. The lower five flag bits are ignored.
     */
    private RadioSettings parseSettings(byte powerAndInterval, byte flags) {
        RadioSettings settings = new RadioSettings();
        settings.powerIndex = (powerAndInterval & 0xF0) >> 4;
        settings.intervalIndex = powerAndInterval & 0x0F;
        settings.bit7Flag = (flags & 0x80) != 0;
        settings.bit6Flag = (flags & 0x40) != 0;
        settings.bit5Flag = (flags & 0x20) != 0;
        return settings;
    }

    /**
     * 0xFF means no reading and gives null. Any other value is unsigned minus 10, so 0x23 (35)
     * gives 25 and the range is -10 to 244.
     */
    private Integer decodeTemperature(byte t) {
        int temperature = t & 0xFF;
        if (temperature == 0xFF) {
            return null;
        }
        temperature = temperature - 10;
        return temperature;
    }

    private Beacon.MovingState decodeMovingState(byte m) {
        // Masking passes 0 to 255 rather than a negative value for bytes of 0x80 and above.
        return Beacon.MovingState.fromValue(m & 0xFF);
    }

    //算法
    private Double decodeFloatField(byte exp, byte man) {
        int f_exp = exp & 0xFF;
        int f_man = man & 0xFF;
        if (f_exp == 0xFF) {
            return null;
        }
        return decodeExponentValue(f_exp, f_man);
    }

    /**
     * The mantissa is the exponent byte's low nibble times 16 plus the second byte's low nibble,
     * so 0 to 255. The scale is 2 raised to the exponent byte's high nibble. Example: 0x12 and
     * 0x05 give m = 37 and e = 2, so 0.045 × 37 × 2 = 3.33. The second byte's high nibble is
     * ignored.
     */
    private double decodeExponentValue(int exp, int man) {
        double value = 0.000;
        double m = (exp % 16) * 16 + (man % 16);
        double e = Math.pow(2, exp / 16);
        value = 0.045 * m * e;
        // Going through Double.toString rounds the decimal form half-up to three places, not the
        // raw binary value.
        BigDecimal b = new BigDecimal(Double.toString(value));
        value = b.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
        return value;
    }

    /**
     * Returns -1 when txPower or rssi is zero, and toProximity maps -1 to unknown. Both values are
     * normally negative, so the ratio is positive; for example -53 over -59 gives 0.898. A ratio
     * below 1 is raised to the 10th power, so 0.9 gives 0.3487. Results are rounded half-up to
     * four places.
     */
    private double estimateDistance(int txPower, double rssi) {
        if (txPower == 0) {
            return -1.0D;
        } else if (rssi == 0.0D) {
            return -1.0D;
        } else {
            double ratio = rssi * 1.0D / (double) txPower;
            double distance;
            if (ratio < 1.0D) {
                distance = Math.pow(ratio, 10.0D);
            } else {
                distance = 0.89976D * Math.pow(ratio, 7.7095D) + 0.111D;
            }
            BigDecimal v = new BigDecimal(Double.toString(distance));
            distance = v.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
            return distance;
        }
    }

    /**
     * Only bit5 of the flags byte decides the mode.
     */
    private BaseSettings.EnergySavingMode toEnergySavingMode(boolean flag) {
        if (flag) {
            return BaseSettings.EnergySavingMode.LIGHT_SENSOR;
        } else {
            return BaseSettings.EnergySavingMode.NONE;
        }
    }

    /**
     * Ranges: below 0 (the -1 sentinel) is unknown, 0 up to but not including 0.5 is immediate,
     * 0.5 through 4.0 is near, and above 4.0 is far.
     */
    private Beacon.Proximity toProximity(double distance) {
        Beacon.Proximity level;
        if (distance < 0.0D) {
            level = Beacon.Proximity.PROXIMITY_UNKNOWN;
        } else if (distance < 0.5D) {
            level = Beacon.Proximity.PROXIMITY_IMMEDIATE;
        } else if (distance <= 4.0D) {
            level = Beacon.Proximity.PROXIMITY_NEAR;
        } else {
            level = Beacon.Proximity.PROXIMITY_FAR;
        }

        return level;
    }

    /**
     * A null record gives a null list and then a null FrameSet; an empty list also gives null.
     */
    private FrameSet parseAdvertisement(byte[] scanData) {
        ArrayList<byte[]> structures = splitAdStructures(scanData);
        return classifyFrames(structures);
    }

    //帧解析--找到对应类型的帧
    private FrameSet classifyFrames(ArrayList<byte[]> structures) {
        FrameSet frameSet = null;
        if (structures != null && structures.size() != 0) {
            frameSet = new FrameSet();

            for (byte[] structure : structures) {
                // Structures under 4 bytes are skipped because the service data checks read index
                // 3.
                if (structure.length < 4) {
                    continue;
                }
                if (structure.length > 4
                        && (structure[1] & 0xFF) == 0xFF
                        && (structure[2] & 0xFF) == 0x4C
                        && (structure[3] & 0xFF) == 0x00
                        && (structure[4] & 0xFF) == 0x02) {

                    // The length byte plus one equals the structure's own size from
                    // splitAdStructures, so the whole structure is copied, header included.
                    int length = (structure[0] & 0xFF) + 1;
                    frameSet.manufacturerFrame = new byte[length];
                    System.arraycopy(structure, 0, frameSet.manufacturerFrame, 0, length);
                } else if ((structure[1] & 0xFF) == 0x16 && (structure[2] & 0xFF) == 0xE7 && (structure[3] & 0xFF) == 0x80) {


                    int length = (structure[0] & 0xFF) + 1;
                    frameSet.serviceDataFrame = new byte[length];
                    System.arraycopy(structure, 0, frameSet.serviceDataFrame, 0, length);
                } else if ((structure[1] & 0xFF) == 0x16 && (structure[2] & 0xFF) == 0xE7 && (structure[3] & 0xFF) == 0x81) {


                    int length = (structure[0] & 0xFF) + 1;
                    frameSet.encryptedFrame = new byte[length];
                    System.arraycopy(structure, 0, frameSet.encryptedFrame, 0, length);

                }
            }
        }

        return frameSet;
    }

    //拆解广播包
    private ArrayList<byte[]> splitAdStructures(byte[] scanData) {
        ArrayList<byte[]> structures = null;
        if (scanData != null) {
            structures = new ArrayList();
            int offset = 0;

            while (offset < scanData.length) {
                int length = scanData[offset] & 255;
                if (length == 0) {
                    break;
                }

                int dataLength = length + 1;
                if (dataLength > scanData.length - offset) {
                    break;
                }
                byte[] structure = new byte[dataLength];
                System.arraycopy(scanData, offset, structure, 0, dataLength);
                structures.add(structure);
                // Moves past the length byte and the length bytes that follow it, so the next read
                // lands on the next structure's length byte.
                offset += length + 1;
            }
        }

        return structures;
    }

    /**
     * Only a two-byte id is looked up; any other length or a null table gives null. The map key is
     * the id's hex string from BeaconUtils.toHex.
     */
    private byte[] lookupKey(byte[] id, HashMap<String, byte[]> keyTable) {
        if (id.length != 2) {
            return null;
        }
        String k = BeaconUtils.toHex(id);
        return k != null && keyTable != null ? keyTable.get(k) : null;
    }

    private boolean toBoolean(byte data) {
        return data != 0;
    }

    /**
     * Each nibble is written as one uppercase hex digit, so 0x30 gives "3.0" and 0x2A gives "2.A".
     * These strings are compared with "1.0", "2.x" and "3.0" elsewhere.
     */
    private String toFirmwareVersion(int version) {
        return Integer.toHexString(version / 16).toUpperCase() + "." + Integer.toHexString(version % 16).toUpperCase();
    }

    /**
     * Short-lived holder for parseSettings output. The indexes are 0 to 15 and are turned into
     * values by BeaconUtils.
     */
    class RadioSettings {
        int powerIndex;
        int intervalIndex;
        boolean bit7Flag;
        boolean bit6Flag;
        boolean bit5Flag;

        RadioSettings() {

        }
    }

    /**
     * Each array is a full AD structure including its length and type bytes, which is why the
     * decoders' payload offsets start at 2. A null field means that kind was not in the record.
     */
    class FrameSet {
        byte[] manufacturerFrame;
        byte[] serviceDataFrame;
        byte[] encryptedFrame;

        FrameSet() {
        }
    }

}
