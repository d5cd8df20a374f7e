package com.cyvenor.ssp.play.dlnasdk;

public class DlnaInfo {
}
