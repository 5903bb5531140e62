/* Stand-in for the native core (see StandIn): the room's audio and video devices, shared by host and controller. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The host reports its devices and volumes (updateAvailableDevices, updateVolume with
 * isSettingVolume false); a controller sets a volume or device (isSettingVolume true,
 * setActivatedDevice) and the host hears it. Every hardware delegate hears each change.
 */
final class HardwareUiController extends IHardwareUiController {
    private final StandIn core = StandIn.get();
    final IHardwareDelegate delegate;

    HardwareUiController(IHardwareDelegate delegate) {
        this.delegate = delegate;
        if (delegate != null) core.hardware.add(this);
        // after a restart the core reports the room's devices, the one in use and the volume again to each part that listens
        if (delegate != null && core.devicesKept) for (DeviceType type : new ArrayList<>(core.hardwareState.keySet())) {
            ArrayList<IHardwareInfo> copy = new ArrayList<>(devices(type));
            IHardwareInfo active = getActivatedDevice(type);
            Object volume = hw(core, type).get("volume");
            StandIn.post(() -> {
                delegate.onAvailableDevicesUpdated(type, copy);
                if (active != null) delegate.onActivatedDeviceChanged(type, active);
                if (volume instanceof Float) delegate.onVolumeUpdate(type, (Float) volume, (Float) volume <= 0f);
            });
        }
    }

    private interface Call { void to(IHardwareDelegate d); }

    private void tell(Call call) {
        for (HardwareUiController c : new ArrayList<>(core.hardware)) {
            IHardwareDelegate d = c.delegate;
            StandIn.post(() -> call.to(d));
        }
    }

    /** To the room's other parts, not back to the one that reported it. */
    private void tellOthers(Call call) {
        for (HardwareUiController c : new ArrayList<>(core.hardware)) {
            IHardwareDelegate d = c.delegate;
            if (c != this) StandIn.post(() -> call.to(d));
        }
    }

    private static Map<String, Object> hw(StandIn core, DeviceType type) { return core.hardwareState.computeIfAbsent(type, t -> new HashMap<>()); }

    @SuppressWarnings("unchecked")
    private ArrayList<IHardwareInfo> devices(DeviceType type) {
        return (ArrayList<IHardwareInfo>) hw(core, type).computeIfAbsent("devices", k -> new ArrayList<IHardwareInfo>());
    }

    @Override public IHardwareActions createHardwareActions() { return new HardwareActions(); }
    @Override public IHardwareInfo createHardwareInfo() { return new HardwareInfo(); }

    @Override public IHardwareInfo getActivatedDevice(DeviceType type) {
        Object id = hw(core, type).get("activated");
        for (IHardwareInfo d : devices(type)) if (d.getId() != null && d.getId().equals(id)) return d;
        return null;
    }

    private IHardwareInfo markActivated(DeviceType type) {
        IHardwareInfo active = getActivatedDevice(type);
        for (IHardwareInfo d : devices(type)) if (d instanceof HardwareInfo) ((HardwareInfo) d).activated = d == active;
        return active;
    }

    @Override public ArrayList<IHardwareInfo> getAvailableDevices(DeviceType type) { return new ArrayList<>(devices(type)); }


    @Override public void requestVolume(DeviceType type) { tell(d -> d.onRequestVolume(type)); }

    @Override public void setActivatedDevice(DeviceType type, String deviceId, boolean isPreferred, IActionCallback callback) {
        hw(core, type).put("activated", deviceId);
        IHardwareInfo device = markActivated(type);
        if (isPreferred) { // the room's preferred one of this type until another is picked
            hw(core, type).put("preferred", deviceId);
            for (IHardwareInfo d : devices(type)) if (d instanceof HardwareInfo) ((HardwareInfo) d).preferred = d == device;
        }
        tell(d -> d.onActivatedDeviceChanged(type, device));
        if (callback != null) StandIn.post(() -> callback.onSendResult(device != null));
    }

