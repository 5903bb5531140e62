package com.poly.polyos.settings;

/** Callback of the Poly OS service; it declares no calls of its own yet. */
public interface IPolySettingsListener {
}
