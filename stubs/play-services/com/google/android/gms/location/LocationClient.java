// Stand-in for Google Play services' fused location client. It connects on the main thread and
// hands on to the platform LocationManager for the last fix.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient {
	private final Context mContext;
	private final GooglePlayServicesClient.ConnectionCallbacks mCallbacks;
	private boolean mConnected = false;

	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		// The failure listener is ignored, so connecting never fails, unlike the real client,
		// which reports failures to it.
		mContext = context;
		mCallbacks = callbacks;
	}

	public void connect() {
		mConnected = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mConnected)
					mCallbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
		mConnected = false;
	}

	/** The newest last known fix of all providers, or null. */
	public Location getLastLocation() {
		// This answers even when not connected, where the real client throws
		// IllegalStateException.
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : lm.getAllProviders()) {
			Location loc = lm.getLastKnownLocation(provider);
			if (loc != null && (best == null || loc.getTime() > best.getTime()))
				best = loc;
		}
		return best;
	}
}
