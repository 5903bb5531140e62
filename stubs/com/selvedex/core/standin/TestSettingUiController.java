/* Stand-in for the native core (see StandIn): test settings, kept as the app saved them. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class TestSettingUiController extends com.selvedex.core.rcv.ITestSettingUiController {
    private final StandIn core = StandIn.get();

    @Override public void clearConfigures() { core.settings.remove("test_settings"); }
    @Override public void saveConfigures(String settings) { core.settings.put("test_settings", settings); }

    /** The "dimTime" of the saved test settings (a JSON object), or null when they set none. */
    @Override public Long getDimTime() {
        try {
            org.json.JSONObject json = new org.json.JSONObject(core.settings.get("test_settings"));
            return json.has("dimTime") ? json.getLong("dimTime") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
