/* Stand-in for the native core (see StandIn): brand data. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class DynamicBrandController extends com.selvedex.core.common.IDynamicBrandController {
    /** The stand-in downloads no brand package, so it answers with no path (no dynamic brand applies). */
    @Override public void loadDynamicBrandResource(IUpdateDynamicBrandResourceCallback callback) {
        StandIn.post(() -> callback.onUpdateDynamicBrandResource(null));
    }

}
