package com.teltenix.model;

import java.io.Serializable;

/**
 * The head info of a VAST ad (no field is read yet).
 */
public class HeadInfo implements Serializable {
}
