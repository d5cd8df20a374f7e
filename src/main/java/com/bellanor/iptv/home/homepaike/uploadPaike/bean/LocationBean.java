package com.bellanor.iptv.home.homepaike.uploadPaike.bean;

import java.io.Serializable;

/**
 * Where an offline item was recorded. OfflineBean keeps one (it is saved with the item, so it is
 * Serializable); no caller reads a field of it.
 */
public class LocationBean implements Serializable {
}
