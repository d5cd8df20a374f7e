package com.bellanor.iptv.app;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;

/**
 * Base of the pager pages that load only when the user can see them: onFragmentVisibleChange
 * reports each change of visibility (from setUserVisibleHint once the view exists, and for the
 * first time when the view is created on a visible page). Subclasses keep their content view in
 * rootView.
 */
public abstract class LazyFragment extends AbstractBaseFragment {

    protected View rootView;
    private boolean isFragmentVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser) {
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
        } else if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (rootView == null) {
            rootView = view;
        }
        if (getUserVisibleHint()) {
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFragmentVisible = false;
    }

    /**
     * @param isVisible true when the page became visible to the user, false when it stopped being
     *                  visible
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    /** The nearest parent fragment of the given class, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getTargetParentFragment(Class<T> target) {
        Fragment fragment = getParentFragment();
        while (fragment != null && !target.getName().equals(fragment.getClass().getName())) {
            fragment = fragment.getParentFragment();
        }
        return (T) fragment;
    }
}
