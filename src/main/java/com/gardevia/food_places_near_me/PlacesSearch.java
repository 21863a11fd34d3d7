/*
 * Search runs on the UI thread. It checks for a fix, builds the nearbysearch query from the view's
 * kinds and the saved radius, and hands the request to a new thread. That thread calls GetJSON,
 * turns the results into a LocationCollection with Parse, and posts back to the UI thread, where
 * ControllerView.lc is replaced on success and failure alike. PlacesDetails uses GetJSON for the
 * details service.
 */
package com.gardevia.food_places_near_me;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

/**
 * Searches the Places web service for the kinds of MainActivity.mCurrentView near our fix and
 * fills ControllerView.lc. The service's base url and key are the settings "placesurl" and
 * "placeskey".
 */
class PlacesSearch
{
	/**
	 * The Places types we search; a type's kind code is its index + 1.
	 */
	static final String[] TYPES = { "restaurant", "shopping_mall", "taxi_stand", "bus_station",
		"train_station", "bank", "gas_station", "doctor", "fire_station", "police", "museum",
		"hindu_temple", "mosque", "church", "place_of_worship" };

	/**
	 * The kind codes of each view, 1 (close by: all) to 8.
	 */
	private static final int[][] VIEW_KINDS = { {}, { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 },
		{ 1 }, { 11 }, { 2 }, { 6, 7 }, { 8, 9, 10 }, { 3, 4, 5 }, { 12, 13, 14, 15 } };

	/**
	 * Returns at once. The result reaches ControllerView.lc later, and a toast reports either the
	 * count or the failure.
	 */
	static void Search(final Activity theActivity)
	{
		final double lat = MainActivity.mLat;
		final double lon = MainActivity.mLon;
		// 0.0 is LocationInfo's "no fix yet".
		if (lat == 0.0 && lon == 0.0)
		{
			Toast.makeText(theActivity, "Finding your location! Please try again shortly!",
					Toast.LENGTH_LONG).show();
			return;
		}

		// The same radius that MapViewActivity.GetZoomLevel zooms to.
		SharedPreferences myPref = PreferenceManager.getDefaultSharedPreferences(theActivity);
		// Close by uses closebydistance, default 500; the other views use otherdistance, default
		// 750. Both values are strings and are sent unchanged.
		String radius = (MainActivity.mCurrentView == 1) ?
				myPref.getString("closebydistance", "500") : myPref.getString("otherdistance", "750");
		String types = "";
		// VIEW_KINDS is indexed by view, so slot 0 is empty. View 5 yields kinds 6 and 7, which
		// join as bank|gas_station.
		for (int kind : VIEW_KINDS[MainActivity.mCurrentView])
		{
			types += (types.length() > 0 ? "|" : "") + TYPES[kind - 1];
		}
		// For example, view 5 with the default radius gives
		// location=12.9716,77.5946&radius=750&types=bank%7Cgas_station, because Uri.encode turns
		// the bar into %7C.
		final String query = "location=" + lat + "," + lon + "&radius=" + radius +
				"&types=" + Uri.encode(types);

		new Thread()
		{
			public void run()
			{
				LocationCollection found = null;
				try
				{
					JSONObject reply = GetJSON(theActivity, "nearbysearch", query);
					String status = reply.getString("status");
					// ZERO_RESULTS counts as success: Parse builds an empty collection, and the
					// toast reads 0 places found.
					if (status.equals("OK") || status.equals("ZERO_RESULTS"))
					{
						found = Parse(reply.optJSONArray("results"), lat, lon);
					}
				}
				catch (Exception e)
				{
					// Reported below as a failed search.
				}
				final LocationCollection result = found;
				theActivity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						if (result == null)
						{
							// lc is set even on failure, so waiting code and the flat check see
							// the search as ended with no places.
							ControllerView.lc = new LocationCollection();
							Toast.makeText(theActivity, "Search failed! Please check again later!",
									Toast.LENGTH_LONG).show();
						}
						else
						{
							ControllerView.lc = result;
							Toast.makeText(theActivity, result.count + " places found",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Stops at the end of results or when the arrays are full. A place without geometry.location
	 * throws, and that fails the whole search.
	 */
	private static LocationCollection Parse(JSONArray results, double lat, double lon) throws JSONException
	{
		LocationCollection found = new LocationCollection();
		float[] distanceAndBearing = new float[2];
		for (int i = 0; results != null && i < results.length() && found.count < found.name.length; i++)
		{
			JSONObject place = results.getJSONObject(i);
			JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
			int n = found.count;
			found.latitude[n] = location.getDouble("lat");
			found.longitude[n] = location.getDouble("lng");
			found.name[n] = place.optString("name");
			found.reference[n] = place.optString("reference");
			// The first of the place's types that we know gives its kind.
			JSONArray types = place.optJSONArray("types");
			for (int t = 0; types != null && t < types.length() && found.type[n] == 0; t++)
			{
				// indexOf gives -1 for an unknown type, so type stays 0 and the next type is
				// tried. For example, ["food","restaurant"] gives 0 and then 1.
				found.type[n] = Arrays.asList(TYPES).indexOf(types.getString(t)) + 1;
			}
			// distanceBetween writes the distance in metres to slot 0 and the initial bearing in
			// degrees to slot 1; 1800 m is stored as 1.8 km.
			Location.distanceBetween(lat, lon, found.latitude[n], found.longitude[n], distanceAndBearing);
			found.distance[n] = distanceAndBearing[0] / 1000.0f;
			found.angle[n] = distanceAndBearing[1];
			found.count++;
		}
		return found;
	}

	/**
	 * GETs {placesurl}/{service}/json?{query}&sensor=true&key={placeskey}. Call it off the UI thread.
	 */
	static JSONObject GetJSON(Context theContext, String service, String query) throws Exception
	{
		SharedPreferences myPref = PreferenceManager.getDefaultSharedPreferences(theContext);
		URL url = new URL(myPref.getString("placesurl", "https://maps.googleapis.com/maps/api/place") +
				"/" + service + "/json?" + query + "&sensor=true&key=" + Uri.encode(myPref.getString("placeskey", "")));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try
		{
			// The \\A delimiter matches only at the start of input, so next() returns the whole
			// body. An empty body becomes "", which JSONObject rejects with an exception.
			Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			return new JSONObject(body.hasNext() ? body.next() : "");
		}
		finally
		{
			// This runs on success and on any exception, including an error status that makes
			// getInputStream throw.
			connection.disconnect();
		}
	}
}
