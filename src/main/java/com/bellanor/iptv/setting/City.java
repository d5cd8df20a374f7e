/*
 * Holds one city entry: name, longitude, latitude, an ip string, and whether it is selected.
 */
package com.bellanor.iptv.setting;

public class City {
	public String name;
	public double lng;
	public double lat;
	public String ip;
	public boolean selected;

	public City(String name, boolean selected, double lng, double lat, String ip) {
		super();
		this.name = name;
		this.selected = selected;
		this.lng = lng;
		this.lat = lat;
		this.ip = ip;
	}

}
