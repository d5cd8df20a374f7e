package com.teltenix.model;

import java.io.Serializable;

/**
 * In-video settings of a float ad (read from the ad response; no field is read yet).
 */
public class InnerVideo implements Serializable {
}
