package com.poly.polyos.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import remoter.RemoterStub;
import remoter.RemoterProxyListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.parceler.Parcels;

/**
 * Client-side binder proxy for IPolyCameraService. Each method writes the interface token, its
 * arguments and then the global properties, and reads an exception header before any result.
 */
public class IPolyCameraService_Proxy implements IPolyCameraService {
	
	private IBinder mRemote;
	private final int _binderID;
	private final int _stubProcess;
	private DeathRecipient proxyListener;
	
    private static final String DESCRIPTOR = "com.poly.polyos.camera.IPolyCameraService";
    /**
     * Indices 26 and 27 follow the 26 interface methods (0 to 25). New methods need codes that do
     * not collide with these two.
     */
    private static final int TRANSACTION__getStubID = (Binder.FIRST_CALL_TRANSACTION + 26);
    private static final int TRANSACTION__getStubProcessID = (Binder.FIRST_CALL_TRANSACTION + 27);
    /**
     * Reply header value that marks a serialized Throwable; 0 means no exception.
     */
    private static final int REMOTER_EXCEPTION_CODE = -99999;
	private Map<String, Object> __global_properties;
	/**
	 * Maps each local listener to its binder stub so that registering and unregistering the same
	 * listener send the same IBinder. Weak keys let an entry go once its listener is no longer
	 * reachable.
	 */
	private Map<Object, IBinder> stubMap = new WeakHashMap<>();
	protected static final int TRANSACTION_getCameras_0 = (Binder.FIRST_CALL_TRANSACTION + 0);
	protected static final int TRANSACTION_getCamera_1 = (Binder.FIRST_CALL_TRANSACTION + 1);
	protected static final int TRANSACTION_startMoving_2 = (Binder.FIRST_CALL_TRANSACTION + 2);
	protected static final int TRANSACTION_stopMoving_3 = (Binder.FIRST_CALL_TRANSACTION + 3);
	protected static final int TRANSACTION_getNumberOfPresets_4 = (Binder.FIRST_CALL_TRANSACTION + 4);
	protected static final int TRANSACTION_setPreset_5 = (Binder.FIRST_CALL_TRANSACTION + 5);
	protected static final int TRANSACTION_goToPreset_6 = (Binder.FIRST_CALL_TRANSACTION + 6);
	protected static final int TRANSACTION_setAutoFraming_7 = (Binder.FIRST_CALL_TRANSACTION + 7);
	protected static final int TRANSACTION_isAutoFramingOn_8 = (Binder.FIRST_CALL_TRANSACTION + 8);
	protected static final int TRANSACTION_getCameraCapability_9 = (Binder.FIRST_CALL_TRANSACTION + 9);
	protected static final int TRANSACTION_getCameraDeviceType_10 = (Binder.FIRST_CALL_TRANSACTION + 10);
	protected static final int TRANSACTION_getCameraImageDataFormat_11 = (Binder.FIRST_CALL_TRANSACTION + 11);
	protected static final int TRANSACTION_isCameraShutterOpen_12 = (Binder.FIRST_CALL_TRANSACTION + 12);
	protected static final int TRANSACTION_registerCameraListener_13 = (Binder.FIRST_CALL_TRANSACTION + 13);
	protected static final int TRANSACTION_unRegisterCameraListener_14 = (Binder.FIRST_CALL_TRANSACTION + 14);
	protected static final int TRANSACTION_moveToHomePosition_15 = (Binder.FIRST_CALL_TRANSACTION + 15);
	protected static final int TRANSACTION_selectCamera_16 = (Binder.FIRST_CALL_TRANSACTION + 16);
	protected static final int TRANSACTION_isPresetSaved_17 = (Binder.FIRST_CALL_TRANSACTION + 17);
	protected static final int TRANSACTION_deletePreset_18 = (Binder.FIRST_CALL_TRANSACTION + 18);
	protected static final int TRANSACTION_getPresetImageURL_19 = (Binder.FIRST_CALL_TRANSACTION + 19);
	protected static final int TRANSACTION_getTrackingMode_20 = (Binder.FIRST_CALL_TRANSACTION + 20);
	protected static final int TRANSACTION_setTrackingMode_21 = (Binder.FIRST_CALL_TRANSACTION + 21);
	protected static final int TRANSACTION_setVirtualCamerasEnabled_22 = (Binder.FIRST_CALL_TRANSACTION + 22);
	protected static final int TRANSACTION_isVirtualCamerasEnabled_23 = (Binder.FIRST_CALL_TRANSACTION + 23);
	protected static final int TRANSACTION_setMaxVirtualCameras_24 = (Binder.FIRST_CALL_TRANSACTION + 24);
	protected static final int TRANSACTION_getMaxVirtualCameras_25 = (Binder.FIRST_CALL_TRANSACTION + 25);
	
	
	public IPolyCameraService_Proxy(IBinder binder) {
		mRemote = binder;
		// Both IDs are fetched over binder in the constructor, so building a proxy makes two
		// blocking transactions and throws RuntimeException if the remote fails or is already
		// dead.
		_binderID = __getStubID();
		_stubProcess = __getStubProcessID();
	}
	
	
	@Override
	/**
	 * 
	 * <p>
	 * Gets the list of available cameras, filtered by a given CameraType. 
	 * @param type filter the list to return only this type of camera devices
	 * @return list of camera objects for given type.
	 */
    public List<Camera> getCameras(CameraType type) {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        List<Camera> _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        // The 1 or 0 flag written first tells the stub whether a class name and wrapped object
	        // follow, so a null argument writes nothing after the flag.
	        if(type != null) {
	        	parcel.writeInt(1);//not null
	        	Class _type_parceler_class = getParcelerClass(type);
	        	parcel.writeString(_type_parceler_class.getName());
	        	Parcelable parceler = Parcels.wrap(_type_parceler_class, type);
	        	parceler.writeToParcel(parcel, 0);
	        }else {
	        	parcel.writeInt(0);//null
	        }
            // Each transaction ends with the global properties map, written after the arguments.
            // It is written as null until setRemoterGlobalProperties is called.
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_getCameras_0, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	// Without a declared checked exception, the cast assumes the remote sent a
	        	// RuntimeException. A serialized checked exception would cause a
	        	// ClassCastException here.
	        	throw (RuntimeException)__exception;
	        }
	        int _length = reply.readInt();
	        _result = null;
	        // A negative length means the remote returned a null list, so the result stays null.
	        // Zero means an empty list.
	        if(_length >= 0) {
	        	_result = new ArrayList<Camera>();
		        for(int i = 0; i < _length; i++) {
		        	// Each element is sent as its Parceler class name followed by its wrapped
		        	// contents, read in that order.
		        	Camera _parcelableObject = (Camera)getParcelerObject(reply.readString(), reply);
		        	_result.add(_parcelableObject);
		        }
	        }
        }
        catch(RemoteException ex)
        {
            // Transport failures such as a dead binder are wrapped, so callers only ever see
            // unchecked exceptions apart from CameraException.
            throw new RuntimeException(ex);
        }finally{
        	// Both parcels are recycled on every path, including when an exception is thrown,
        	// because Parcel.obtain draws from a shared pool.
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**
	 * 
	 * <p>
	 * Gets an individual camera with the specified id. 
	 * @param id to select the camera.
	 * @return an individual Camera.
	 */
    public Camera getCamera(String id) {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Camera _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(id);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_getCamera_1, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	throw (RuntimeException)__exception;
	        }
            int _has_result = reply.readInt();
	        _result = null;
	        // A zero flag means the remote returned null, and no class name or object follows it
	        // in the reply.
	        if(_has_result != 0) {
	        	_result = (Camera)getParcelerObject(reply.readString(), reply);
	        }
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**
	 * 
	 * <p>
	 * Starts moving the camera in a given direction.
	 * @param cameraID to control
	 * @param direction to move the camera in
	 * @exception CameraException if the service reports a camera error.
	 */
    public void startMoving(String cameraID, CameraMoveDirection direction) throws CameraException {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
	        if(direction != null) {
	        	parcel.writeInt(1);//not null
	        	Class _direction_parceler_class = getParcelerClass(direction);
	        	parcel.writeString(_direction_parceler_class.getName());
	        	Parcelable parceler = Parcels.wrap(_direction_parceler_class, direction);
	        	parceler.writeToParcel(parcel, 0);
	        }else {
	        	parcel.writeInt(0);//null
	        }
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_startMoving_2, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	// Only CameraException is passed through as a checked exception. Anything else is
	        	// rethrown as a RuntimeException.
	        	if(__exception instanceof CameraException) throw (CameraException)__exception;
	        	throw (RuntimeException)__exception;
	        }
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
	}
	
	
	@Override
	/**
	 * 
	 * <p>
	 * Stops the camera from moving, should only be needed if camera.startMoving was previously called.
	 * @param cameraID to control
	 * @exception CameraException if the service reports a camera error.
	 */
    public void stopMoving(String cameraID) throws CameraException {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_stopMoving_3, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	if(__exception instanceof CameraException) throw (CameraException)__exception;
	        	throw (RuntimeException)__exception;
	        }
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
	}
	
	
	@Override
	/**
	 * 
	 * <p>
	 * Gets the number of presets supported by a given camera.
	 * @param cameraID to check.
	 * @return the number of presets that can be saved.
	 */
    public int getNumberOfPresets(String cameraID) {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_getNumberOfPresets_4, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	throw (RuntimeException)__exception;
	        }
	        _result = reply.readInt();
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**
	 * 
	 * <p>
	 * Sets the current camera PTZ position to a given preset.
	 * 
	 * @param cameraID to check.
	 * @param presetID to set.
     * @return true if success, false if failure.
	 * @exception CameraException if the service reports a camera error.
	 */
    public boolean setPreset(String cameraID, int presetID) throws CameraException {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
	        parcel.writeInt(presetID);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_setPreset_5, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	if(__exception instanceof CameraException) throw (CameraException)__exception;
	        	throw (RuntimeException)__exception;
	        }
	        // Any value other than 1, including other non-zero values, reads as false.
	        _result = (reply.readInt() == 1);
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}

	
	
	@Override
	/**
	 * 
	 * <p>
	 * Tells the camera to go to a given preset.
	 * 
	 * @param cameraID to check.
	 * @param presetID to go to.
	 * @return true if success, false if failure.
	 * @exception CameraException if the service reports a camera error.
	 */
    public boolean goToPreset(String cameraID, int presetID) throws CameraException {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
	        parcel.writeInt(presetID);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_goToPreset_6, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	if(__exception instanceof CameraException) throw (CameraException)__exception;
	        	throw (RuntimeException)__exception;
	        }
	        _result = (reply.readInt() == 1);
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**
	 * 
	 * <p>
	 * Sets the auto framing mode for a given camera. If true, auto framing will be enabled, 
	 * if false then it will be disabled. 
	 * @param cameraID to set auto framing mode;
	 * @param isOn enables or disables auto framing.
	 * @return true if success, false if failure.
	 */
    public boolean setAutoFraming(String cameraID, boolean isOn) {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
	        // Booleans are sent as int 1 or 0, matching the reply convention that only 1 means
	        // true.
	        parcel.writeInt((isOn ?1 :0));
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_setAutoFraming_7, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	throw (RuntimeException)__exception;
	        }
	        _result = (reply.readInt() == 1);
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**
	 * 
	 * <p>
	 * Returns true if auto framing is enabled, false if disabled. 
	 * @param cameraID to get auto framing status from;
	 * @return true if auto framing is on.
	 */
    public boolean isAutoFramingOn(String cameraID) {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_isAutoFramingOn_8, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	throw (RuntimeException)__exception;
	        }
	        _result = (reply.readInt() == 1);
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**
	 * 
	 * <p>
	 * Returns the capabilities of a given cameraID.
	 * @param cameraID to get status from;
	 * @return CameraCapability object.
	 */
    public CameraCapability getCameraCapability(String cameraID) {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        CameraCapability _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_getCameraCapability_9, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	throw (RuntimeException)__exception;
	        }
            int _has_result = reply.readInt();
	        _result = null;
	        if(_has_result != 0) {
	        	_result = (CameraCapability)getParcelerObject(reply.readString(), reply);
	        }
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**
	 * 
	 * <p>
	 * Returns the device type of a given cameraID.
	 * @param cameraID to get status from;
	 * @return CameraDeviceType int flags.
	 */
    public int getCameraDeviceType(String cameraID) {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_getCameraDeviceType_10, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	throw (RuntimeException)__exception;
	        }
	        _result = reply.readInt();
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**
	 * 
	 * <p>
	 * Returns the output data format of the given cameraID as CameraImageDataFormat flags.
	 * @param cameraID to get status from;
	 * @return CameraImageDataFormat int flags.
	 */
    public int getCameraImageDataFormat(String cameraID) {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_getCameraImageDataFormat_11, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	throw (RuntimeException)__exception;
	        }
	        _result = reply.readInt();
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**<p>
	 * This returns the current camera shutter status. The shutter status 
	 * refers to physical hardware preventing the video from being sent out.
	 * @param cameraID to get status from;
	 * @return true if the shutter is open.
	 */
    public boolean isCameraShutterOpen(String cameraID) {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_isCameraShutterOpen_12, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	throw (RuntimeException)__exception;
	        }
	        _result = (reply.readInt() == 1);
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**
	 * <p>
	 * Registers a CameraListener with the camera to receive updates on the state of a camera.
	 * <p>  
	 * @param listener to be notified of camera events.
	 */
    public void registerCameraListener(IPolyCameraListener listener) {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
        	IBinder listener_wrapper =null;
        	if(listener != null){
	        	// The lookup and the insert happen under one lock, so concurrent calls for the
	        	// same listener create only one stub.
	        	synchronized(stubMap) {
		        	listener_wrapper = stubMap.get(listener);
	        		if(listener_wrapper == null){
			        	listener_wrapper = new IPolyCameraListener_Stub(listener);
			        	stubMap.put(listener, listener_wrapper);
	        		}
	        	}
        	}
            // A null listener is written as a null binder.
            parcel.writeStrongBinder(listener_wrapper);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_registerCameraListener_13, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	throw (RuntimeException)__exception;
	        }
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
	}
	

	@Override
	/**
	 * <p>
	 * UnRegisters a CameraListener with the camera to receive updates on the state of a camera.
	 * <p>  
	 * @param listener to be un-registered.
	 */
    public void unRegisterCameraListener(IPolyCameraListener listener) {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
        	IBinder listener_wrapper =null;
        	if(listener != null){
	        	synchronized(stubMap) {
		        	listener_wrapper = stubMap.get(listener);
	        		if(listener_wrapper == null){
			        	// An unknown listener gets a new stub here, so the remote receives a
			        	// binder it has not seen before.
			        	listener_wrapper = new IPolyCameraListener_Stub(listener);
			        	stubMap.put(listener, listener_wrapper);
	        		}
	        	}
        	}
            parcel.writeStrongBinder(listener_wrapper);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_unRegisterCameraListener_14, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	throw (RuntimeException)__exception;
	        }
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
	}
	

	@Override
	/**
	 * <p>
	 * Move camera to preset "home" position.
	 * <p>  
	 * @param cameraID to control.
	 * @return true for success, false for failure.
	 */
    public boolean moveToHomePosition(String cameraID) {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_moveToHomePosition_15, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	throw (RuntimeException)__exception;
	        }
	        _result = (reply.readInt() == 1);
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**
	 * <p>
	 * Select the current camera to be operated on, such as for camera button, or camera switching events.
	 * <p>  
	 * @param cameraID to select.
	 * @exception CameraException if the service reports a camera error.
	 */
    public void selectCamera(String cameraID) throws CameraException {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_selectCamera_16, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	if(__exception instanceof CameraException) throw (CameraException)__exception;
	        	throw (RuntimeException)__exception;
	        }
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
	}
	
	
	@Override
	/**
	 * <p>
	 * Check if preset is saved on device, true if on device false if not on device;
	 * <p>  
	 * @param cameraID to check.
	 * @param presetID zero based index;
	 * @return true if preset is saved on device.
	 */
    public boolean isPresetSaved(String cameraID, int presetID) throws CameraException {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
	        parcel.writeInt(presetID);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_isPresetSaved_17, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	if(__exception instanceof CameraException) throw (CameraException)__exception;
	        	throw (RuntimeException)__exception;
	        }
	        _result = (reply.readInt() == 1);
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}

	
	@Override
	/**
	 * <p>
	 * Deletes a preset from the device.
	 * <p>  
	 * @param cameraID to delete.
	 * @param presetID zero based index;
	 * @return true if success.
	 */
    public boolean deletePreset(String cameraID, int presetID) throws CameraException {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
	        parcel.writeInt(presetID);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_deletePreset_18, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	if(__exception instanceof CameraException) throw (CameraException)__exception;
	        	throw (RuntimeException)__exception;
	        }
	        _result = (reply.readInt() == 1);
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**
	 * <p>
	 * Gets the URL of a camera preset image.
	 * <p>  
	 * @param cameraID to get the image from.
	 * @param presetID to get the image from;
	 * @return URL to get the image from.
	 */
    public String getPresetImageURL(String cameraID, int presetID) throws CameraException {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
	        parcel.writeInt(presetID);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_getPresetImageURL_19, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	if(__exception instanceof CameraException) throw (CameraException)__exception;
	        	throw (RuntimeException)__exception;
	        }
	        // A null string from the remote is returned as null.
	        _result = reply.readString();
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**
	 * <p>
	 * Gets a camera tracking mode if any available.
	 *<p>  	
	 * @param cameraID Id of the current camera.
	 * @return the tracking mode, or null if none was returned.
	 * @throw CameraException if the service reports a camera error.
	 */
    public CameraTrackingMode getTrackingMode(String cameraID) throws CameraException {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        CameraTrackingMode _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_getTrackingMode_20, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	if(__exception instanceof CameraException) throw (CameraException)__exception;
	        	throw (RuntimeException)__exception;
	        }
            int _has_result = reply.readInt();
	        _result = null;
	        if(_has_result != 0) {
	        	_result = (CameraTrackingMode)getParcelerObject(reply.readString(), reply);
	        }
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**
	 * <p>
	 * Sets a camera tracking mode if any available.
	 * <p>  
	 * @param cameraID Id of the current camera.
	 * @param modeName The name of the tracking mode.
	 * @return true if success, false if any failure occurs.
	 * @throw CameraException if the service reports a camera error.
	 */
    public boolean setTrackingMode(String cameraID, String modeName) throws CameraException {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
	        parcel.writeString(modeName);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_setTrackingMode_21, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	if(__exception instanceof CameraException) throw (CameraException)__exception;
	        	throw (RuntimeException)__exception;
	        }
	        _result = (reply.readInt() == 1);
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**
	 * <p>
	 * Enables or disables virtual cameras for the given camera.
	 * <p>  
	 * @param cameraID id of the current camera.
	 * @param enabled whether virtual cameras are enabled.
	 * @return true if success, false if failure.
	 * @throw CameraException if the service reports a camera error.
	 */
    public boolean setVirtualCamerasEnabled(String cameraID, boolean enabled) throws CameraException {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
	        parcel.writeInt((enabled ?1 :0));
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_setVirtualCamerasEnabled_22, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	if(__exception instanceof CameraException) throw (CameraException)__exception;
	        	throw (RuntimeException)__exception;
	        }
	        _result = (reply.readInt() == 1);
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**
	 * <p>
	 * Returns true if virtual cameras are enabled for the given cameraID.
	 * <p>  
	 * @param cameraID id of the current camera.
	 * @return true if virtual cameras are enabled.
	 */
    public boolean isVirtualCamerasEnabled(String cameraID) throws CameraException {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        parcel.writeString(cameraID);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_isVirtualCamerasEnabled_23, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	if(__exception instanceof CameraException) throw (CameraException)__exception;
	        	throw (RuntimeException)__exception;
	        }
	        _result = (reply.readInt() == 1);
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**
	 * <p>
	 * Sets the maximum number of virtual cameras that can save presets or be controlled by the
	 * service.
	 * <p>  
	 * @param maxNum is the max number of virtual cameras that can be controlled by service. 
	 * @return true if successfully set, false otherwise.
	 */
    public boolean setMaxVirtualCameras(int maxNum) {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
	        // maxNum is sent unchecked; any range rule is up to the remote.
	        parcel.writeInt(maxNum);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_setMaxVirtualCameras_24, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	throw (RuntimeException)__exception;
	        }
	        _result = (reply.readInt() == 1);
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	@Override
	/**
	 * <p>
	 * Gets the maximum number of virtual cameras that can save presets or be controlled by the
	 * service.
	 * <p>  
	 * @return the setting on the device for maxVirtualCameras allowed to be controlled.
	 */
    public int getMaxVirtualCameras() {
        __checkProxy();
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
            parcel.writeMap(__global_properties);
            mRemote.transact(TRANSACTION_getMaxVirtualCameras_25, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	throw (RuntimeException)__exception;
	        }
	        // No camera ID is sent, so this value is a single setting for the whole service.
	        _result = reply.readInt();
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	
	public void registerProxyListener(RemoterProxyListener proxyListener) {
		// Any earlier recipient is unlinked first, so at most one death recipient from this proxy
		// is linked to mRemote at a time; the argument passed here is ignored.
		unRegisterProxyListener(null);
		this.proxyListener = new DeathRecipient(proxyListener);
		linkToDeath(this.proxyListener);
	}
	
	public void unRegisterProxyListener(RemoterProxyListener proxyListener) {
		if(this.proxyListener != null) {
			unlinkToDeath(this.proxyListener);
			// The listener reference is cleared as well as unlinked, so a death notification
			// already in flight on the old recipient finds null and calls nothing.
			this.proxyListener.proxyListener = null;
		}
		this.proxyListener = null;
	}
	
	/**
	 * Link failures, including a remote that is already dead, are ignored, so no death
	 * notification is delivered in that case.
	 */
	public void linkToDeath(IBinder.DeathRecipient recipient){
		try {
			mRemote.linkToDeath(recipient, 0);
		}
		catch(Exception ex) {
			
		}
	}
	
	public void unlinkToDeath(IBinder.DeathRecipient recipient){
		try {
			mRemote.unlinkToDeath(recipient, 0);
		}
		catch(Exception ex) {

		}
	}
	
	/**
	 * Returns false both when the remote is dead and when the check throws, for example after
	 * destroyProxy.
	 */
	public boolean isRemoteAlive(){
		boolean _result = false;
		try {
			_result = mRemote.isBinderAlive();
		}
		catch(Exception ex) {
			
		}
		return _result;
	}
	
	// Reads the exception header of a reply; a serialized Throwable follows only for REMOTER_EXCEPTION_CODE
	private Throwable checkException(Parcel reply) {
		int _has_exception = reply.readInt();
        Throwable __exception;
        if(_has_exception == 0) {
        	__exception = null;
        }else{
        	String _message = reply.readString();
        	// Only this code carries a serialized Throwable, which keeps its original type (for
        	// example CameraException). Any other non-zero code becomes a plain RuntimeException
        	// that holds only the message.
        	if(_has_exception == REMOTER_EXCEPTION_CODE){
        		// The reply is read as header int, then message string, then the Serializable.
        		// Callers depend on the reply position after this method, so the order must match
        		// what the stub writes.
        		__exception = (Throwable)reply.readSerializable();
        	}else{
        		__exception = new RuntimeException(_message);
        	}
        }
        return __exception;
	}
	
	/**
	 * Internal transactions send no global properties map, unlike the interface methods.
	 */
	private int __getStubID() {
		Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(TRANSACTION__getStubID, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	throw (RuntimeException)__exception;
	        }
	        _result = reply.readInt();
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	private int __getStubProcessID() {
		Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result;
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(TRANSACTION__getStubProcessID, parcel, reply, 0);
            Throwable __exception = checkException(reply);
	        if(__exception != null){
	        	throw (RuntimeException)__exception;
	        }
	        _result = reply.readInt();
        }
        catch(RemoteException ex)
        {
            throw new RuntimeException(ex);
        }finally{
        	reply.recycle();
        	parcel.recycle();
        }
        return _result;
	}
	
	@Override
	public int hashCode() {
		// The hash is the stub ID fetched from the remote once at construction, so it stays fixed
		// even after destroyProxy clears mRemote.
		return _binderID; 
	}
	
	@Override
	public boolean equals(Object obj) {
		// Two proxies are equal only when the remote stub ID (used as hashCode) and the stub
		// process ID both match, so proxies built from separate IBinder objects for the same
		// remote stub compare equal.
		return ((obj instanceof IPolyCameraService_Proxy) && 
				obj.hashCode() == this.hashCode() && 
				this._stubProcess == ((IPolyCameraService_Proxy)obj)._stubProcess);
	}
	
    @Override
    public String toString() {
		return "IPolyCameraService_Proxy[ " + _stubProcess + ":" + _binderID + "]";
    }
   
	
	public void destroyStub(Object listener){
		if(listener != null){
			IBinder binder;
        	synchronized(stubMap) {
				binder = stubMap.get(listener);
				if(binder != null){
					((RemoterStub)binder).destroyStub();
					// The stub is destroyed before its entry is removed, so later register calls
					// for this listener build a new stub.
					stubMap.remove(listener);
				}
        	}
		}
	}
	
	/**
	 * Guards every interface call against use after destroyProxy.
	 */
	private void __checkProxy() {
		if(mRemote == null){
			throw new RuntimeException("Trying to use a destroyed Proxy");
		}
	}
	
	public void destroyProxy() {
		// mRemote is nulled before cleanup, so any later call fails fast in __checkProxy.
		// unRegisterProxyListener then calls unlinkToDeath on a null mRemote, and that call's
		// exception is swallowed there.
		this.mRemote = null;
        unRegisterProxyListener(null);
		synchronized(stubMap) {
			// Every listener stub created through this proxy is destroyed, and the map is emptied,
			// under the same lock the register calls use.
			for(IBinder stub: stubMap.values()){
				((RemoterStub)stub).destroyStub();
			}
			stubMap.clear();
		}
	}
	
	public void setRemoterGlobalProperties(Map<String, Object> properties){
		// The map is kept by reference and written on every later call, so changes made to it
		// afterwards by the caller are sent too.
		this.__global_properties = properties;
	}
	
	// Walks up the class hierarchy to the first class that has a generated "$$Parcelable" companion
	private Class getParcelerClass(Object obj){
		if(obj != null){
			Class parcelerClass = obj.getClass();
			boolean _found = false;
			while(!_found && parcelerClass != null){
				try{
					// Parceler companions are named by appending "$$Parcelable" to the class name.
					// A subclass without its own companion is sent as its nearest annotated
					// superclass, so subclass-only fields are not sent.
					Class.forName(parcelerClass.getName() + "$$Parcelable");
					_found = true;
				}catch(ClassNotFoundException ex){
					parcelerClass = parcelerClass.getSuperclass();
				}
			}
			// If no class in the chain has a companion, the loop runs past Object and this returns
			// null. Callers then hit a NullPointerException on getName() or in Parcels.wrap.
			return parcelerClass;
		}
		return null;
	}
	
	private Object getParcelerObject(String className, Parcel parcel){
		try{
			// The class name written by the stub selects the companion class. Its public static
			// CREATOR reads the wrapped object from the parcel at the current position.
			Class parcelerClass = Class.forName(className + "$$Parcelable");
			Field creatorField = parcelerClass.getField("CREATOR");
			Parcelable.Creator creator = (Parcelable.Creator)creatorField.get(null);
			Object parcelable = creator.createFromParcel(parcel);
			// getParcel() on the Parceler wrapper returns the unwrapped domain object the caller
			// casts to.
			Method getParcel = parcelable.getClass().getMethod("getParcel", (Class[])null);
			Object parcelObject = getParcel.invoke(parcelable);
			return parcelObject;
		}catch(Exception ex){
		}
		return null;
	}


	/**
	 * Holds the listener in a field rather than capturing it, so unRegisterProxyListener can
	 * detach it even if the binder still holds the recipient.
	 */
	private static class DeathRecipient implements IBinder.DeathRecipient{
		private RemoterProxyListener proxyListener;
		
		DeathRecipient(RemoterProxyListener proxyListener){
			this.proxyListener = proxyListener;
		}
		
	    @Override
	    public void binderDied(){
	    	if(this.proxyListener != null){
	    		this.proxyListener.onProxyDead();
	    	}
	    }
	}
		
}
