package com.cyvenor.ad.render.pause.resource;

public class ResourceRenderer {
}
