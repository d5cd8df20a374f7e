package com.teltenix.model;

import java.io.Serializable;

/**
 * Skin style of a baike card (no field is read yet).
 */
public class AdStyleInfo implements Serializable {
}
