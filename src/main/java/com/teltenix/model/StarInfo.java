package com.teltenix.model;

import java.io.Serializable;

/**
 * Star details of a stars card (no field is read yet).
 */
public class StarInfo implements Serializable {
}
