package com.rallerel.imgo.net.entity;

/** One definition of a live stream: number, name and URL. */
public class LiveItemSourceEntity {

    public int definition;
    public String name;
    public String url;
    public String sid;
    public String videoFormat;
}
