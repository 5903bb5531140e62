/* Stand-in for the native core (see StandIn): one audio or video device of the room, as the host described it. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class HardwareInfo extends com.selvedex.core.rcv.IHardwareInfo {
    String id;
    String name;
    String model;
    IHardwareActions actions;
    EDevicePosition position = EDevicePosition.values()[0];
    EHardwareConnectionInterface connectionInterface = EHardwareConnectionInterface.values()[0];
    boolean activated, preferred;

    @Override public String getId() { return id; }
    @Override public void setId(String id) { this.id = id; }
    @Override public String getName() { return name; }
    @Override public void setName(String name) { this.name = name; }
    @Override public String getModel() { return model; }
    @Override public void setModel(String model) { this.model = model; }
    @Override public void setPosition(EDevicePosition position) { this.position = position; }
    @Override public IHardwareActions getActions() { return actions; }
    @Override public void setActions(IHardwareActions actions) { this.actions = actions; }
    @Override public void setConnectionInterface(EHardwareConnectionInterface connectionInterface) { this.connectionInterface = connectionInterface; }
    @Override public boolean isPreferred() { return preferred; }
    @Override public boolean isActivated() { return activated; }
    @Override public boolean isConnected() { return true; }
    @Override public EDevicePosition getPosition() { return position; }
    @Override public EHardwareConnectionInterface getConnectionInterface() { return connectionInterface; }
}
