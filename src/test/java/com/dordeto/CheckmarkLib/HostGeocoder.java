package com.dordeto.CheckmarkLib;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The host's geocoding service for the tests and the example (use with @Config(shadows=...)): the
 * places it knows are given in PLACES. Robolectric's own ShadowGeocoder answers only the listener
 * form, while MapViewData asks with the synchronous getFromLocationName(String, int).
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    public static final Map<String, double[]> PLACES = new HashMap<String, double[]>();

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> lst = new ArrayList<Address>();
        double[] p = PLACES.get(locationName);
        if (p != null && maxResults > 0) {
            Address address = new Address(Locale.US);
            address.setLatitude(p[0]);
            address.setLongitude(p[1]);
            lst.add(address);
        }
        return lst;
    }
}
