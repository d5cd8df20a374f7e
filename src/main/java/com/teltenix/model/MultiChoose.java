package com.teltenix.model;

import java.io.Serializable;

/**
 * One choice of a multi-choice float ad (read from the ad response; no field is read yet).
 */
public class MultiChoose implements Serializable {
}
