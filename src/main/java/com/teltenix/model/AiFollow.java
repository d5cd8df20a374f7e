package com.teltenix.model;

import java.io.Serializable;

/**
 * AI follow settings of a float ad (read from the ad response; no field is read yet).
 */
public class AiFollow implements Serializable {
}
