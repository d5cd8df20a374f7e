package com.teltenix.model;

import java.io.Serializable;

/**
 * Video list of a stars card (no field is read yet).
 */
public class VlistBean implements Serializable {
}
