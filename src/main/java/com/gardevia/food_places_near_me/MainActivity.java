/*
 * Builds the kinds list from two parallel arrays, starts the location request and the tilt
 * detector, and turns a tapped row into a PlacesSearch.Search. Fixes arrive as message 101 on
 * mHandler and are copied into the statics that the search reads. onResume starts ControllerView's
 * flat check and onPause stops it, so the map opens from here only while this screen is in front.
 * onDestroy releases the location listeners and the sensor.
 */
package com.gardevia.food_places_near_me;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The start screen: the list of place kinds. It asks for the phone's location, searches the
 * tapped kind near it, and while it is in front ControllerView opens the map when the phone lies
 * flat.
 */
public class MainActivity extends Activity
{
	/**
	 * True from the start until the app is destroyed; LocationInfo ignores fixes otherwise.
	 */
	public static boolean sAppAlive = false;
	/**
	 * MapViewActivity sets 7 once it has shown Splash.
	 */
	public static int sGlobalState = 0;
	/**
	 * True while PlacesDetails is in front, which pauses the map's tilt check.
	 */
	public static boolean sDetailsView = false;
	/**
	 * The chosen kind: 1 close by, 2 food, 3 landmarks, 4 shopping, 5 banks & fuel, 6 emergency,
	 * 7 public transport, 8 religious places.
	 */
	public static int mCurrentView = 1;
	/**
	 * Our fix, copied from LocationInfo on message 101; 0.0 until one arrives.
	 */
	public static double mLat = 0.0;
	public static double mLon = 0.0;

	// The rows of the list, in the order of mCurrentView.
	private static final String[] KIND_NAMES = { "Close By", "Food", "Landmarks", "Shopping",
		"Banks & Fuel", "Emergency", "Public Transport", "Religious Places" };
	/**
	 * This array must match KIND_NAMES in length and order, because row i takes KIND_NAMES[i] and
	 * KIND_ICONS[i].
	 */
	private static final int[] KIND_ICONS = { R.drawable.closeby, R.drawable.food,
		R.drawable.landmarks, R.drawable.shopping, R.drawable.banks_fuel, R.drawable.emergency,
		R.drawable.publictransport, R.drawable.religion };

	/**
	 * The handler is created on the main thread together with the activity, so handleMessage also
	 * runs there.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// 101: LocationInfo has a new fix.
			if (msg.what == 101)
			{
				// Until the first message, both values stay 0.0, which PlacesSearch.Search treats
				// as having no fix.
				mLat = LocationInfo.mLat;
				mLon = LocationInfo.mLon;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Clear the flags left from an earlier run.
		ControllerView.mBackKeyPressed = false;
		ControllerView.mMapNotAvailable = false;
		ControllerView.mHorizontal = false;
		sAppAlive = true;
		setContentView(R.layout.list_view);

		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < KIND_NAMES.length; i++)
		{
			HashMap<String, Object> row = new HashMap<String, Object>();
			// These keys match the from-array given to SimpleAdapter, which binds icon to
			// list_view_icon and text to list_view_text.
			row.put("icon", KIND_ICONS[i]);
			row.put("text", KIND_NAMES[i]);
			rows.add(row);
		}
		ListView list = (ListView) findViewById(R.id.list_view);
		list.setAdapter(new SimpleAdapter(this, rows, R.layout.list_item,
				new String[] { "icon", "text" }, new int[] { R.id.list_view_icon, R.id.list_view_text }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Positions start at 0 and views at 1, so tapping Food at position 1 sets view 2.
				mCurrentView = position + 1;
				PlacesSearch.Search(MainActivity.this);
			}
		});

		// Both are created here, before onResume starts the flat check that reads them.
		ControllerView.mTiltDetector = new TiltDetector(this);
		ControllerView.mTiltValues = new TiltValues();

		// With location off, no request is made. mLat and mLon then stay 0.0, and every search
		// shows the finding-location toast.
		if (LocationInfo.IsLocationInfoAvailable(this))
		{
			LocationInfo.GetLocation(this, mHandler);
		}
		else
		{
			Toast.makeText(this, "Location is switched off! Please switch on GPS or network location.",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Yes on the exit dialog closes the app.
		if (ControllerView.mBackKeyPressed == true)
		{
			finish();
			// Returning here skips StartFlatCheck, so a closing app never opens the map.
			return;
		}
		ControllerView.StartFlatCheck(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The loop stops while another screen, such as the map, is in front.
		ControllerView.StopFlatCheck();
	}

	@Override
	public void onBackPressed()
	{
		ControllerView.DisplayExitDialog(this);
	}

	@Override
	protected void onDestroy()
	{
		sAppAlive = false;
		// sAppAlive is cleared before the listeners are removed, so a fix that arrives meanwhile
		// is ignored.
		LocationInfo.RemoveListeners();
		ControllerView.mTiltDetector.Stop();
		super.onDestroy();
	}
}
