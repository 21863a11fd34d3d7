// The Android host for the start (Start.main runs it) and the tests: under Robolectric it plays a
// phone with Google Play services and a GPS fix, runs the Places replacement (stubs/places-server)
// with the app's "placesurl" setting pointing at it, starts MainActivity and prints what the
// screen shows.
package com.gardevia.food_places_near_me;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import places.PlacesServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost
{
	private static PlacesServer sServer = null;

	/** Starts the Places replacement once and points the app's setting at it. */
	static void PointPlacesAtReplacement() throws Exception
	{
		if (sServer == null)
		{
			sServer = new PlacesServer(0);
		}
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putString("placesurl", sServer.getUrl()).commit();
	}

	static void InstallPlayServices()
	{
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static void DeliverFix(String provider, double lat, double lon)
	{
		Location fix = new Location(provider);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
			.simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() throws Exception
	{
		PointPlacesAtReplacement();
		InstallPlayServices();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DeliverFix(LocationManager.GPS_PROVIDER, Double.parseDouble(System.getProperty("start.lat", "12.9716")),
				Double.parseDouble(System.getProperty("start.lon", "77.5946")));
		System.out.println("Places replacement: " + sServer.getUrl());
		System.out.println("Location: " + MainActivity.mLat + ", " + MainActivity.mLon);
		Print(main.getWindow().getDecorView(), "");
		if (ShadowToast.getLatestToast() != null)
		{
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void Print(View view, String indent)
	{
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f)
		{
			line += " @id/" + view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView)
		{
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		System.out.println(line);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			Print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
