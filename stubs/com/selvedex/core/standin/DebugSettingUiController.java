/* Stand-in for the native core (see StandIn): the debug settings the core keeps: the local link between controller and host, pubnub logging, the presentation timeout. */
package com.selvedex.core.standin;

final class DebugSettingUiController extends com.selvedex.core.rcv.IDebugSettingUiController {
    private final StandIn core = StandIn.get();

    @Override public void setPubNubLogging(boolean enable) { core.settings.put("pubnub_logging", String.valueOf(enable)); }
    @Override public boolean isPubNubLoggingEnable() { return Boolean.parseBoolean(core.settings.get("pubnub_logging")); }
    @Override public void setLCFeatureEnable(boolean enable) { LocalCommunicationUiController.setEnabled(enable); }
    @Override public boolean isLCFeatureEnable() { return core.localCommunication; }
    @Override public void setPresentationTimeout(int second) { core.settings.put("presentation_timeout", String.valueOf(second)); }
}
