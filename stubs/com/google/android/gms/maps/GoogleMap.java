package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for Play Services' map. Nothing is drawn: it keeps what it is told, and the getters
 * and the testHook methods let a test read that state and click as a user would.
 */
public class GoogleMap
{
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMarkerClickListener
    {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener
    {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private CameraUpdate mCameraUpdate = null;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mTrafficEnabled = false;
    private boolean mMyLocationEnabled = false;
    private boolean mBuildingsEnabled = true;
    private boolean mIndoorEnabled = true;
    private OnMarkerClickListener mOnMarkerClickListener = null;
    private OnInfoWindowClickListener mOnInfoWindowClickListener = null;

    GoogleMap()
    {
    }

    public Marker addMarker(MarkerOptions options)
    {
        Marker marker = new Marker("m" + mMarkers.size(), options);
        mMarkers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update)
    {
        mCameraUpdate = update;
    }

    /**
     * Like moveCamera: there is no animation to wait for.
     */
    public void animateCamera(CameraUpdate update)
    {
        mCameraUpdate = update;
    }

    public void setMapType(int type)
    {
        mMapType = type;
    }

    public void setTrafficEnabled(boolean enabled)
    {
        mTrafficEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled)
    {
        mMyLocationEnabled = enabled;
    }

    public void setBuildingsEnabled(boolean enabled)
    {
        mBuildingsEnabled = enabled;
    }

    public void setIndoorEnabled(boolean enabled)
    {
        mIndoorEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener)
    {
        mOnMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener)
    {
        mOnInfoWindowClickListener = listener;
    }

    /**
     * The markers in the order they were added.
     */
    public List<Marker> getMarkers()
    {
        return Collections.unmodifiableList(mMarkers);
    }

    /**
     * The last update given to moveCamera or animateCamera, or null when none was given.
     */
    public CameraUpdate getCameraUpdate()
    {
        return mCameraUpdate;
    }

    public int getMapType()
    {
        return mMapType;
    }

    public boolean isTrafficEnabled()
    {
        return mTrafficEnabled;
    }

    public boolean isMyLocationEnabled()
    {
        return mMyLocationEnabled;
    }

    public boolean isBuildingsEnabled()
    {
        return mBuildingsEnabled;
    }

    public boolean isIndoorEnabled()
    {
        return mIndoorEnabled;
    }

    /**
     * Test hook of this stand-in: clicks the marker. When no listener takes the click (none is
     * set, or it returns false), the camera moves to the marker as the default behaviour.
     */
    public void testHookClickMarker(Marker marker)
    {
        if (mOnMarkerClickListener == null || !mOnMarkerClickListener.onMarkerClick(marker)) {
            mCameraUpdate = CameraUpdateFactory.newLatLng(marker.getPosition());
        }
    }

    /**
     * Test hook of this stand-in: clicks the marker's info window, which calls the registered
     * listener, if any.
     */
    public void testHookClickInfoWindow(Marker marker)
    {
        if (mOnInfoWindowClickListener != null) {
            mOnInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }
}
