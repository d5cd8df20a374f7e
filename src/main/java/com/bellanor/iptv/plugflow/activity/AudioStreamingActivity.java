package com.bellanor.iptv.plugflow.activity;

/**
 * The audio-only entry of PlugFlowActivity's stream types: the same live room as
 * AVStreamingActivity, pushing the microphone without the camera. (PlugFlowActivity starts only
 * the camera type.)
 */
public class AudioStreamingActivity extends AVStreamingActivity {

    @Override
    protected boolean withCamera() {
        return false;
    }
}