    @Override public void updateAvailableDevices(DeviceType type, ArrayList<IHardwareInfo> devices, String activatedDeviceId) {
        Object before = hw(core, type).get("activated");
        ArrayList<IHardwareInfo> list = devices(type);
        Object preferred = hw(core, type).get("preferred"); // the device picked before: a fresh report (an empty one too) keeps it preferred while it lists it
        list.clear();
        if (devices != null) list.addAll(devices);
        for (IHardwareInfo d : list) if (d instanceof HardwareInfo && d.getId() != null && d.getId().equals(preferred)) ((HardwareInfo) d).preferred = true;
        if (activatedDeviceId != null && !activatedDeviceId.isEmpty()) hw(core, type).put("activated", activatedDeviceId);
        // A report that names no activated device (the host's) leaves the choice to the core: the
        // one in use stays, else the room's first device is taken.
        if (getActivatedDevice(type) == null && !list.isEmpty()) hw(core, type).put("activated", list.get(0).getId());
        IHardwareInfo active = markActivated(type);
        ArrayList<IHardwareInfo> copy = new ArrayList<>(list);
        tell(d -> d.onAvailableDevicesUpdated(type, copy));
        if (active != null && !active.getId().equals(before)) tell(d -> d.onActivatedDeviceChanged(type, active));
    }

    @Override public void updateDeviceProperties(DeviceType type, String deviceId, IHardwareInfo device) {
        ArrayList<IHardwareInfo> list = devices(type);
        for (int i = 0; i < list.size(); i++) if (deviceId != null && deviceId.equals(list.get(i).getId())) list.set(i, device);
        tell(d -> d.onDevicePropertiesUpdate(type, deviceId, device));
    }

    @Override public void updateDeviceTestingData(DeviceType type, float level) { tell(d -> d.onDeviceTestingDataUpdate(type, level)); }

    @Override public void updateDeviceTestingStatus(DeviceType type, boolean testing, IActionCallback callback) {
        tell(d -> d.onDeviceTestingStatusUpdate(type, testing, testing));
        if (callback != null) StandIn.post(() -> callback.onSendResult(true));
    }

    /** A setting (from a controller) goes to the device's owner; a volume change goes to the room's other parts as the volume. */
    @Override public void updateVolume(DeviceType type, float volume, boolean isSettingVolume, IActionCallback callback) {
        if (isSettingVolume) {
            tell(d -> d.onSettingVolumeUpdate(type, volume));
        } else {
            hw(core, type).put("volume", volume);
            tellOthers(d -> d.onVolumeUpdate(type, volume, volume <= 0f));
        }
        tell(d -> d.onUpdateVolumeResult(type, true));
        if (callback != null) StandIn.post(() -> callback.onSendResult(true));
    }

    /** The room's microphone mute pushed to the meeting the room is in; false when there is none or the meeting refuses it (an unmute the host blocks). */
    @Override public boolean setMuteStatus(boolean isMute) {
        ActiveMeetingUiController m = core.getActiveMeeting();
        if (m == null) return false;
        m.setAudioMute(isMute);
        return m.local.participant.audioMute == isMute;
    }

    /** The room's OS and hardware, as the app reported it at start. */
    @Override public void setSystemInfo(SystemInfo info) { core.systemInfo = info; }

    /**
     * The host's devices as its report gives them (CoreEvents.devices, a controller run without a
     * host): per type the names, the first one activated; cameras with pan/tilt/zoom and
     * auto-framing, the speaker with volume, as the host's HostCameraService/HostAudioService report.
     */
    static void report(DeviceType type, java.util.List<String> names, Float volume) {
        HardwareUiController host = new HardwareUiController(null);
        ArrayList<IHardwareInfo> list = new ArrayList<>();
        for (String name : names) {
            HardwareInfo info = new HardwareInfo();
            info.id = name; // a device keeps its id (and its marks) whatever its place in the list
            info.name = info.model = name;
            info.actions = new HardwareActions();
            for (EHardwareActiontype a : type == DeviceType.CAMERA ? new EHardwareActiontype[]{EHardwareActiontype.CAMERA_PAN,
                    EHardwareActiontype.CAMERA_TILT, EHardwareActiontype.CAMERA_ZOOM, EHardwareActiontype.CAMERA_AUTO_FRAMING}
                    : new EHardwareActiontype[]{EHardwareActiontype.VOLUME}) {
                info.actions.set(a, type != DeviceType.MICROPHONE);
            }
            list.add(info);
        }
        host.updateAvailableDevices(type, list, list.isEmpty() ? "" : names.get(0));
        if (volume != null) host.updateVolume(type, volume, false, null);
    }

