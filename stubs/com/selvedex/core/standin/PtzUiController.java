/* Stand-in for the native core (see StandIn): the room camera's pan/tilt/zoom, auto-framing and host preview. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The camera's state lives in StandIn (with the room's camera devices): auto-framing (kept across a
 * restart), the host's preview and the last move. A move, a change of auto-framing or preview reaches every PTZ delegate
 * (the host carries it out on its camera, the controller shows it); the caller's IPtzCallback hears
 * whether a camera took it, that is whether the room has an activated camera.
 */
final class PtzUiController extends com.selvedex.core.rcv.IPtzUiController {
    private final StandIn core = StandIn.get();

    private Map<String, Object> camera() { return core.hardwareState.computeIfAbsent(DeviceType.CAMERA, t -> new java.util.HashMap<>()); }

    @SuppressWarnings("unchecked")
    private List<IPtzDelegate> delegates() { return (List<IPtzDelegate>) camera().computeIfAbsent("ptzDelegates", k -> new ArrayList<IPtzDelegate>()); }

    private interface Call { void to(IPtzDelegate d); }

    private void tell(Call call) {
        for (IPtzDelegate d : new ArrayList<>(delegates())) StandIn.post(() -> call.to(d));
    }

    private void answer(IPtzCallback callback) {
        boolean taken = new HardwareUiController(null).getActivatedDevice(DeviceType.CAMERA) != null;
        if (callback != null) StandIn.post(() -> callback.onPTZAction(taken));
    }

    @Override public boolean getAutoFramingStatus(boolean isWebinar) { return Boolean.TRUE.equals(camera().get("autoFraming")); }

    @Override public void sendClickAction(long ptzInfo, IPtzCallback callback) {
        camera().put("lastMove", ptzInfo);
        tell(d -> d.onClickAction(ptzInfo));
        answer(callback);
    }

    @Override public void sendPressStartAction(long ptzInfo, IPtzCallback callback) {
        camera().put("lastMove", ptzInfo);
        camera().put("moving", true);
        tell(d -> d.onPressStartAction(ptzInfo));
        answer(callback);
    }

    @Override public void sendPressStopAction(IPtzCallback callback) {
        camera().put("moving", false);
        tell(IPtzDelegate::onPressStopAction);
        answer(callback);
    }

    /** A change is told to the delegates; setting the value it already has tells nobody (the host reports back what its camera did). */
    @Override public void setAutoFramingTo(boolean enable, boolean isWebinar, IPtzCallback callback) {
        if (getAutoFramingStatus(isWebinar) != enable) {
            camera().put("autoFraming", enable);
            tell(d -> d.onAutoFramingChanged(enable, isWebinar));
        }
        answer(callback);
    }

    /** After a restart a new delegate hears the room's auto-framing as the last process left it (the host applies it to its camera). */
    @Override public void setDelegate(IPtzDelegate delegate) {
        if (delegate != null) delegates().add(delegate);
        Object framing = camera().get("autoFraming");
        if (delegate != null && core.devicesKept && framing != null) StandIn.post(() -> delegate.onAutoFramingChanged((Boolean) framing, false));
    }

    @Override public void setHostPreviewTo(boolean enable, boolean isWebinar, IPtzCallback callback) {
        camera().put("preview", enable);
        tell(d -> d.onHostPreviewChanged(enable, isWebinar));
        answer(callback);
    }
}
