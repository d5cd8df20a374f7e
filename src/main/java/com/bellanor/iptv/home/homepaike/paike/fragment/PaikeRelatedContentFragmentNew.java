/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.bellanor.iptv.home.homepaike.paike.fragment;

public class PaikeRelatedContentFragmentNew {
}
