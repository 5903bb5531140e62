/* Stand-in for the native core (see StandIn): the multi-instance beta switch, kept as the app sets it. */
package com.selvedex.core.standin;

import com.selvedex.core.common.IMultiInstanceBetaHelper;

final class MultiInstanceBetaHelper extends IMultiInstanceBetaHelper {
    private boolean enabled;

    @Override public boolean isBetaEnable() { return enabled; }
    @Override public void setBetaEnable(boolean enable) { enabled = enable; }
}
