// Stand-in for the Logitech SDK's device kinds (not served): a room codec (the host) or a touch controller.
package logitech.device;

public enum DeviceType {
    CODEC,
    TAP
}
