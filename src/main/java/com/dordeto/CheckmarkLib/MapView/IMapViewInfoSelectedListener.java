/*
 * Callback that receives an entry's tag when its marker's info window is tapped.
 */
package com.dordeto.CheckmarkLib.MapView;

public interface IMapViewInfoSelectedListener {

	void onInfoSelected(Object item);
	
}
