package com.teltenix.ssp;

public class MGTVAdFactory {
}
