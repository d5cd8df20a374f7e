package com.cyvenor.thirdsdk.dlna.task;

public class DlnaPlayer {
}
