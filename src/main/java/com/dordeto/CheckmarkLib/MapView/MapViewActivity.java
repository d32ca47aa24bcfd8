/*
 * Shows a Google map with one marker for each entry of the static list mMapViewDataList, so the
 * list must be filled before this activity resumes. onCreate checks for Play Services and builds
 * the settings panel, the layer spinner and the action-bar drop-down. onResume gets the map, adds
 * the markers once and applies the layer toggles restored from preferences. Choosing a drop-down
 * entry recolors its marker and moves the camera to it, and tapping an info window passes the
 * entry's tag to that entry's listener. The spinner and each checkbox save their state to
 * preferences, so it is restored the next time the activity is created.
 */
package com.dordeto.CheckmarkLib.MapView;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dordeto.CheckmarkLib.Data.PreferencesDataManager;
import com.dordeto.CheckmarkLib.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class MapViewActivity extends FragmentActivity implements 
	AdapterView.OnItemSelectedListener,
	GoogleMap.OnMarkerClickListener,
	GoogleMap.OnInfoWindowClickListener,
	ActionBar.OnNavigationListener,
	GooglePlayServicesClient.ConnectionCallbacks,
	GooglePlayServicesClient.OnConnectionFailedListener {

	/**
	 * MapViewActionBarManager also uses this list as the drop-down's items, so a drop-down
	 * position is the same as a list index.
	 */
	public static List<MapViewData> mMapViewDataList = null;
	
	private GoogleMap mMap;
	private CheckBox mTrafficCheckbox;
	private CheckBox mCurrentLocationCheckbox;
	private CheckBox mBuildingsCheckbox;
	private CheckBox mIndoorCheckbox;
	private View mSettingsLayout;
	
	private MapViewActionBarManager mActionBarMgr;
	
	private Menu mMenu = null;
	
	/**
	 * Maps marker ids to their entries so an info-window tap can be traced back to its entry. It
	 * stays null until the markers are added, and onResume relies on that to add them only once.
	 */
	private Map<String, MapViewData> mMarkerToDataMap = null;
	/**
	 * Marker that is currently drawn yellow; it is reset to the default icon when another entry is
	 * chosen.
	 */
	private Marker mMarkerSelected = null;
	
	/**
	 * Connected in onStart and disconnected in onStop; its callbacks are the empty methods at the
	 * end of the class.
	 */
	LocationClient mLocationClient = null;
	
	/**
	 * True until the first drop-down selection, which frames all markers instead of panning to
	 * one.
	 */
	boolean mIsFirstTime = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itemmapview);
        
        this.mLocationClient = new LocationClient(this, this, this);
        
        // Without Play Services only an error dialog is shown, and the settings views, spinner,
        // checkboxes and action bar are left unset.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

        if (status != ConnectionResult.SUCCESS) {
            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
                        this, requestCode);
            dialog.show();

        } else { // Google Play Services are available
        	mSettingsLayout = findViewById(R.id.mapview_layout_settings);
        	
            final Spinner spinner = (Spinner) findViewById(R.id.layers_spinner);

            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                    this, R.array.mapview_layers_array, android.R.layout.simple_spinner_item);
    	
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // Restores the spinner position that onItemSelected saves under the same key,
            // defaulting to the first layer.
            spinner.setSelection(PreferencesDataManager.getInstance(this).getPerferenceData("MAPVIEW_LAYERTYPE", 0));
            spinner.setOnItemSelectedListener(this);
	
            mTrafficCheckbox = (CheckBox) findViewById(R.id.traffic);
            mTrafficCheckbox.setChecked(PreferencesDataManager.getInstance(this).getPerferenceData("MAPVIEW_TRAFFIC_ENABLED", false));

            mCurrentLocationCheckbox = (CheckBox) findViewById(R.id.currentlocation);
            mCurrentLocationCheckbox.setChecked(PreferencesDataManager.getInstance(this).getPerferenceData("MAPVIEW_CURRENTLOCATION_ENABLED", false));

            mBuildingsCheckbox = (CheckBox) findViewById(R.id.buildings);
            mBuildingsCheckbox.setChecked(PreferencesDataManager.getInstance(this).getPerferenceData("MAPVIEW_BUILDINGS_ENABLED", false));
            
            mIndoorCheckbox = (CheckBox) findViewById(R.id.indoor);
            mIndoorCheckbox.setChecked(PreferencesDataManager.getInstance(this).getPerferenceData("MAPVIEW_INDOOR_ENABLED", false));
            // initializeActionBar selects entry 0, which goes to onNavigationItemSelected.
            mActionBarMgr = new MapViewActionBarManager(getActionBar());
            mActionBarMgr.initializeActionBar(getApplicationContext(), this);
        }
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Connect the client.
		mLocationClient.connect();
	}
	   
	@Override
	protected void onStop() {
	    // Disconnecting the client invalidates it.
		mLocationClient.disconnect();
		
	    super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_mapview, menu);
		
		// The menu is kept so that onOptionsItemSelected can find the settings item again.
		mMenu = menu;
		MenuItem itemSettings = mMenu.findItem(R.id.menu_mapview_settings);
		setSettings(itemSettings);	
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        
		MenuItem itemSettings = mMenu.findItem(R.id.menu_mapview_settings);
		
		// The settings item flips the saved visibility flag, which defaults to visible, and then
		// applies it; the home item closes the activity.
		if (item.getItemId() == itemSettings.getItemId()) {
	        boolean bVisible = PreferencesDataManager.getInstance(this).getPerferenceData("MAPVIEW_SHOWSETTINGS", true);
	        PreferencesDataManager.getInstance(this).setPerferenceData("MAPVIEW_SHOWSETTINGS", !bVisible);
	        setSettings(itemSettings);
		} else {
			switch (item.getItemId()) {
	        case android.R.id.home:
		        finish();
		        break;
		        
	        default:
			    result = super.onOptionsItemSelected(item);
	        	break;
			}
		}
		
		return result;
	}

	/**
	 * Reads the saved flag and applies it to the panel and the menu item. For example, when the
	 * flag is false the panel is hidden and the item shows the "show" icon and title; when it is
	 * true, the reverse. The panel may be null when Play Services were missing.
	 */
	private void setSettings(MenuItem itemSettings) {
        boolean bVisible = PreferencesDataManager.getInstance(this).getPerferenceData("MAPVIEW_SHOWSETTINGS", true);
        if (mSettingsLayout != null) mSettingsLayout.setVisibility(!bVisible ? View.GONE : View.VISIBLE);
        itemSettings.setIcon((!bVisible ? R.drawable.ic_menu_showplace : R.drawable.ic_menu_hideplace));
        itemSettings.setTitle((!bVisible ? R.string.mapview_menu_showsettings : R.string.mapview_menu_hidesettings));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        setupMapIfNeeded();

        if (mMap != null) {
	        // Markers are added only on the first resume that has a map. The four toggles are
	        // applied again on every resume, from the checkbox states.
	        if (mMarkerToDataMap == null) {
	        	getMapViewData();
	        }
	        
	        updateTraffic();
	        updateBuildings();
	        updateIndoor();
	        updateMyLocation();
        }
	}

	/**
	 * Adds one marker per entry at the entry's mLatLng, with the title and the address as snippet.
	 * It stores the marker back on the entry and indexes the entry by marker id. Each entry
	 * therefore needs its position set first, for example by MapViewData.isValid.
	 */
	private void getMapViewData() {
        mMarkerToDataMap = new HashMap<String, MapViewData>();
        
        for (MapViewData data : mMapViewDataList) {
	    	Marker marker = mMap.addMarker(new MarkerOptions().
	    			position(data.mLatLng).title(data.mTitle).snippet(data.mAddress));
	    		
	    	// When no marker is returned, the entry has none, so info-window lookups never find it
	    	// and it is never recolored.
	    	if (marker != null) {
	    		data.mMarker = marker;
	    		mMarkerToDataMap.put(data.mMarker.getId(), data);
	    	}
	    }
	}

    /**
     * The map comes from the map fragment in the layout. If getMap returns null, mMap stays null
     * and the lookup is tried again on the next resume; the listeners are attached whenever the
     * map exists.
     */
    private void setupMapIfNeeded() {
        if (mMap == null) {
        	mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        }
        
        if (mMap != null) {
        	mMap.setOnMarkerClickListener(this);
            mMap.setOnInfoWindowClickListener(this);
        }
    }

	private boolean checkReady() {
		return mMap != null;
	}
	
	/**
	 * Each checkbox handler saves the checked state under its preference key, then applies it to
	 * the map if the map exists.
	 */
	public void onTrafficToggled(View view) {
		PreferencesDataManager.getInstance(this).setPerferenceData("MAPVIEW_TRAFFIC_ENABLED", mTrafficCheckbox.isChecked());
		updateTraffic();
	}

	/**
	 * Does nothing until the map exists; onResume applies all four toggles again once it does.
	 */
	private void updateTraffic() {
		if (checkReady()) {
			mMap.setTrafficEnabled(mTrafficCheckbox.isChecked());
		}
	}

	public void onMyLocationToggled(View view) {
		PreferencesDataManager.getInstance(this).setPerferenceData("MAPVIEW_CURRENTLOCATION_ENABLED", mCurrentLocationCheckbox.isChecked());
		updateMyLocation();
	}

	private void updateMyLocation() {
		if (checkReady()) {
			mMap.setMyLocationEnabled(mCurrentLocationCheckbox.isChecked());
		}
	}

	public void onBuildingsToggled(View view) {
		PreferencesDataManager.getInstance(this).setPerferenceData("MAPVIEW_BUILDINGS_ENABLED", mBuildingsCheckbox.isChecked());
		updateBuildings();
	}

	private void updateBuildings() {
		if (checkReady()) {
			mMap.setBuildingsEnabled(mBuildingsCheckbox.isChecked());
		}
	}

	public void onIndoorToggled(View view) {
		PreferencesDataManager.getInstance(this).setPerferenceData("MAPVIEW_INDOOR_ENABLED", mIndoorCheckbox.isChecked());
		updateIndoor();
	}

	private void updateIndoor() {
		if (checkReady()) {
			mMap.setIndoorEnabled(mIndoorCheckbox.isChecked());
		}
	}

	/**
	 * The spinner item's text chooses the map type, and the position is saved so that onCreate can
	 * restore it.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		setLayer((String) parent.getItemAtPosition(position));
		PreferencesDataManager.getInstance(this).setPerferenceData("MAPVIEW_LAYERTYPE", position);
	}
	
	/**
	 * Compares the text with the localized string resources; text that matches none of them is
	 * only logged, and the map type stays the same.
	 */
	private void setLayer(String layerName) {
		if (checkReady()) {
			if (layerName.equals(getString(R.string.mapview_normal))) {
				mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			} else if (layerName.equals(getString(R.string.mapview_hybrid))) {
				mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			} else if (layerName.equals(getString(R.string.mapview_satellite))) {
				mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			} else if (layerName.equals(getString(R.string.mapview_terrain))) {
				mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			} else if (layerName.equals(getString(R.string.mapview_none))) {
				mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
			} else {
				Log.e("MapView", "Error setting layer with name " + layerName);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing.
	}

	/**
	 * Returning false lets the map run its default tap handling, which includes showing the info
	 * window.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Markers with no entry in the map are ignored.
		MapViewData data = mMarkerToDataMap.get(marker.getId());
		
		if (data != null) {
			data.mInfoSelectedListener.onInfoSelected(data.mTag);
		}
	}

    /**
     * Fits the camera to every entry's position with 50 pixels of padding. newLatLngBounds needs
     * the map view to have a size, so the move waits for the next global layout. The listener
     * removes itself, so the move runs only once.
     */
    private void boundAllMarkers() {
        final View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
        
        if (mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    final LatLngBounds.Builder builder = new LatLngBounds.Builder();

                    for (MapViewData data : mMapViewDataList) {
                    	builder.include(data.mLatLng);
                    }
                    
                    final LatLngBounds bounds = builder.build();

                    // The removal method has a different name before API 16, so the older one is
                    // used there.
                    if (Build.VERSION.SDK_INT < 16) {
                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    if (mMap != null) mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));            
                }
            });
        }
    }

	/**
	 * If the chosen entry's marker is already the highlighted one, nothing happens and the method
	 * returns false. Otherwise the previous marker goes back to the default icon. On the first
	 * call the camera frames all markers; on later calls it pans to the entry, and the entry's
	 * marker turns yellow. For example, if entry 0 is selected before the markers exist,
	 * data.mMarker is null: boundAllMarkers runs, mIsFirstTime becomes false and mMarkerSelected
	 * stays null. Choosing entry 2 later pans to it and turns its marker yellow.
	 */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		boolean result = false;
		
		MapViewData data = mMapViewDataList.get(itemPosition);
		
		if (data != null) {
			if (data.mMarker == null || !data.mMarker.equals(mMarkerSelected)) {
				if (mMarkerSelected != null) {
					mMarkerSelected.setIcon(BitmapDescriptorFactory.defaultMarker());
				}
				
				if (mIsFirstTime) {
					boundAllMarkers();
					mIsFirstTime = false;
				} else {
					CameraUpdate locCam = CameraUpdateFactory.newLatLng(data.mLatLng);

					if (mMap != null) {
						mMap.animateCamera(locCam);
					}
				}

				// The selected marker is drawn yellow, and the previously selected one was reset
				// to the default icon above. Before the markers exist there is none to draw.
				if (data.mMarker != null) data.mMarker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
				mMarkerSelected = data.mMarker;
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * LocationClient requires these connection callbacks, but they take no action here.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void onConnected(Bundle connectionHint) {
	}

	@Override
	public void onDisconnected() {
	}

}
