/*
 * Stand-in for Facebook Audience Network (ad services are not rebuilt): an ad handed to the
 * listeners.
 */
package com.facebook.ads;

public interface Ad {
}
