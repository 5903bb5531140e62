/*
 * Stand-in for the native core (see StandIn): app upgrades: the upgrade the cloud offers the room
 * (set by the run, for both its apps) answers every exchange of app info; every delegate hears it.
 * The upgrade file is kept in memory. The cloud names the offered version and its package in the
 * rooms config it serves: the run's package file is put on the outside server (standin.server),
 * and the config there names its address.
 */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;

final class RoomsUpgradeUiController extends com.selvedex.core.rcv.IRoomsUpgradeUiController {
    private final StandIn core = StandIn.get();
    IRoomsUpgradeDelegate delegate;
    private String file;

    @Override public void commandHostToUpgrade() { tell(IRoomsUpgradeDelegate::onCommandHostToUpgrade); }
    @Override public void exchageAppInfo() { verified(); }
    @Override public String loadFile() { return file; }
    @Override public void requestCounterpartUpgradingStatus() {  }
    @Override public void setDelegate(IRoomsUpgradeDelegate delegate) {
        core.upgradeDelegates.remove(this.delegate);
        this.delegate = delegate;
        if (delegate != null) core.upgradeDelegates.add(delegate);
    }
    @Override public void syncUpgradingStatusToCounterpart(EUpgradingStatus status) {  }
    @Override public boolean updateFile(String content) { file = content; return true; }
    @Override public void verifyUpgradeInfo(String hostInfo, String controllerInfo) { verified(); }

    /** The cloud offers an upgrade, or a forced one (CoreEvents.upgrade). */
    static void offer(EVerifyUpgradeResult result) {
        StandIn.get().upgrade = result;
        verified();
    }

    /** The cloud's rooms config offers this version, with the package file at an address on the outside server (a missing file is named all the same). */
    static void publish(String version, String packageFile) {
        try {
            write(version, packageFile);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static void write(String version, String packageFile) throws IOException {
        String address = System.getProperty("server.address");
        File dir = new File(System.getProperty("server.dir", "target/outside-server"));
        File center = new File(dir, new URL(System.getProperty("rooms.config")).getPath());
        File apps = new File(dir, "apps");
        apps.mkdirs();
        File apk = new File(packageFile);
        if (apk.isFile()) Files.copy(apk.toPath(), new File(apps, apk.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        else Files.deleteIfExists(new File(apps, apk.getName()).toPath());
        center.getParentFile().mkdirs();
        File config = new File(center.getParentFile(), "rooms_config.json");
        Files.writeString(config.toPath(), "{\"room_version\": {\"app_version_name\": \"" + version + "\", \"app_download_address\": \""
                + address + "/apps/" + apk.getName() + "\"}}");
        Files.writeString(center.toPath(), "{\"rules\": [], \"data\": {\"default\": {\"config_link\": \""
                + System.getProperty("rooms.config").replaceFirst("[^/]*$", config.getName()) + "\"}}}");
    }

    private static void verified() {
        EVerifyUpgradeResult result = StandIn.get().upgrade;
        tell(d -> d.onVerifyUpgradeInfo(result, result));
    }

    private static void tell(java.util.function.Consumer<IRoomsUpgradeDelegate> call) {
        for (IRoomsUpgradeDelegate d : new ArrayList<>(StandIn.get().upgradeDelegates)) StandIn.post(() -> call.accept(d));
    }
}
