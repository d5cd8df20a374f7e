/*
 * Registers a Meizu push receiver by subclassing the agoo library's MeizuPushReceiver unchanged.
 */
package com.bellanor.iptv.activity;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuReceiver extends MeizuPushReceiver {
}
