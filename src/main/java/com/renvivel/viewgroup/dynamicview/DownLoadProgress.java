package com.renvivel.viewgroup.dynamicview;

import android.view.View;

/** A download button that shows progress (0..1) and then a final text. */
public interface DownLoadProgress {

    void setProgress(float progress);

    void finishButton(float progress, CharSequence text);

    void finishButton(CharSequence text);

    void isFileDownload(boolean isFileDownload);

    View getView();
}
