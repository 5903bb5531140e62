// Stand-in for the Logitech SDK's firmware module version (not served).
package logitech.hardware.firmware;

public final class ModuleVersion {
    private final String moduleName;
    private final String hwVersion;

    public ModuleVersion(String moduleName, String hwVersion) {
        this.moduleName = moduleName;
        this.hwVersion = hwVersion;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getHwVersion() {
        return hwVersion;
    }
}
