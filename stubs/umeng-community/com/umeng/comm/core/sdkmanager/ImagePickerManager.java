/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): the image
 * picker in use. It reads the picker screen's result intent: the first extra that is a list or
 * array of strings (paths or URIs), else a single string extra.
 */
package com.umeng.comm.core.sdkmanager;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.comm.core.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImagePickerManager {
    private static final ImagePickerManager INSTANCE = new ImagePickerManager();

    private final ImagePicker mPicker = new ImagePicker() {
        @Override
        public List<String> parsePickedImageList(Intent data) {
            List<String> paths = new ArrayList<String>();
            Bundle extras = data == null ? null : data.getExtras();
            if (extras == null) {
                return paths;
            }
            String single = null;
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String[]) {
                    paths.addAll(Arrays.asList((String[]) value));
                    return paths;
                }
                if (value instanceof List) {
                    for (Object o : (List<?>) value) {
                        if (o instanceof String) {
                            paths.add((String) o);
                        }
                    }
                    if (!paths.isEmpty()) {
                        return paths;
                    }
                }
                if (value instanceof String && single == null) {
                    single = (String) value;
                }
            }
            if (single != null) {
                paths.add(single);
            }
            return paths;
        }
    };

    public static ImagePickerManager getInstance() {
        return INSTANCE;
    }

    public ImagePicker getCurrentSDK() {
        return mPicker;
    }
}
