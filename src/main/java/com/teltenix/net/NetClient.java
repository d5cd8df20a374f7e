package com.teltenix.net;

public class NetClient {
}
