package com.teltenix.model;

import java.io.Serializable;

/**
 * One performance of a star's road list (no field is read yet).
 */
public class PerformingBean implements Serializable {
}
