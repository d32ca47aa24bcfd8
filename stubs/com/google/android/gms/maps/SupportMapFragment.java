package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * STAND-IN for Play Services' map fragment. Nothing is drawn: the view is a plain View, and the
 * map is ready from the start.
 */
public class SupportMapFragment extends Fragment
{
    private final GoogleMap mMap = new GoogleMap();

    public SupportMapFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new View(getActivity());
    }

    public GoogleMap getMap()
    {
        return mMap;
    }
}
