/*
 * Audio output paths a call can be routed to, as CallSession sets them.
 */
package com.poly.polyos.call;

public enum AudioRoute {
  ROUTE_BLUETOOTH,
  ROUTE_SPEAKER,
  ROUTE_WIRED_HEADSET,
  ROUTE_HANDSET,
  ROUTE_MODULAR_ROOM
}
