package com.renvivel.netlib.json;

/** A bean the network layer fills from a JSON answer (field names as in the JSON). */
public interface JsonBean {
}
