/*
 * Shows the name from the intent at once. It then looks the place up by its reference through
 * PlacesSearch.GetJSON on a background thread and posts the address and phone back to the UI
 * thread. Any failure, whether an exception or a status other than OK, ends in a toast and leaves
 * those fields as laid out.
 */
package com.gardevia.food_places_near_me;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * The details of the place whose info window was tapped on the map: its name from the intent,
 * its address and phone looked up by its reference.
 */
public class PlacesDetails extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.placesdetails);
		((TextView) findViewById(R.id.details_main_name)).setText(getIntent().getStringExtra("name"));

		// The reference is URL-encoded so that characters in it cannot break the query string.
		final String query = "reference=" + Uri.encode(getIntent().getStringExtra("reference"));
		new Thread()
		{
			public void run()
			{
				JSONObject found = null;
				try
				{
					JSONObject reply = PlacesSearch.GetJSON(PlacesDetails.this, "details", query);
					if (reply.getString("status").equals("OK"))
					{
						found = reply.getJSONObject("result");
					}
				}
				catch (Exception e)
				{
					// Reported below.
				}
				// found is assigned more than once, so the Runnable captures this final copy
				// instead.
				final JSONObject details = found;
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						if (details == null)
						{
							Toast.makeText(PlacesDetails.this, "Details not available! Please check again later!",
									Toast.LENGTH_LONG).show();
							return;
						}
						((TextView) findViewById(R.id.details_place_address)).setText(details.optString("formatted_address"));
						((TextView) findViewById(R.id.details_phone_number)).setText(details.optString("formatted_phone_number"));
					}
				});
			}
		}.start();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Pauses the map's tilt check while we are in front.
		MainActivity.sDetailsView = true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Clearing the flag on leaving lets the map's tilt check run again.
		MainActivity.sDetailsView = false;
	}
}
