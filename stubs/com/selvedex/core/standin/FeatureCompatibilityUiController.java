/* Stand-in for the native core (see StandIn): controller and host are the same build here, so every feature is compatible. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class FeatureCompatibilityUiController extends com.selvedex.core.rcv.IFeatureCompatibilityUiController {
    IFeatureCompatibilityDelegate delegate;

    @Override public void setDelegate(IFeatureCompatibilityDelegate delegate) { this.delegate = delegate; }
    @Override public boolean isFeatureCompatible(String featureCode) { return true; }
}
