package com.teltenix.opener;

public class OuterOpener {
}
