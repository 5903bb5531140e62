/*
 * Declares the camera control operations. These cover listing cameras by type; querying
 * capability, image format and device type; selecting a camera; auto framing; starting and
 * stopping manual moves; presets addressed by camera id plus slot number; tracking modes; shutter
 * state; and virtual cameras. It also declares registering and unregistering listeners. The
 * listener type is IPolyCameraListener, whose four callbacks (camera list, shutter, tracking and
 * preset changes) cross processes through IPolyCameraListener_Proxy and IPolyCameraListener_Stub.
 * Most per-camera operations take a camera id string as their first argument. Several of them also
 * declare CameraException, so callers of those must handle it.
 */
package com.poly.polyos.camera;

import java.util.List;

/**
 * Camera types are passed as CameraType to getCameras but as a String to getCameraCapability and
 * selectCamera. The tracking mode is returned as CameraTrackingMode but set as a String. Callers
 * therefore convert between the two forms in both places. Preset operations take the same camera
 * id and preset slot pair whether they save, delete, check, move to or fetch an image URL.
 */
public interface IPolyCameraService {
    /**
     * Fields of an interface are implicitly public static final. The device type codes are
     * distinct single bits: 1, 2 and 4.
     */
    int DEVICE_TYPE_DEFAULT = 1;
    int DEVICE_TYPE_CAMERA = 2;
    int DEVICE_TYPE_HDMI_INPUT = 4;

    /**
     * Image data format codes 1 and 2 are local to this interface. They are not interchangeable
     * with android.graphics.ImageFormat, where YUV_420_888 is 0x23.
     */
    int IMAGE_DATA_FORMAT_YUV_420_888 = 1;
    int IMAGE_DATA_FORMAT_NV12 = 2;

    /**
     * <p>Provides the total number of available cameras </p>
     * */
    int getMaxVirtualCameras();

    /**
     * <p>Sets the number of total available cameras </p>
     * @param virtualCameraCount total number of available cameras
     * */
    boolean setMaxVirtualCameras(int virtualCameraCount);

    /**
     * <p>API to get the Cameras with specific type</p>
     * @param cameraType The {@link CameraType} of the Cameras needed
     * */
    List<Camera> getCameras(CameraType cameraType);

    /**
     * <p>Provides camera object with specific camera ID</p>
     * @param cameraID "The {@link Camera} ID"
     * */
    Camera getCamera(String cameraID);


    /**
     * Provides the {@link CameraCapability} of a camera type
     * @param cameraType The {@link CameraType} of the Camera
     * */
    CameraCapability getCameraCapability(String cameraType);



    /**
     * Provides the image data format
     * */
    int getCameraImageDataFormat(String cameraID);

    /**
     * <p>The API gives device type of camera ,which can be default, camera, HDMI.</p>
     * @param cameraID ID of the {@link Camera}
     * */
    int getCameraDeviceType(String cameraID);


    /**
     * <p>Selects a camera based on type for tracking</p>
     * @param cameraType The {@link CameraType}
     *
     * throws {@link CameraException}
     * */
    void selectCamera(String cameraType) throws CameraException;

    /**
     * <p>Enable or disable auto framing based on cameraID</p>
     * @param enable  True to enable and False to disable
     *
     * return status the auto framing enabled or disabled
     * */
    boolean setAutoFraming(String cameraID, boolean enable);

    /**
     * <p>Provide auto framing status of camera which is ON or OFF </p>
     * return status the auto framing enabled or disabled
     * */
    boolean isAutoFramingOn(String cameraID);

    /**
     * <p>Start manual move of camera in selected direction</p>
     * @param moveDirection The {@link CameraMoveDirection}.
     *
     * throws {@link CameraException}
     * */
    void startMoving(String cameraID, CameraMoveDirection moveDirection) throws CameraException;

    /**
     * <p>Stop manual move of camera, stops during move</p>
     * @param cameraID ID of the {@link Camera}.
     *
     * throws {@link CameraException}
     * */
    void stopMoving(String cameraID) throws CameraException;

    /**
     * <p>Get the details of a saved Preset</p>
     * @param presetID ID of the {@link Preset}.
     *
     * throws {@link CameraException}
     * return url string
     * */
    String getPresetImageURL(String cameraID, int presetID) throws CameraException;

    /**
     * <p>Checks whether a preset is saved</p>
     * @param presetID ID of the {@link Preset}.
     *
     * throws {@link CameraException}
     * */
    boolean isPresetSaved(String cameraID, int presetID) throws CameraException;

    /**
     * <p>Save a preset to a specific id</p>
     * @param presetID ID of the {@link Preset}.
     *
     * throws {@link CameraException}
     * */
    boolean setPreset(String cameraID, int presetID) throws CameraException;

    /**
     * <p>API to delete Preset from specific slot</p>
     * @param presetID ID of the {@link Preset}.
     *
     * throws {@link CameraException}
     * */
    boolean deletePreset(String cameraID, int presetID) throws CameraException;


    /**
     * <p>Moves to a saved preset location for one of the attached cameras.</p>
     * @param presetID ID of the {@link Preset}.
     *
     * throws {@link CameraException}
     * */
    boolean goToPreset(String cameraID, int presetID) throws CameraException;

    /**
     * <p>Get the camera Selection Mode of the selected camera</p>
     * @param cameraID ID of the {@link Camera}.
     *
     * throws {@link CameraException}
     * */
    CameraTrackingMode getTrackingMode(String cameraID) throws CameraException;

    /**
     * <p>Sets a camera selection mode for a selected camera</p>
     * @param cameraID ID of the {@link Camera}.
     * @param mode The camera tracking mode to set same as Selection Mode
     *
     * throws {@link CameraException}
     * */
    boolean setTrackingMode(String cameraID, String mode) throws CameraException;

    /**
     * To register camera's lifecycle Listener.
     * @param listener Callback listener {@link IPolyCameraListener}
     */
    void registerCameraListener(IPolyCameraListener listener);

    /**
     * Un register camera's lifecycle Listener.
     * @param listener Callback listener {@link IPolyCameraListener}
     */
    void unRegisterCameraListener(IPolyCameraListener listener);

    /**
     * <p>API to return number of saved Presets </p>
     * @param cameraID ID of the Camera in {@link Camera} object.
     *
     * return total number of saved presets
     * */
    int getNumberOfPresets(String cameraID);

    /**
     * <p>API to move camera to home position</p>
     * @param cameraID ID of the Camera in {@link Camera} object.
     *
     * return status true or false
     * */
    boolean moveToHomePosition(String cameraID);

    /**
     * <p>Check if camera shutter is close or open. true  --> Open, False --> Closed</p>
     * @param cameraID ID of the Camera.
     *
     * return status True - Open, False - Closed
     * */
    boolean isCameraShutterOpen(String cameraID);

    /**
     * <p>API to check the status of Virtual Cameras</p>
     * return status True - enabled, False- disabled
     * throws {@link CameraException}
     * */
    boolean isVirtualCamerasEnabled(String cameraID) throws CameraException;

    /**
     * <p>API to enable Virtual Cameras.</p>
     * @param enable set enbleVirtual to true to enable or false to disable.
     *
     * throws {@link CameraException}
     */
    boolean setVirtualCamerasEnabled(String cameraID, boolean enable) throws CameraException;
}
