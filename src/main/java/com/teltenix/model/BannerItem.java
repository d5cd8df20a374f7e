package com.teltenix.model;

import java.io.Serializable;

/**
 * One companion banner item (native or zip-online) of a VAST ad.
 */
public class BannerItem implements Serializable {
}
