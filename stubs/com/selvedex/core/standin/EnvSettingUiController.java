/* Stand-in for the native core (see StandIn): the server environments the app can choose from, kept in memory. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class EnvSettingUiController extends com.selvedex.core.common.IEnvSettingUiController {
    private final ArrayList<IEnvModel> envs = new ArrayList<>();
    private IEnvModel currentEnv;

    @Override public void addEnv(IEnvModel env) { envs.add(env); }
    @Override public void updateEnv(IEnvModel env) {  }
    @Override public String convertIEnvModelToJson(IEnvModel env) { return null; }
    @Override public IEnvModel convertJsonToIEnvModel(String json) { return null; }
    @Override public IEnvModel currentEnv() { return currentEnv; }
    @Override public void setCurrentEnv(IEnvModel env) { currentEnv = env; }
    @Override public IEnvModel loadEnvById(long id, EEnvType type) { return null; }
    @Override public ArrayList<IEnvModel> loadEnvList(EEnvType type) { return new ArrayList<>(envs); }
}
