/* Stand-in for the native core (see StandIn): the server environments the app can choose from (the built-in production one and those the app adds, as from its env files), kept with the current one on the device (StandIn.keep); the room starts on the built-in production one. An environment's JSON holds its id, name, type, production flag and server addresses (rcv). */
package com.selvedex.core.standin;

import com.selvedex.core.common.*;
import java.util.ArrayList;

final class EnvSettingUiController extends com.selvedex.core.common.IEnvSettingUiController {
    private final StandIn state = StandIn.get();

    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

    /** An environment with an id already known replaces it; one without (id -1, a new one) gets the next free id. */
    @Override public void addEnv(IEnvModel env) {
        if (state.envs.stream().anyMatch(e -> e.getId() == env.getId())) { updateEnv(env); return; }
        if (env.getId() <= 0) env.setId(state.envs.stream().mapToLong(IEnvModel::getId).max().orElse(0) + 1);
        state.envs.add(env);
    }
    @Override public void updateEnv(IEnvModel env) {
        state.envs.replaceAll(e -> e.getId() == env.getId() ? env : e);
        if (state.currentEnv.getId() == env.getId()) state.currentEnv = env;
    }
    @Override public String convertIEnvModelToJson(IEnvModel env) { return env == null ? null : GSON.toJson(copy(env)); }
    /** Null for text that is no environment (not JSON, or without a name or type). */
    @Override public IEnvModel convertJsonToIEnvModel(String json) {
        try {
            Env env = GSON.fromJson(json, Env.class);
            return env == null || env.name == null || env.type == null ? null : env;
        } catch (RuntimeException notJson) {
            return null;
        }
    }
    @Override public IEnvModel currentEnv() { return state.currentEnv; }
    @Override public void setCurrentEnv(IEnvModel env) { state.currentEnv = env; }
    /** A copy, as the core hands out: the app may change its id (a template for a new one). */
    @Override public IEnvModel loadEnvById(long id, EEnvType type) {
        for (IEnvModel e : state.envs) if (e.getId() == id && (type == EEnvType.ENV_ALL || e.getEnvType() == type)) return copy(e);
        return null;
    }

    static Env copy(IEnvModel e) { return new Env(e.getId(), e.getName(), e.isProductionEnv(), e.getEnvType(), e.getRcvEnv()); }

    /** The environments and the current one's id, as kept on the device. */
    static String keep(StandIn s) { return s.currentEnv.getId() + " " + GSON.toJson(s.envs.stream().map(EnvSettingUiController::copy).toArray(Env[]::new)); }

    static void takeBack(StandIn s, String kept) {
        String[] k = kept.split(" ", 2);
        s.envs.clear();
        for (Env e : GSON.fromJson(k[1], Env[].class)) s.envs.add(e);
        s.currentEnv = s.envs.stream().filter(e -> e.getId() == Long.parseLong(k[0])).findFirst().orElse(s.envs.get(0));
    }
    @Override public ArrayList<IEnvModel> loadEnvList(EEnvType type) {
        ArrayList<IEnvModel> list = new ArrayList<>();
        for (IEnvModel e : state.envs) if (type == EEnvType.ENV_ALL || e.getEnvType() == type) list.add(e);
        return list;
    }

    /** The sign-in page: on this machine, where no sign-in server runs (the run plays the page's redirect). */
    static final String SIGN_IN_PAGE = "http://localhost/";

    /** An environment: id, name, kind; the production one the core is built with has no server addresses here but its sign-in page. */

    /** The web address the built-in environment's meetings are joined at (and shared to from a browser): the setting rooms.link, else the outside services this run uses (standin.server). */
    static final String LINK = System.getProperty("rooms.link", System.getProperty("server.address", "http://localhost"));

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
        private final XRcvEnvModel rcv; // its server addresses; null for the built-in one

        Env(long id, String name, boolean production, EEnvType type) { this(id, name, production, type, null); }
        Env(long id, String name, boolean production, EEnvType type, XRcvEnvModel rcv) { this.id = id; this.name = name; this.production = production; this.type = type; this.rcv = rcv; }

        @Override public long getId() { return id; }
        @Override public void setId(long id) { this.id = id; }
        @Override public String getName() { return name; }
        @Override public boolean isProductionEnv() { return production; }
        @Override public EEnvType getEnvType() { return type; }
        @Override public XRcvEnvModel getRcvEnv() { return rcv != null ? rcv : new XRcvEnvModel("", name, "", "", "", production ? LINK : "", SIGN_IN_PAGE, "", "", "", ""); }
    }
}
