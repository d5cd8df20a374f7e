package com.bellanor.view;

import android.view.View;

/**
 * Looks up child views of a root view by id, typed by the caller.
 */
public class ViewFinder {
    private final View mRoot;

    public ViewFinder(View root) {
        mRoot = root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) mRoot.findViewById(id);
    }
}
