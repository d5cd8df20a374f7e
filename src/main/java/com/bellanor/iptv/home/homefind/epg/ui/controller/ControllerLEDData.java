package com.bellanor.iptv.home.homefind.epg.ui.controller;

/**
 * Dot matrices the touch pad draws (1 = a dot): the glyph shown after a gesture or a key, the
 * finger trail, and the four frames of the tap ripple. EPGControllerView fills guesture_up,
 * guesture_right, guesture_left and gesture_backward_30s from guesture_down and
 * gesture_forward_30s (square matrices of the same size).
 */
public class ControllerLEDData {

    private ControllerLEDData() {
    }

    public static byte[][] guesture_down = {
            {0, 0, 0, 1, 0, 0, 0},
            {0, 0, 0, 1, 0, 0, 0},
            {0, 0, 0, 1, 0, 0, 0},
            {1, 0, 0, 1, 0, 0, 1},
            {0, 1, 0, 1, 0, 1, 0},
            {0, 0, 1, 1, 1, 0, 0},
            {0, 0, 0, 1, 0, 0, 0}};

    public static byte[][] guesture_up = new byte[7][];
    public static byte[][] guesture_right = new byte[7][7];
    public static byte[][] guesture_left = new byte[7][7];

    /** ">>" with a dot: 30 s ahead. */
    public static byte[][] gesture_forward_30s = {
            {0, 0, 0, 0, 0, 0, 0},
            {1, 0, 0, 1, 0, 0, 0},
            {0, 1, 0, 0, 1, 0, 0},
            {0, 0, 1, 0, 0, 1, 0},
            {0, 1, 0, 0, 1, 0, 1},
            {1, 0, 0, 1, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0}};

    public static byte[][] gesture_backward_30s = new byte[7][7];

    /** A bent arrow back. */
    public static byte[][] guesture_back = {
            {0, 0, 1, 0, 0, 0, 0},
            {0, 1, 0, 0, 0, 0, 0},
            {1, 1, 1, 1, 1, 1, 0},
            {0, 1, 0, 0, 0, 0, 1},
            {0, 0, 1, 0, 0, 0, 1},
            {0, 0, 0, 0, 0, 0, 1},
            {0, 0, 1, 1, 1, 1, 0}};

    /** A triangle and two bars. */
    public static byte[][] gesture_play_pause = {
            {1, 0, 0, 0, 1, 0, 1},
            {1, 1, 0, 0, 1, 0, 1},
            {1, 1, 1, 0, 1, 0, 1},
            {1, 1, 1, 1, 1, 0, 1},
            {1, 1, 1, 0, 1, 0, 1},
            {1, 1, 0, 0, 1, 0, 1},
            {1, 0, 0, 0, 1, 0, 1}};

    /** A minus. */
    public static byte[][] guesture_volumn_down = {
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {1, 1, 1, 1, 1, 1, 1},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0}};

    /** A plus. */
    public static byte[][] guesture_volumn_up = {
            {0, 0, 0, 1, 0, 0, 0},
            {0, 0, 0, 1, 0, 0, 0},
            {0, 0, 0, 1, 0, 0, 0},
            {1, 1, 1, 1, 1, 1, 1},
            {0, 0, 0, 1, 0, 0, 0},
            {0, 0, 0, 1, 0, 0, 0},
            {0, 0, 0, 1, 0, 0, 0}};

    /** One blob of the finger trail. */
    public static byte[][] traceMatrix = {
            {0, 1, 0},
            {1, 1, 1},
            {0, 1, 0}};

    /** The tap ripple, growing over four frames. */
    public static byte[][][] clickMatrix = {
            {
                    {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0},
                    {0, 0, 1, 0, 0},
                    {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}},
            {
                    {0, 0, 0, 0, 0},
                    {0, 0, 1, 0, 0},
                    {0, 1, 0, 1, 0},
                    {0, 0, 1, 0, 0},
                    {0, 0, 0, 0, 0}},
            {
                    {0, 0, 1, 0, 0},
                    {0, 1, 0, 1, 0},
                    {1, 0, 0, 0, 1},
                    {0, 1, 0, 1, 0},
                    {0, 0, 1, 0, 0}},
            {
                    {0, 1, 1, 1, 0},
                    {1, 0, 0, 0, 1},
                    {1, 0, 0, 0, 1},
                    {1, 0, 0, 0, 1},
                    {0, 1, 1, 1, 0}}};
}
