/* Stand-in for the native core (see StandIn): the feature-flag manager keeps the LaunchDarkly settings the start hands it; a flag change (from the run) turns its beta on or off and is reported to the lifecycle delegates, as LaunchDarkly's would be. */
package com.selvedex.core.standin;

import com.selvedex.core.common.ConfigInfo;
import com.selvedex.core.common.IFeatureFlagManager;

import java.util.LinkedHashSet;
import java.util.Set;

final class FeatureFlagManager extends IFeatureFlagManager {
    ConfigInfo configInfo;

    @Override public void setConfigInfo(ConfigInfo configInfo) { this.configInfo = configInfo; }

    /** The flag's beta (an EBetaType name) is on or off from now (CoreShadows' isBetaEnable reads standin.betaOff); false when no one hears it or there is no such beta. */
    static boolean change(String key, String betaType, boolean on) {
        try { com.selvedex.core.common.EBetaType.valueOf(betaType); } catch (IllegalArgumentException e) { return false; }
        Set<String> off = new LinkedHashSet<>(java.util.Arrays.asList(System.getProperty("standin.betaOff", "").split(",")));
        off.remove("");
        if (on) off.remove(betaType); else off.add(betaType);
        System.setProperty("standin.betaOff", String.join(",", off));
        StandIn core = StandIn.get();
        for (com.selvedex.core.rcv.IRoomsLifecycleViewModelDelegate d : new java.util.ArrayList<>(core.lifecycleDelegates)) {
            StandIn.post(() -> d.onLdFeatureChanged(key));
        }
        return !core.lifecycleDelegates.isEmpty();
    }
}
