/*
 * Single-method callback interface that hands a Fragment to its implementer.
 */
package com.bellanor.iptv.home.listener;

import androidx.fragment.app.Fragment;

public interface OnBackButtonClickListener {
    void onBackButtonClickListener(Fragment fragment);
}
