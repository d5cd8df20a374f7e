/*
 * Holds two checkboxes for the camera options and turns their state into boolean extras under the
 * FRONT_CAMERA and FACE_BEAUTY keys through getIntent. onCreateView must run first for the user's
 * choice to count.
 */
package com.bellanor.iptv.plugflow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.bellanor.iptv.activity.R;

/**
 * The camera options chosen on the create-room page (front camera, beauty filter); getIntent()
 * hands them to the streaming screen as extras.
 */
public class CameraConfigFragment extends Fragment {

    public static final String FRONT_CAMERA = "FRONT_CAMERA";
    public static final String FACE_BEAUTY = "FACE_BEAUTY";

    private CheckBox frontCamera;
    private CheckBox faceBeauty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_config, container, false);
        frontCamera = view.findViewById(R.id.camera_config_front);
        faceBeauty = view.findViewById(R.id.camera_config_beauty);
        return view;
    }

    /**
     * Each extra is true when its box is checked or when the view has not been inflated yet, so
     * calling this before onCreateView yields true for both.
     */
    public Intent getIntent() {
        Intent intent = new Intent();
        intent.putExtra(FRONT_CAMERA, frontCamera == null || frontCamera.isChecked());
        intent.putExtra(FACE_BEAUTY, faceBeauty == null || faceBeauty.isChecked());
        return intent;
    }
}
