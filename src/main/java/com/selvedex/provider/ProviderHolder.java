/*
 * Single-method interface exposing a TrackingEvent through getProvider.
 */
package com.selvedex.provider;

import com.selvedex.tracking.event.TrackingEvent;

public interface ProviderHolder {
  TrackingEvent getProvider();
}
