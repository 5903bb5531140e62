/* Stand-in for the native core (see StandIn): the feature-flag manager keeps the LaunchDarkly settings the start hands it. */
package com.selvedex.core.standin;

import com.selvedex.core.common.ConfigInfo;
import com.selvedex.core.common.IFeatureFlagManager;

final class FeatureFlagManager extends IFeatureFlagManager {
    ConfigInfo configInfo;

    @Override public void setConfigInfo(ConfigInfo configInfo) { this.configInfo = configInfo; }
}
