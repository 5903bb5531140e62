/*
 * Callback interface with one method that receives an AppState.
 */
package com.poly.polyos.app;

public interface IPolyAppListener 
{
	void onAppStateChanged(AppState appState);
}