    /** The controller picks one of the room's devices by its name (a host run has no controller); false when the room has no such device. */
    static boolean choose(DeviceType type, String name) {
        HardwareUiController controller = new HardwareUiController(null);
        for (IHardwareInfo d : controller.devices(type)) {
            if (name.equals(d.getName())) { controller.setActivatedDevice(type, d.getId(), true, null); return true; }
        }
        return false;
    }

    /** The controller starts or stops the test of the room's speaker or microphone; false when no part of the room hears it. */
    static boolean test(DeviceType type, boolean on) {
        new HardwareUiController(null).updateDeviceTestingStatus(type, on, null);
        return !StandIn.get().hardware.isEmpty();
    }

    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

    /** What the room keeps of one device type across a restart: its devices (id, name, model, the actions it can do, in use, preferred), the one picked as preferred, the volume, the camera's auto-framing. */
    private static final class Kept { ArrayList<String[]> devices = new ArrayList<>(); String activated, preferred; Float volume; Boolean autoFraming; }

    @SuppressWarnings("unchecked")
    static String keep(StandIn core) {
        Map<String, Kept> kept = new HashMap<>();
        core.hardwareState.forEach((type, hw) -> {
            Kept k = new Kept();
            for (IHardwareInfo d : (ArrayList<IHardwareInfo>) hw.getOrDefault("devices", new ArrayList<IHardwareInfo>())) {
                StringBuilder actions = new StringBuilder();
                for (EHardwareActiontype a : EHardwareActiontype.values()) if (d.getActions() != null && d.getActions().get(a)) actions.append(a.name()).append(',');
                k.devices.add(new String[]{d.getId(), d.getName(), d.getModel(), actions.toString(), String.valueOf(d.isActivated()), String.valueOf(d.isPreferred())});
            }
            k.activated = (String) hw.get("activated");
            k.preferred = (String) hw.get("preferred");
            k.volume = hw.get("volume") instanceof Float ? (Float) hw.get("volume") : null;
            k.autoFraming = (Boolean) hw.get("autoFraming");
            kept.put(type.name(), k);
        });
        return GSON.toJson(kept);
    }

    static void takeBack(StandIn core, String kept) {
        Map<String, Kept> m = GSON.fromJson(kept, new com.google.gson.reflect.TypeToken<Map<String, Kept>>() { }.getType());
        m.forEach((type, k) -> {
            Map<String, Object> hw = hw(core, DeviceType.valueOf(type));
            ArrayList<IHardwareInfo> list = new ArrayList<>();
            for (String[] d : k.devices) {
                HardwareInfo info = new HardwareInfo();
                info.id = d[0];
                info.name = d[1];
                info.model = d[2];
                info.actions = new HardwareActions();
                for (String a : d[3].split(",")) if (!a.isEmpty()) info.actions.set(EHardwareActiontype.valueOf(a), true);
                info.activated = Boolean.parseBoolean(d[4]);
                info.preferred = Boolean.parseBoolean(d[5]);
                list.add(info);
            }
            hw.put("devices", list);
            if (k.activated != null) hw.put("activated", k.activated);
            if (k.preferred != null) hw.put("preferred", k.preferred);
            if (k.volume != null) hw.put("volume", k.volume);
            if (k.autoFraming != null) hw.put("autoFraming", k.autoFraming);
        });
        core.devicesKept = true;
    }

    /** What a device can do, as the host set it. */
    static final class HardwareActions extends IHardwareActions {
        private final Map<EHardwareActiontype, Boolean> supported = new HashMap<>();
        @Override public boolean get(EHardwareActiontype type) { return Boolean.TRUE.equals(supported.get(type)); }
        @Override public void set(EHardwareActiontype type, boolean value) { supported.put(type, value); }
    }
}
