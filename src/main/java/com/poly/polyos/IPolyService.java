package com.poly.polyos;

import com.poly.polyos.analytics.IPolyAnalyticsService;
import com.poly.polyos.app.IPolyAppCallBacks;
import com.poly.polyos.audio.IPolyAudioService;
import com.poly.polyos.camera.IPolyCameraService;
import com.poly.polyos.internal.IPolyInternalExtensions;
import com.poly.polyos.room.IPolyRoomService;
import com.poly.polyos.settings.IPolySettingsService;
import com.poly.polyos.system.IPolySystemService;
import com.poly.polyos.zoom.IPolyZoomExtensions;

/**
 * The bracketed index on each method is the method_id that IPolyService_JsonRpcStub switches on,
 * and also the number passed to its RpcRequest. A method added, removed or moved here must keep
 * those ids and the METHOD_ constants in step, or remote callers reach the wrong method.
 */
public interface IPolyService {

    /**
     * [0] Gets an audio service reference.
     *
     * @return IPolyAudioService
     */
    IPolyAudioService getAudioService();

    /**
     * [1] Gets a camera service reference.
     *
     * @return IPolyCameraService
     */
    IPolyCameraService getCameraService();

    /**
     * [2] Gets a system service reference.
     *
     * @return IPolySystemService
     */
    IPolySystemService getSystemService();

    /**
     * [3] Gets a settings service reference.
     *
     * @return IPolySettingsService
     */
    IPolySettingsService getSettingsService();

    /**
     * [4] Gets a room service reference.
     *
     * @return IPolyRoomService
     */
    IPolyRoomService getRoomService();

    /**
     * [5] Gets analytics service reference
     *
     * @return IPolyAnalyticsService
     */
    IPolyAnalyticsService getAnalyticsService();

    /**
     * [6] Register an apk to listen for specific events.
     * 
     * @param callBacks
     */
    void registerApp(IPolyAppCallBacks callBacks);

    /**
     * [7] Opposite of registerApp
     * 
     * @param callBacks
     */
    void unRegisterApp(IPolyAppCallBacks callBacks);

    /**
     * [8] Gets the IPolyZoomExtensions.
     * 
     * @return IPolyZoomExtensions
     */
    IPolyZoomExtensions getZoomExtensions();
    
    /**
     * [9] Gets the IPolyInternalExtensions from which various internal features can be achieved.
     * 
     * @return IPolyInternalExtensions
     */
    IPolyInternalExtensions getPolyInternalExtensions();

    /**
     * [10] Sends the controller package name up from controller.
     *
     * @param packageName
     */
    void registerController(String packageName);
}
