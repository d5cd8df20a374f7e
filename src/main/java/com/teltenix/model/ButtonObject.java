package com.teltenix.model;

import java.io.Serializable;

/**
 * The action button of a VAST ad (no field is read yet).
 */
public class ButtonObject implements Serializable {
}
