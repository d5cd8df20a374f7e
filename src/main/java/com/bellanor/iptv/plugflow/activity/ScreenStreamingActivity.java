package com.bellanor.iptv.plugflow.activity;

/**
 * The screen-capture entry of PlugFlowActivity's stream types. The streaming SDK stand-in has no
 * screen source, so it pushes like AudioStreamingActivity. (PlugFlowActivity starts only the
 * camera type.)
 */
public class ScreenStreamingActivity extends AudioStreamingActivity {
}
