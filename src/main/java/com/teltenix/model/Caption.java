package com.teltenix.model;

import java.io.Serializable;

/**
 * Caption settings of a float ad (read from the ad response; no field is read yet).
 */
public class Caption implements Serializable {
}
