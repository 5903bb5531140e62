/* Stand-in for the native core (see StandIn): the server environments the app can choose from, kept in memory; the room starts on the built-in production one. */
package com.selvedex.core.standin;

import com.selvedex.core.common.*;
import java.util.ArrayList;

final class EnvSettingUiController extends com.selvedex.core.common.IEnvSettingUiController {
    private final StandIn state = StandIn.get();

    @Override public void addEnv(IEnvModel env) { state.envs.add(env); }
    @Override public void updateEnv(IEnvModel env) { state.envs.replaceAll(e -> e.getId() == env.getId() ? env : e); }
    @Override public String convertIEnvModelToJson(IEnvModel env) { return null; }
    @Override public IEnvModel convertJsonToIEnvModel(String json) { return null; }
    @Override public IEnvModel currentEnv() { return state.currentEnv; }
    @Override public void setCurrentEnv(IEnvModel env) { state.currentEnv = env; }
    @Override public IEnvModel loadEnvById(long id, EEnvType type) {
        for (IEnvModel e : state.envs) if (e.getId() == id && (type == EEnvType.ENV_ALL || e.getEnvType() == type)) return e;
        return null;
    }
    @Override public ArrayList<IEnvModel> loadEnvList(EEnvType type) {
        ArrayList<IEnvModel> list = new ArrayList<>();
        for (IEnvModel e : state.envs) if (type == EEnvType.ENV_ALL || e.getEnvType() == type) list.add(e);
        return list;
    }

    /** The sign-in page: on this machine, where no sign-in server runs (the run plays the page's redirect). */
    static final String SIGN_IN_PAGE = "http://localhost/";

    /** An environment: id, name, kind; the production one the core is built with has no server addresses here but its sign-in page. */

    /** The web address the built-in environment's meetings are joined at: the setting rooms.link, else this machine. */
    static final String LINK = System.getProperty("rooms.link", "http://localhost/");

    /** The web address meetings are joined at in the environment ("" when it has none). */
    static String linkAddress(IEnvModel env) {
        String a = env == null || env.getRcvEnv() == null ? null : env.getRcvEnv().getLinkAddress();
        return a == null ? "" : a;
    }

    /** An environment: id, name, kind; the production one the core is built with has only its join link address here. */
    static final class Env extends IEnvModel {
        private long id;
        private final String name;
        private final boolean production;
        private final EEnvType type;

        Env(long id, String name, boolean production, EEnvType type) { this.id = id; this.name = name; this.production = production; this.type = type; }

        @Override public long getId() { return id; }
        @Override public void setId(long id) { this.id = id; }
        @Override public String getName() { return name; }
        @Override public boolean isProductionEnv() { return production; }
        @Override public EEnvType getEnvType() { return type; }
        @Override public XRcvEnvModel getRcvEnv() { return new XRcvEnvModel("", name, "", "", "", production ? LINK : "", SIGN_IN_PAGE, "", "", "", ""); }
    }
}
