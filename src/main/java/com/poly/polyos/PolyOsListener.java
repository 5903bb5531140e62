package com.poly.polyos;

/**
 * This interface is notified when PolyOsManager connects and disconnects with
 * PolyOs.
 * 
 *
 */
public interface PolyOsListener
{
	/**
	 * Get notified when PolyOS connects or disconnects
	 * 
	 * @param connected - true when connection established, false when disconnected.
	 */
	public void onConnectionChanged(boolean connected);
}
