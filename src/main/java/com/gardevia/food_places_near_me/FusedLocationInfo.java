/*
 * Fetches the device's last known location through Google Play Services and passes it to
 * LocationInfo. FetchLocationInfo must run first: it checks availability and starts an
 * asynchronous connect. When the client connects, onConnected reads the cached location and
 * reports it. CloseConnection then disconnects.
 */
package com.gardevia.food_places_near_me;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;

public class FusedLocationInfo implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {

	private Context mContext = null;
	private LocationClient locationclient;

	FusedLocationInfo(Context c) {
		mContext = c;
	}

	/**
	 * Returns true once a connect is started, before any location arrives; otherwise it shows the
	 * availability error code in a toast and returns false.
	 */
	public boolean FetchLocationInfo() {
		int resp = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(mContext);
		if (resp == ConnectionResult.SUCCESS) {
			locationclient = new LocationClient(mContext, this, this);

			// onConnected is called back once connected
			locationclient.connect();
			return true;
		} else {
			Toast.makeText(mContext, "Google Play Service Error " + resp,
					Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/**
	 * Disconnects the client that FetchLocationInfo made; without one there is nothing to close.
	 */
	public void CloseConnection() {
		if (locationclient != null) {
			locationclient.disconnect();
		}
		// Clearing the field makes a repeated call do nothing.
		locationclient = null;
	}

	@Override
	public void onLocationChanged(Location loc) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Location loc = locationclient.getLastLocation();

		// getLastLocation can return null when no fix is cached, and then nothing is reported.
		if (loc != null) {
			LocationInfo.LocationUpdateCallBack(LocationInfo.METHOD_CUSTOM,
					mContext, loc.getLatitude(), loc.getLongitude());
		}

	}

	@Override
	public void onDisconnected() {
	}

}
