package com.poly.polyos.internal;

/** Callback of the Poly OS service; it declares no calls of its own yet. */
public interface IPolyAppServiceListener {
}
