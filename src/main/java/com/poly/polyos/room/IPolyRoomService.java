/*
 * Room service operations: device type and identity, paired devices, sending a JSON message, and
 * adding or removing room listeners.
 */
package com.poly.polyos.room;

import com.poly.polyos.ResponseStatus;

import java.util.List;

public interface IPolyRoomService {
	
	public DeviceType getDeviceType();
	
	public ResponseStatus sendMessage(String jsonBody);
	
	public void registerRoomListener(IPolyRoomListener roomListener);
	
	public void unRegisterRoomListener(IPolyRoomListener roomListener);
	
	public List<DeviceInfo> getPairedDevices();
	
	public DeviceInfo getLocalDevice();
}
