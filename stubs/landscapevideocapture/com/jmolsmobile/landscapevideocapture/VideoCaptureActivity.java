/* Stand-in for landscapevideocapture (com.jmolsmobile, no registry serves it): the video recording screen.
 * There is no camera recorder here, so the screen closes at once with RESULT_CANCELED and records nothing. */
package com.jmolsmobile.landscapevideocapture;

import android.app.Activity;
import android.os.Bundle;

public class VideoCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
