package com.poly.polyos;

/**
 *  Marker interface; declares no methods.
 */
public interface IPolyApiExtensions {}
