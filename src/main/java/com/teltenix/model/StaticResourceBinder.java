package com.teltenix.model;

import java.io.Serializable;

/**
 * Binds a static resource to the view that shows it (no member is used yet).
 */
public class StaticResourceBinder implements Serializable {
}
