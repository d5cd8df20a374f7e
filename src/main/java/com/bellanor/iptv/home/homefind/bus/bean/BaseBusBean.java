/*
 * Serves as the common serializable base type for the bus data beans.
 */
package com.bellanor.iptv.home.homefind.bus.bean;

import java.io.Serializable;

public class BaseBusBean implements Serializable {
}
