/* Stand-in for the native core (see StandIn): the tracer settings come from feature flags, and none are served here, so each tracer feature is off. */
package com.selvedex.core.standin;

import com.selvedex.core.common.ITracerController;
import com.selvedex.core.common.TracerConfigItem;

final class TracerController extends ITracerController {
    @Override public TracerConfigItem getFeatureFlagItemConfig(String feature) { return new TracerConfigItem(false, 0, 0, 0); }
}
