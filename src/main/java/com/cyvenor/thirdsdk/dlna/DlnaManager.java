/*
 * Starts DLNA playback of a URL and sends status from the player and searcher tasks to one
 * DlnaListener. init must run first, because it creates the shared DefinitionSelector and wires
 * both tasks to the same callback.
 */
package com.cyvenor.thirdsdk.dlna;

import android.content.Context;
import android.text.TextUtils;

import com.rallerel.imgo.util.ListUtils;
import com.cyvenor.ssp.auth.AuthManager;
import com.cyvenor.thirdsdk.dlna.callback.DlnaCallback;
import com.cyvenor.thirdsdk.dlna.callback.DlnaListener;
import com.cyvenor.thirdsdk.dlna.task.DlnaPlayer;
import com.cyvenor.thirdsdk.dlna.task.DlnaSearcher;

public class DlnaManager {
    private DefinitionSelector selector;
    private DlnaPlayer dlnaPlayer;
    private DlnaSearcher dlnaSearcher;
    private DlnaListener listener;

    public void init(Context content) {
        selector = new DefinitionSelector();
        dlnaPlayer = new DlnaPlayer(selector, content);
        dlnaPlayer.setCallback(callback);
        dlnaSearcher = new DlnaSearcher(selector, content);
        dlnaSearcher.setCallback(callback);
    }

    public void play(String playUrl, int currentDefinition) {
        // Any auth state other than 0 stops here and reports error code "110000" to the listener,
        // if one is set.
        if (AuthManager.getInstance().getAuthState() != 0) {
            if (listener != null) {
                listener.onDlnaError("110000");
            }
            return;
        }
        selector.currentDefinition = currentDefinition;
        // A new or empty URL, or no stored entities, restarts through the player task. Otherwise
        // the definition is picked again from the cached entities and the search runs directly.
        if (TextUtils.isEmpty(selector.currentUrl) || !selector.currentUrl.equals(playUrl) || ListUtils.isEmpty(selector.entities)) {
            selector.currentUrl = playUrl;
            startPlaying(playUrl, currentDefinition);
        } else {
            selector.updateDefinition(selector.currentDefinition);
            startSearch();
        }
    }

    public void startPlaying(String url, int definition) {
        selector.reset();
        if (dlnaPlayer != null) {
            dlnaPlayer.start(url, definition);
        }
    }

    public void startSearch() {
        if (dlnaSearcher != null) {
            dlnaSearcher.search();
        }
    }

    public void setListener(DlnaListener listener) {
        this.listener = listener;
    }

    /**
     * Created when the object is constructed, so it already exists when init hands it to both
     * tasks. Status 1 starts the search, status 2 sends currentInfo to the listener, and any other
     * status is ignored.
     */
    private DlnaCallback callback = new DlnaCallback() {
        @Override
        public void onStatus(int startStatus) {
            if (startStatus == 1) {
                startSearch();
            }
            if (startStatus == 2) {
                if (listener != null) {
                    listener.onDlnaPrepare(selector.currentInfo);
                }
            }
        }

        @Override
        public void onError(String error) {
            if (listener != null) {
                listener.onDlnaError(error);
            }
        }
    };
}
