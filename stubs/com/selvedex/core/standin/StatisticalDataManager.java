/* Stand-in for the native core (see StandIn): the statistics feed (no data without a network). */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class StatisticalDataManager extends com.selvedex.core.rcv.IStatisticalDataManager {
    @Override public void addListener(IStatisticalDataListener listener) {  }
}
