/*
 * Callback interface for pairing-code and activation-code notifications.
 */
package com.poly.polyos.zoom;

public interface IZoomExtensionsListener
{
	public void onPairingCodeAvailable(String p1);
	public void onActivationCodeAvailable(String p1);
	public void onActivationCodeAvailable(String p1,String p2);
}
