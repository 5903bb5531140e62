/*
 * Plain data holder pairing an audio route with a display name and an integer type.
 */
package com.ixlevan.audio;

public class AudioRouteInfo {
    public AudioRouteUtils.AudioRoute2 route;
    public String name;
    public int type;
}
