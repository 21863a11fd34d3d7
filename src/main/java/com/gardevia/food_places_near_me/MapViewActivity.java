/*
 * Shows the places held in the shared ControllerView.lc arrays as markers on a Google map with
 * traffic, plus a marker at MainActivity.mLat/mLon. The map closes itself once a tilt reading's
 * roll leaves the range -40 to 40. onResume either sends portrait users to Splash or loads icons,
 * builds the map once through setUpMapIfNeeded and starts a thread that polls tilt values every
 * 500 ms. Static flags in ControllerView and MainActivity are shared with other screens:
 * mMapThreadActive keeps the polling loop alive, and mBackKeyPressed makes a resumed map close at
 * once. theMap links each place marker to its index in lc, so tapping an info window opens
 * PlacesDetails for that place.
 */
package com.gardevia.food_places_near_me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;

/**
 * Listens to the layer spinner so the user's choice changes the map type and is saved in Settings.
 */
public class MapViewActivity extends FragmentActivity 
    implements AdapterView.OnItemSelectedListener{

	// Private vatiables.
	private GoogleMap mMap;
	/**
	 * Both hold this activity, set in onCreate, so anonymous runnables and the tilt thread can
	 * reach it.
	 */
	Context mContext = null;
	Activity mActivity = null;
	/**
	 * Keys are the markers added in setUpMap and values hold the place's index into the lc arrays.
	 * The own-location marker is never added, so looking it up gives null.
	 */
	HashMap<Marker, cIndex> theMap = new HashMap<Marker, cIndex>();
	/**
	 * Only the icons for the current view are loaded in InitializeBitmaps; the rest stay null, and
	 * setUpMap then falls back to the closeby icon.
	 */
	private BitmapDescriptor mBitmapDescFood = null;
	private BitmapDescriptor mBitmapDescShopping = null;
	private BitmapDescriptor mBitmapDescTaxi = null;
	private BitmapDescriptor mBitmapDescBus =  null;
	private BitmapDescriptor mBitmapDescTrain = null;
	private BitmapDescriptor mBitmapDescBank = null;
	private BitmapDescriptor mBitmapDescFuel = null;
	private BitmapDescriptor mBitmapDescDoctor = null;
	private BitmapDescriptor mBitmapDescFire = null;
	private BitmapDescriptor mBitmapDescPolice = null;
	private BitmapDescriptor mBitmapDescLandmarks = null;
	private BitmapDescriptor mBitmapDescTemple = null;
	private BitmapDescriptor mBitmapDescMosque = null;
	private BitmapDescriptor mBitmapDescChurch = null;
	private BitmapDescriptor mBitmapDescReligious = null;
	private BitmapDescriptor mBitmapDescCloseby = null;	
	/**
	 * True only when the "distanceunit" preference parses to 1; any other number means kilometres
	 * and metres.
	 */
	private boolean mDisplayInMiles = false;
	/**
	 * Kept so a later resume can see whether a polling thread is still running instead of starting
	 * a second one.
	 */
	private Thread mTiltThread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// First initialize ourself.
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivity = this;
		setContentView(R.layout.maps_traffic);
		Log.i("MapView", "OnCreate");

		// A stored value that is not an integer makes parseInt throw NumberFormatException here.
		int miles =
			Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("distanceunit", "0"));
		if (miles == 1)
			mDisplayInMiles = true;
	}
	/**
	 * Always loads the closeby icon, then the category icons for MainActivity.mCurrentView: view 1
	 * loads every category and views 2 to 8 load only their own. For example, in view 5 only bank
	 * and fuel load, so a type 1 food place gets the closeby icon. A view value outside 1 to 8
	 * loads nothing more.
	 */
	private void InitializeBitmaps()
	{
		mBitmapDescCloseby = 
			BitmapDescriptorFactory.fromResource(R.drawable.closeby_marker);

		switch(MainActivity.mCurrentView) 
		{
		case 1:
			mBitmapDescFood = 
				BitmapDescriptorFactory.fromResource(R.drawable.food_marker);
			mBitmapDescShopping = 
				BitmapDescriptorFactory.fromResource(R.drawable.shopping_marker);
			mBitmapDescLandmarks = 
				BitmapDescriptorFactory.fromResource(R.drawable.landmark_marker);
			mBitmapDescTaxi = 
				BitmapDescriptorFactory.fromResource(R.drawable.taxi_marker);
			mBitmapDescBus = 
				BitmapDescriptorFactory.fromResource(R.drawable.bus_marker);
			mBitmapDescTrain = 
				BitmapDescriptorFactory.fromResource(R.drawable.train_marker);
			mBitmapDescBank = 
				BitmapDescriptorFactory.fromResource(R.drawable.bank_marker);
			mBitmapDescFuel = 
				BitmapDescriptorFactory.fromResource(R.drawable.fuel_marker);
			mBitmapDescDoctor = 
				BitmapDescriptorFactory.fromResource(R.drawable.doctor_marker);
			mBitmapDescFire = 
				BitmapDescriptorFactory.fromResource(R.drawable.fire_marker);
			mBitmapDescPolice = 
				BitmapDescriptorFactory.fromResource(R.drawable.police_marker);
			mBitmapDescTemple = 
				BitmapDescriptorFactory.fromResource(R.drawable.temple_marker);
			mBitmapDescChurch = 
				BitmapDescriptorFactory.fromResource(R.drawable.church_marker);
			mBitmapDescMosque = 
				BitmapDescriptorFactory.fromResource(R.drawable.mosque_marker);
			mBitmapDescReligious = 
				BitmapDescriptorFactory.fromResource(R.drawable.religious_marker);
			break;

		case 2:
			mBitmapDescFood = 
				BitmapDescriptorFactory.fromResource(R.drawable.food_marker);
			break;

		case 3:
			mBitmapDescLandmarks = 
				BitmapDescriptorFactory.fromResource(R.drawable.landmark_marker);
			break;

		case 4:
			mBitmapDescShopping = 
				BitmapDescriptorFactory.fromResource(R.drawable.shopping_marker);
			break;

		case 5:
			mBitmapDescBank = 
				BitmapDescriptorFactory.fromResource(R.drawable.bank_marker);
			mBitmapDescFuel = 
				BitmapDescriptorFactory.fromResource(R.drawable.fuel_marker);
			break;

		case 6:
			mBitmapDescDoctor = 
				BitmapDescriptorFactory.fromResource(R.drawable.doctor_marker);
			mBitmapDescFire = 
				BitmapDescriptorFactory.fromResource(R.drawable.fire_marker);
			mBitmapDescPolice = 
				BitmapDescriptorFactory.fromResource(R.drawable.police_marker);
			break;

		case 7:
			mBitmapDescTaxi = 
				BitmapDescriptorFactory.fromResource(R.drawable.taxi_marker);
			mBitmapDescBus = 
				BitmapDescriptorFactory.fromResource(R.drawable.bus_marker);
			mBitmapDescTrain = 
				BitmapDescriptorFactory.fromResource(R.drawable.train_marker);
			break;

		case 8:
			mBitmapDescTemple = 
				BitmapDescriptorFactory.fromResource(R.drawable.temple_marker);
			mBitmapDescChurch = 
				BitmapDescriptorFactory.fromResource(R.drawable.church_marker);
			mBitmapDescMosque = 
				BitmapDescriptorFactory.fromResource(R.drawable.mosque_marker);
			mBitmapDescReligious = 
				BitmapDescriptorFactory.fromResource(R.drawable.religious_marker);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();

		// Back was pressed on another screen, so stop any tilt loop and close without building the
		// map.
		if (ControllerView.mBackKeyPressed == true)
		{
			ControllerView.mMapThreadActive = false;

			finish();
			return;
		}

		Log.i("MapView", "OnResume");
		int orientation = this.getResources().getConfiguration().orientation;
		Log.i("Orientation", " "+ orientation);

		// If in portrait mode, open Splash
		if (orientation == Configuration.ORIENTATION_PORTRAIT &&
				MainActivity.sGlobalState != 7)
		{
			// State 7 makes this branch run once; later portrait resumes fall through to the map
			// setup.
			Intent myIntent = new Intent(mContext, Splash.class);
			startActivity(myIntent);
			MainActivity.sGlobalState = 7;
		}
		else
		{
			// Initialize the google maps view.
			try
			{
				// Exceptions are swallowed here; a failed init shows up later as a null map from
				// getMap.
				MapsInitializer.initialize(this);
			}
			catch (Exception e)
			{

			}
			boolean bSetupSuccess = true;
			try
			{
				// Icons must exist before setUpMapIfNeeded, because setUpMap reads them while it
				// creates the markers.
				InitializeBitmaps();
				// Setup the map.
				bSetupSuccess = setUpMapIfNeeded();

				if(bSetupSuccess == true)
				{			
					startChangeViewLogicThread();
				}
			}
			catch(Exception e)
			{
				bSetupSuccess = false;
			}

			if (bSetupSuccess == false)
			{
				// Something went wrong. Retry shortly on the main thread; close the view if it still fails.
				Thread waiter = new Thread(new Runnable() 
				{
					public void run() 
					{
						// Give some time..
						try
						{
							// Waits 100 ms, then retries on the UI thread, since the map and views
							// may only be touched there.
							Thread.sleep(100);
						}
						catch (Exception e)
						{

						}
						mActivity.runOnUiThread(new Runnable()
						{	
							public void run()
							{
								// Setup the map.
								boolean bSetupSuccessIn = setUpMapIfNeeded();

								// A second failure sets flags that tell ControllerView the map is
								// unavailable and no longer shown, then closes this screen.
								if (bSetupSuccessIn == false)
								{
									ControllerView.mMapNotAvailable = true;
									ControllerView.mHorizontal = false;
									ControllerView.mMapThreadActive = false;
									mActivity.finish();
								}
								else
								{
									startChangeViewLogicThread();
								}
							}
						});	
					}
				});

				waiter.start();
			}
		}
	}
	@Override
	protected  void onPause()
	{
		super.onPause();
		Log.i("MapView", "OnPause");
	}
	@Override
	protected void onDestroy()
	{
		mMap = null;
		Log.i("MapView", "OnDestroy");
		super.onDestroy();
	}
	@Override
	public void onBackPressed()
	{
		// Back shows the exit dialog instead of finishing this activity.
		ControllerView.DisplayExitDialog(this);
	}
	/**
	 * Returns false only when no map could be obtained. Once mMap is set, later calls return true
	 * without rebuilding markers, so the markers reflect lc as it was on the first successful
	 * call.
	 */
	private boolean setUpMapIfNeeded()
	{
		// Do a null check to confirm that we have not already instantiated the map.
		if (mMap == null) 
		{
			// The cast assumes the R.id.map view in maps_traffic is a SupportMapFragment.
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			// Check if we were successful in obtaining the map.
			if (mMap == null)
			{
				return false;
			}
			mMap.stopAnimation();

			// Setup spinner
			Spinner sp = (Spinner) findViewById(R.id.layers_spinner);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext, R.array.layers_array, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp.setAdapter(adapter);
			Settings settings = new Settings();
			settings.Initialize(this);
			// Restores the saved spinner position before the listener is attached. onItemSelected
			// stores positions, so they must line up with the order of layers_array.
			sp.setSelection(settings.getMapType());
			sp.setOnItemSelectedListener(this);

			mMap.setTrafficEnabled(true);

			if (mMap != null) 
			{
				setUpMap();
			}
		}

		return true;
	}
	private void setUpMap()
	{
		// latitude, longitude, type, name and distance are parallel arrays read at the same index
		// i, for i from 0 to lc.count minus 1.
		for(int i=0; i < ControllerView.lc.count; i++)
		{
			MarkerOptions marker = new MarkerOptions();	
			marker.position(new LatLng(ControllerView.lc.latitude[i], ControllerView.lc.longitude[i]));

			BitmapDescriptor desc = null;
			// Type codes 1 to 15 pick a category icon. An unknown code, or one whose icon was not
			// loaded for this view, leaves desc null.
			switch(ControllerView.lc.type[i])
			{
			case 1:
				desc = mBitmapDescFood; 
				break;

			case 2:
				desc = mBitmapDescShopping;
				break;

			case 3:
				desc = mBitmapDescTaxi;
				break;

			case 4:
				desc = mBitmapDescBus;
				break;

			case 5:
				desc = mBitmapDescTrain;
				break;

			case 6:
				desc = mBitmapDescBank;
				break;

			case 7:
				desc = mBitmapDescFuel;
				break;

			case 8:
				desc = mBitmapDescDoctor;
				break;

			case 9:
				desc = mBitmapDescFire;
				break;

			case 10:
				desc = mBitmapDescPolice; 
				break;

			case 11:
				desc = mBitmapDescLandmarks; 
				break;

			case 12:
				desc = mBitmapDescTemple; 
				break;

			case 13:
				desc = mBitmapDescMosque; 
				break;

			case 14:
				desc = mBitmapDescChurch; 
				break;

			case 15:
				desc = mBitmapDescReligious; 
				break;
			}

			if (desc == null)
				desc = mBitmapDescCloseby;

			marker.icon(desc);
			marker.title(ControllerView.lc.name[i]);

			String str_distance;
			if (mDisplayInMiles) {
				// Distances are treated as kilometres: 2.5 times 0.621371 gives "1.55 miles".
				float fdist = ControllerView.lc.distance[i] * 0.621371f; 
				str_distance = String.format("%.2f", fdist) + " miles";
			}
			else
			{
				if (ControllerView.lc.distance[i] < 1.0f) 
				{
					// Under one kilometre the value is truncated to whole metres: 0.4567 gives
					// "456 metres".
					int dist = (int)(ControllerView.lc.distance[i] * 1000.0f);
					str_distance = dist + " metres";
				}
				else 
				{
					// For example, 2.345 gives "2.3 KM". Both format calls use the default locale,
					// so the decimal separator can differ.
					str_distance = String.format("%.1f", ControllerView.lc.distance[i]) + " KM";
				}
			}
			marker.snippet(str_distance);
			// The listener is set again on every pass, and each call replaces the last. They all
			// behave the same because the lookup in theMap happens at click time.
			mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
			{
				public void onInfoWindowClick(Marker marker) {

					cIndex ind = theMap.get(marker);
					// Our own location marker has no place details.
					if (ind == null)
						return;

					Intent myIntent = new Intent(MapViewActivity.this, PlacesDetails.class);
					myIntent.putExtra("reference", ControllerView.lc.reference[ind.index]);
					myIntent.putExtra("distance", ControllerView.lc.distance[ind.index]);
					myIntent.putExtra("angle", ControllerView.lc.angle[ind.index]);
					myIntent.putExtra("latitude", ControllerView.lc.latitude[ind.index]);
					myIntent.putExtra("longitude", ControllerView.lc.longitude[ind.index]);
					myIntent.putExtra("name", ControllerView.lc.name[ind.index]);

					startActivity(myIntent);
				}
			});
			// The marker the map returns is the key stored, so later clicks, which pass this same
			// marker, find its index.
			Marker map_marker = mMap.addMarker(marker);
			cIndex ind = new cIndex();
			ind.index = i;
			theMap.put(map_marker, ind);
		}

		// Draw our location.
		MarkerOptions marker = new MarkerOptions();
		// This marker is not put in theMap, so tapping its info window does nothing.
		marker.position(new LatLng(MainActivity.mLat, MainActivity.mLon)).title("");
		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location));
		marker.title("Me Me Me :)");
		marker.snippet("I'm here!");
		mMap.addMarker(marker);

		int zoomlevel = GetZoomLevel();
		LatLng latLng = new LatLng(MainActivity.mLat, MainActivity.mLon);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomlevel);
		// A 1 ms duration makes the animation close to an instant jump to the user's position.
		mMap.animateCamera(cameraUpdate, 1, null);

		// Markers for places are skipped when count is 0; the user still sees their own marker and
		// this notice.
		if (ControllerView.lc.count == 0)
		{
			Toast.makeText(mContext, "Location info not available! Please check again later!", 
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Compares with localized strings, so the entries of layers_array must match these four
	 * strings exactly or only the log line runs.
	 */
	private void setLayer(String layerName) 
	{
		if(layerName.equals(getString(R.string.normal))) 
		{
			mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		} 
		else if(layerName.equals(getString(R.string.hybrid))) 
		{
			mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		} 
		else if(layerName.equals(getString(R.string.satellite))) 
		{
			mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		} 
		else if(layerName.equals(getString(R.string.terrain))) 
		{
			mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
		}
		else {
			Log.i("LDA",
					"Error setting layer with name " + layerName);
		}
	}
	public void startChangeViewLogicThread()
	{
		// The flag is set before the alive check, so a thread that is still running keeps looping
		// after a resume.
		ControllerView.mMapThreadActive = true;
		// A resume keeps the thread that is still polling instead of starting another.
		if (mTiltThread != null && mTiltThread.isAlive())
			return;

		mTiltThread = new Thread()
		{
			public void run()
			{ 
				while(ControllerView.mMapThreadActive)
				{
					try
					{
						// Sleeps before each check; any exception in a pass is printed and the
						// loop goes on.
						Thread.sleep(500);
						// While place details are shown, tilt is ignored, so opening PlacesDetails
						// does not close the map behind it.
						if (MainActivity.sDetailsView)
							continue;

						ControllerView.mTiltDetector.GetLatestValues(ControllerView.mTiltValues);

						// Close the map once the device is no longer held horizontally.
						if(!(ControllerView.mTiltValues.Roll < 40 &&
								ControllerView.mTiltValues.Roll > -40))
						{
							// Clearing the flag ends this loop and tells other screens the map is
							// gone.
							ControllerView.mHorizontal = false;
							ControllerView.mMapThreadActive = false;

							mActivity.finish();
							break;
						}
					}

					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		};
		mTiltThread.start();
	}

	// Verify that the map is properly initiated.
	private boolean checkReady() {
		// Shows a short toast and returns false while there is no map, so a layer choice before
		// setup changes nothing.
		if (mMap == null) 
		{
			Toast.makeText(this, R.string.map_not_ready, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Applies the chosen layer and saves its position, which setUpMapIfNeeded restores on the next
	 * build.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if(checkReady()) 
		{
			setLayer((String) parent.getItemAtPosition(position));
			Settings settings = new Settings();
			settings.Initialize(this);
			settings.setMapType(position);
			settings.SaveSettings();
		}
	}
	public void onNothingSelected(AdapterView<?> parent) 
	{
	}
	/**
	 * Picks a zoom from the search radius: view 1 reads "closebydistance" (default 500) and other
	 * views read "otherdistance" (default 750). For example, 500 gives 16, 750 gives 15, 1200
	 * gives 14 and 5000 gives 12. A non-integer stored value makes parseInt throw.
	 */
	private int GetZoomLevel()
	{
		int distanceInMetres = 750;

		SharedPreferences myPref = 
				PreferenceManager.getDefaultSharedPreferences(this.mContext);

		if(myPref != null && MainActivity.mCurrentView == 1) //closeby
		{
			distanceInMetres = 
					Integer.parseInt(myPref.getString("closebydistance", "500"));
		}
		else if(myPref != null)
		{
			distanceInMetres = 
					Integer.parseInt(myPref.getString("otherdistance", "750"));
		}

		if(distanceInMetres <= 500)
			return 16;
		else if(distanceInMetres < 1000)
			return 15;
		else if(distanceInMetres < 2000)
			return 14;
		else if(distanceInMetres < 3000)
			return 13;
		else 
			return 12;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Both items go in group 1 so onPrepareOptionsMenu can show them together.
		menu.add(1, R.id.feedback, 0, "Feedback").setIcon(
				android.R.drawable.stat_notify_chat);

		menu.add(1, R.id.share, 0, "Share").setIcon(
				android.R.drawable.ic_menu_share);

		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		menu.setGroupVisible(1, true);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) 
		{
		case R.id.feedback:
			// Feedback is handed off to utils.sendMail with this activity.
			utils.sendMail(this);
			break;

		case R.id.share:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Try out the new app - Food Places Near Me");
			sharingIntent.putExtra(Intent.EXTRA_TEXT,
					"https://play.google.com/store/apps/details?id=com.gardevia.food_places_near_me");
			// The chooser lets the user pick any app that accepts plain text.
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
			break;

		default:
			// Returning false lets the system handle items this menu did not add.
			return false;
		}
		return true;
	}
}
