package com.bellanor.iptv.plugflow.activity;

/**
 * The "import" entry of PlugFlowActivity's stream types (frames handed in by the app). The
 * streaming SDK stand-in has no frame-import source, so it pushes like AudioStreamingActivity.
 * (PlugFlowActivity starts only the camera type.)
 */
public class ImportStreamingActivity extends AudioStreamingActivity {
}
