/*
 * Holds the shared, mutable map from feature name to flag, plus FeatureName, whose field names
 * FeatureController sends to the server.
 */
package com.bellanor.iptv.utils.feature;

import java.util.HashMap;

public class FeatureList {
    public static HashMap<String, Boolean> mFeatureList = new HashMap<String, Boolean>();

    public class FeatureName {
        public static final String mUseHeadLine = "mUseHeadLine";
    }
}
