package com.teltenix.model;

import java.io.Serializable;

/**
 * Landing page of an in-feed or baike card ad (no field is read yet).
 */
public class LandPage implements Serializable {
}
