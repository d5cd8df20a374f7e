package com.teltenix.net.bean;

import java.io.Serializable;

/**
 * Base of the ad server's JSON answers.
 */
public class MgmiBaseBean implements Serializable {
}
