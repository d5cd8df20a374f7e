/*
 * Walks up the parent fragment chain to return the nearest ancestor whose class is exactly the
 * given one, cast to that type, or null when no ancestor matches.
 */
package com.bellanor.iptv.home.homefind.epg.ui;

import androidx.fragment.app.Fragment;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.utils.Log.W4Log;

public class EPGBaseFragment extends AbstractBaseFragment {

    public <T> T getTargetParentFragment(Class<T> target) {
        Fragment fragment = getParentFragment();

        while (fragment != null) {

            // Compares class names rather than using isInstance, so a subclass of target does not
            // match.
            if (target.getName().equals(fragment.getClass().getName())) {
                W4Log.e("EPGBaseFragment", "getName:" + fragment.getClass().getName());
                break;
            }

            fragment = fragment.getParentFragment();
        }

        return (T) fragment;
    }

}
