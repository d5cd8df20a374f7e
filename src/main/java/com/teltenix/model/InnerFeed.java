package com.teltenix.model;

import java.io.Serializable;

/**
 * In-feed settings of a float ad (read from the ad response; no field is read yet).
 */
public class InnerFeed implements Serializable {
}
