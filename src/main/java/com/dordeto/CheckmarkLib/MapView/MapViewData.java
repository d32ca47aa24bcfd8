/*
 * Holds one map entry: its title, its address, an opaque tag, the listener that receives the tag
 * on an info-window tap, and the marker and position used on the map. isValid geocodes the address
 * and stores the first match as the position, which the activity needs before it adds markers.
 */
package com.dordeto.CheckmarkLib.MapView;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.IOException;
import java.util.List;

public class MapViewData {
	public String mTitle;
	public String mAddress;
	public int mIcon;	
	public Marker mMarker;
	public Object mTag;
	IMapViewInfoSelectedListener mInfoSelectedListener;
	public LatLng mLatLng;
	
	public MapViewData(IMapViewInfoSelectedListener itfc) {
		mInfoSelectedListener = itfc;
	}

	public boolean isValid(Geocoder geocoder) {
		// Returns false and leaves mLatLng unchanged when the lookup finds nothing or throws
		// IOException.
		try {
			List <Address> lstAddress;

			// Get the address
			lstAddress = geocoder.getFromLocationName(mAddress, 1);

			// Check returned data
			if (lstAddress.size() > 0) {
				mLatLng = new LatLng(lstAddress.get(0).getLatitude(), lstAddress.get(0).getLongitude());					
				return true;
			}
		} catch (IOException e) {
			// Do nothing
		}
		
		return false;
	}
}
