/*
 * Builds the map activity over two geocoded places and checks the markers, action-bar navigation,
 * layer spinner and toggles, settings panel and info-window callback on the test's GoogleMap. Each
 * MapViewData is geocoded through HostGeocoder and handed over in the static
 * MapViewActivity.mMapViewDataList before the activity is built. A second activity built
 * afterwards must come back with the first one's layer, toggles and hidden panel, so those choices
 * outlive a single activity.
 */
package com.dordeto.CheckmarkLib;

import android.location.Geocoder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.dordeto.CheckmarkLib.MapView.IMapViewInfoSelectedListener;
import com.dordeto.CheckmarkLib.MapView.MapViewActivity;
import com.dordeto.CheckmarkLib.MapView.MapViewData;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class MapViewTest {
    /**
     * Collects what each place's info-window listener hands over.
     */
    private final List<Object> mSelected = new ArrayList<Object>();

    private MapViewData place(String title, String address, double lat, double lng) {
        // Registering the address first is what lets isValid find it, since HostGeocoder returns
        // nothing for unknown names. The tag is the title plus -tag, as in Home-tag below.
        HostGeocoder.PLACES.put(address, new double[] {lat, lng});
        MapViewData data = new MapViewData(new IMapViewInfoSelectedListener() {
            public void onInfoSelected(Object item) {
                mSelected.add(item);
            }
        });
        data.mTitle = title;
        data.mAddress = address;
        data.mTag = title + "-tag";
        assertTrue(data.isValid(new Geocoder(RuntimeEnvironment.getApplication())));
        return data;
    }

    private static GoogleMap map(MapViewActivity act) {
        return ((SupportMapFragment) act.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    @Test
    public void markersNavigationLayersTogglesSettingsAndInfoWindow() {
        List<MapViewData> lst = new ArrayList<MapViewData>();
        lst.add(place("Office", "1 Main St", 40.0, -75.0));
        lst.add(place("Home", "9 Elm St", 41.0, -74.0));
        MapViewActivity.mMapViewDataList = lst;

        MapViewActivity act = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        // Runs whatever setup posted to the main looper before the map is read.
        shadowOf(getMainLooper()).idle();
        GoogleMap map = map(act);
        List<Marker> markers = map.getMarkers();
        assertEquals(2, markers.size());
        // Markers follow the list order, so Home, added second, is at index 1 with latitude 41.
        assertEquals("Home", markers.get(1).getTitle());
        assertEquals(41.0, markers.get(1).getPosition().latitude, 0);
        assertEquals(2, act.getActionBar().getNavigationItemCount());

        // picking "Home" in the action bar list moves there and highlights its marker
        act.getActionBar().setSelectedNavigationItem(1);
        shadowOf(getMainLooper()).idle();
        // The camera is expected to centre on the LatLng held by Home's data.
        assertEquals(lst.get(1).mLatLng, map.getCameraUpdate().getTarget());
        // 60 and 0 are BitmapDescriptorFactory's HUE_YELLOW and HUE_RED: the chosen place's marker
        // turns yellow and the other stays red.
        assertEquals(60.0f, markers.get(1).getIcon().getHue(), 0);
        assertEquals(0.0f, markers.get(0).getIcon().getHue(), 0);

        ((Spinner) act.findViewById(R.id.layers_spinner)).setSelection(2);
        // Each toggle is clicked once from off, so all four must end up on; layer position 2 is
        // expected to give the satellite map.
        int[] ids = {R.id.traffic, R.id.currentlocation, R.id.buildings, R.id.indoor};
        for (int id : ids) {
            act.findViewById(id).performClick();
        }
        shadowOf(getMainLooper()).idle();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertTrue(map.isTrafficEnabled() && map.isMyLocationEnabled() && map.isBuildingsEnabled() && map.isIndoorEnabled());

        shadowOf(act).clickMenuItem(R.id.menu_mapview_settings);
        // The settings menu item hides the settings panel.
        assertEquals(View.GONE, act.findViewById(R.id.mapview_layout_settings).getVisibility());

        map.testHookClickInfoWindow(markers.get(1));
        // The listener gets the tag of the tapped marker's place, not the data object.
        assertEquals("Home-tag", mSelected.get(0));

        // a new map view comes back with the layer, the toggles and the hidden panel kept
        MapViewActivity again = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The second activity reuses the same static list and restores the satellite type, the
        // checked boxes and the hidden panel.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(again).getMapType());
        for (int id : ids) {
            assertTrue(((CheckBox) again.findViewById(id)).isChecked());
        }
        assertTrue(map(again).isTrafficEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.mapview_layout_settings).getVisibility());
    }
}
