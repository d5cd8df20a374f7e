package com.renvivel.netlib.json;

/** A bean the network layer writes as JSON (and reads back). */
public interface JsonSerializable {
}
