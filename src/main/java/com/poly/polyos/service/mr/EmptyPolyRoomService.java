package com.poly.polyos.service.mr;

import com.poly.polyos.ResponseStatus;
import com.poly.polyos.room.DeviceInfo;
import com.poly.polyos.room.DeviceType;
import com.poly.polyos.room.IPolyRoomListener;
import com.poly.polyos.room.IPolyRoomService;

import java.util.List;

/**
 * This class provides empty implementation for the {@link IPolyRoomService} methods. This implementation allows us
 * to control specific {@link IPolyRoomService} methods using the same RPC client implementation
 *
 */
public class EmptyPolyRoomService implements IPolyRoomService {

    /* (non-Javadoc)
     * @see com.poly.polyos.room.IPolyRoomService#sendMessage(java.lang.String)
     */
    @Override
    public ResponseStatus sendMessage(String message) {
        // Every method returns null or does nothing. Subclasses override only the single method
        // they handle.
        return null;
    }

    /* (non-Javadoc)
     * @see com.poly.polyos.room.IPolyRoomService#registerRoomListener(com.poly.polyos.room.IPolyRoomListener)
     */
    @Override
    public void registerRoomListener(IPolyRoomListener listener) {

    }

    /* (non-Javadoc)
     * @see com.poly.polyos.room.IPolyRoomService#unRegisterRoomListener(com.poly.polyos.room.IPolyRoomListener)
     */
    @Override
    public void unRegisterRoomListener(IPolyRoomListener listener) {

    }

    /* (non-Javadoc)
     * @see com.poly.polyos.room.IPolyRoomService#getDeviceType()
     */
    @Override
    public DeviceType getDeviceType() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.poly.polyos.room.IPolyRoomService#getLocalDevice()
     */
    @Override
    public DeviceInfo getLocalDevice() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.poly.polyos.room.IPolyRoomService#getPairedDevices()
     */
    @Override
    public List<DeviceInfo> getPairedDevices() {
        // Returns null, not an empty list, so callers must handle null.
        return null;
    }
}
