package com.teltenix.model;

import java.io.Serializable;

/**
 * Message-channel data of a float ad (read from the ad response; no field is read yet).
 */
public class MqtData implements Serializable {
}
