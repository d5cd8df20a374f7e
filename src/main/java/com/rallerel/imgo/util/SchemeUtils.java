package com.rallerel.imgo.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens a content in the full app through its scheme; when no app takes the scheme, the download
 * page (h5) opens in the browser, after the hint is shown.
 */
public final class SchemeUtils {

    private SchemeUtils() {
    }

    /** from/testId/module tag the open for the app's statistics (query parameters). */
    public static boolean openSchema(Activity activity, String schema, String downloadH5, String hint, String from,
                                     String testId, String module) {
        if (activity == null) return false;
        if (schema != null && !schema.isEmpty()) {
            Uri uri = Uri.parse(schema).buildUpon().appendQueryParameter("from", from == null ? "" : from)
                    .appendQueryParameter("testid", testId == null ? "" : testId)
                    .appendQueryParameter("module", module == null ? "" : module).build();
            if (ActivityUtils.startActivity(activity, new Intent(Intent.ACTION_VIEW, uri))) return true;
        }
        if (hint != null && !hint.isEmpty()) Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show();
        return downloadH5 != null && !downloadH5.isEmpty()
                && ActivityUtils.startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(downloadH5)));
    }
}
