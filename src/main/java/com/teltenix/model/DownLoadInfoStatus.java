package com.teltenix.model;

import java.io.Serializable;

/**
 * Download state of a channel ad's app download (no field is read yet).
 */
public class DownLoadInfoStatus implements Serializable {
}
