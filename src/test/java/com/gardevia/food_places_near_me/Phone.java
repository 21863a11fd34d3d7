/*
 * Gives the tests a scripted user and phone. StartApp resets statics and launches MainActivity,
 * and a fix is delivered through AppHost. Search taps a row and waits for ControllerView.lc, while
 * OpenMap lets the flat check start the map and builds the map from that intent. WaitFor links
 * background threads with Robolectric's paused main looper by sleeping and idling in turns.
 */
package com.gardevia.food_places_near_me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Drives the app for the tests as a person and the phone would.
 */
class Phone
{
	/**
	 * The GPS fix that every test expects back in MainActivity.mLat and mLon.
	 */
	static final double LAT = 12.9716;
	static final double LON = 77.5946;

	/** A fresh start of the app (statics as a new process has them) with the Places replacement. */
	static ActivityController<MainActivity> StartApp() throws Exception
	{
		// Zeroing lc and the fix makes a search wait for this test's fix, and OpenMap for this
		// test's result.
		ControllerView.lc = null;
		ControllerView.mMapThreadActive = false;
		MainActivity.mLat = MainActivity.mLon = LocationInfo.mLat = LocationInfo.mLon = 0.0;
		MainActivity.sGlobalState = 0;
		AppHost.PointPlacesAtReplacement();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Starts the app and hands it a GPS fix at LAT, LON. */
	static ActivityController<MainActivity> StartAppWithFix() throws Exception
	{
		ActivityController<MainActivity> app = StartApp();
		AppHost.DeliverFix(LocationManager.GPS_PROVIDER, LAT, LON);
		return app;
	}

	static void WaitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Up to 250 passes of 20 ms each, about 5 s in all. Each idle runs the runOnUiThread posts
		// from background threads, and the final assert fails on timeout.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Taps kind view (1 to 8) on the list and waits for the search to end. */
	static void Search(MainActivity main, int view) throws InterruptedException
	{
		// lc is cleared so the wait ends on this search's result, not an earlier one.
		ControllerView.lc = null;
		ListView list = (ListView) main.findViewById(R.id.list_view);
		// Position view - 1 becomes mCurrentView = view in MainActivity.
		list.performItemClick(null, view - 1, view - 1);
		WaitFor(() -> ControllerView.lc != null);
	}

	/** Searches kind view, lets the flat check open the map, and starts the map screen. */
	static MapViewActivity OpenMap(ActivityController<MainActivity> app, int view) throws InterruptedException
	{
		Search(app.get(), view);
		// This runs one 500 ms tick of the flat check. With no sensor events Roll stays 0, which
		// counts as flat.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent intent = shadowOf(app.get()).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), intent.getComponent().getClassName());
		// Pausing stops the flat check before the map starts, as switching screens would.
		app.pause();
		return Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
	}

	static GoogleMap MapOf(MapViewActivity map)
	{
		return ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** The map's row of the marker titled title: its icon, "title\nsnippet". */
	static TextView Row(MapViewActivity map, String title)
	{
		ArrayList<View> rows = new ArrayList<View>();
		// The trailing newline keeps a title from also matching a longer title that begins with
		// it, and exactly one row must match.
		map.getSupportFragmentManager().findFragmentById(R.id.map).getView()
			.findViewsWithText(rows, title + "\n", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, rows.size());
		return (TextView) rows.get(0);
	}

	static int IconOf(TextView row)
	{
		// Index 0 of the compound drawables is the left one; its shadow reports the resource id it
		// was created from.
		return shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId();
	}
}
