/*
 * Each test starts the app with Play services and a GPS fix and opens the map the way the app
 * does, through a search and the flat check. It then inspects markers, camera, layers, menu and
 * the screens the map starts. Phone finds a marker's rendered row by title, reads its icon and
 * text, and reaches the camera through the map fragment. Landscape is the default; one test
 * overrides it with portrait to reach Splash.
 */
package com.gardevia.food_places_near_me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The map, opened as the app opens it (jobs 4 to 9).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MapViewActivityTest
{
	/**
	 * The started MainActivity, which the tests pause and resume around the map.
	 */
	private ActivityController<MainActivity> mApp;

	@Before
	public void StartWithPlayServices() throws Exception
	{
		AppHost.InstallPlayServices();
		mApp = Phone.StartAppWithFix();
	}

	@After
	public void StopMapThread()
	{
		ControllerView.mMapThreadActive = false;
	}

	@Test
	public void markersShowTheKindsIconsNamesAndDistances() throws Exception
	{
		// A 2000 m radius for views other than close by puts Highway Fuel, at about 1.8 km, inside
		// the search. The camera is then expected at zoom 13.
		PreferenceManager.getDefaultSharedPreferences(mApp.get()).edit().putString("otherdistance", "2000").commit();
		MapViewActivity map = Phone.OpenMap(mApp, 5);

		assertEquals(R.drawable.bank_marker, Phone.IconOf(Phone.Row(map, "Central Bank")));
		assertEquals(R.drawable.fuel_marker, Phone.IconOf(Phone.Row(map, "Quick Fuel")));
		// A restaurant first: banks & fuel load no food icon.
		assertEquals(R.drawable.closeby_marker, Phone.IconOf(Phone.Row(map, "Bank Street Canteen")));
		// Our own position has a marker as well, with the my_location icon.
		assertEquals(R.drawable.my_location, Phone.IconOf(Phone.Row(map, "Me Me Me :)")));
		// Under 1 km the snippet is given in metres; further away it is given in KM.
		assertEquals("Central Bank\n300 metres", Phone.Row(map, "Central Bank").getText().toString());
		assertEquals("Highway Fuel\n1.8 KM", Phone.Row(map, "Highway Fuel").getText().toString());
		assertEquals(13.0f, Phone.MapOf(map).getCameraPosition().zoom, 0.0f);
		assertEquals(Phone.LAT, Phone.MapOf(map).getCameraPosition().target.latitude, 0.0);

		// distanceunit 1 selects miles. A fresh map is built to show the new unit, and the place
		// at about 1.8 km is expected to read 1.11 miles.
		PreferenceManager.getDefaultSharedPreferences(map).edit().putString("distanceunit", "1").commit();
		map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
		assertEquals("Highway Fuel\n1.11 miles", Phone.Row(map, "Highway Fuel").getText().toString());
	}

	@Test
	public void toastWhenNothingWasFound() throws Exception
	{
		// 300 m around the fix holds no shopping places for view 4, so a toast is expected and the
		// camera zooms to 16.
		PreferenceManager.getDefaultSharedPreferences(mApp.get()).edit().putString("otherdistance", "300").commit();
		MapViewActivity map = Phone.OpenMap(mApp, 4);
		assertEquals("Location info not available! Please check again later!", ShadowToast.getTextOfLatestToast());
		assertEquals(16.0f, Phone.MapOf(map).getCameraPosition().zoom, 0.0f);
	}

	@Test
	public void satelliteLayerIsKeptForTheNextMap() throws Exception
	{
		MapViewActivity map = Phone.OpenMap(mApp, 2);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, Phone.MapOf(map).getMapType());

		((Spinner) map.findViewById(R.id.layers_spinner)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, Phone.MapOf(map).getMapType());

		// A new map reads the saved layer, so it opens on Satellite too.
		map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, Phone.MapOf(map).getMapType());
	}

	@Test
	public void tappingAMarkerOpensItsDetails() throws Exception
	{
		MapViewActivity map = Phone.OpenMap(mApp, 2);
		// Clicking the marker's row is expected to start PlacesDetails with that place's
		// reference.
		Phone.Row(map, "Corner Dosa Cafe").performClick();
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(PlacesDetails.class.getName(), intent.getComponent().getClassName());
		assertEquals("ref02", intent.getStringExtra("reference"));

		// Building PlacesDetails runs onResume, which sets sDetailsView. The address arrives from
		// the background lookup, hence the wait.
		PlacesDetails details = Robolectric.buildActivity(PlacesDetails.class, intent).setup().get();
		assertTrue(MainActivity.sDetailsView);
		TextView address = (TextView) details.findViewById(R.id.details_place_address);
		Phone.WaitFor(() -> address.getText().toString().equals("3 Market Lane"));
		assertEquals("Corner Dosa Cafe", ((TextView) details.findViewById(R.id.details_main_name)).getText().toString());
	}

	@Test
	public void menuSendsFeedbackAndShares() throws Exception
	{
		MapViewActivity map = Phone.OpenMap(mApp, 2);
		// Feedback wraps a mail intent in a chooser; share wraps a text intent that carries the
		// app's store page address.
		shadowOf(map).clickMenuItem(R.id.feedback);
		Intent chooser = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

		shadowOf(map).clickMenuItem(R.id.share);
		chooser = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.gardevia.food_places_near_me",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	@Config(qualifiers = "port")
	public void inPortraitTheMapShowsSplashOnceThenSetsUp() throws Exception
	{
		// The search and the pause are done by hand, so the flat check does not start the map; the
		// map is built directly.
		Phone.Search(mApp.get(), 2);
		mApp.pause();
		ActivityController<MapViewActivity> map = Robolectric.buildActivity(MapViewActivity.class).setup();
		// In portrait, the first activity the new map starts is Splash.
		Intent splash = shadowOf(map.get()).getNextStartedActivity();
		assertEquals(Splash.class.getName(), splash.getComponent().getClassName());

		Splash shown = Robolectric.buildActivity(Splash.class, splash).setup().get();
		// Two seconds of main-looper time run Splash's delayed finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(shown.isFinishing());
		// Once Splash has been shown, a pause and resume start nothing more, and the marker row
		// exists.
		map.pause().resume();
		assertNull(shadowOf(map.get()).getNextStartedActivity());
		Phone.Row(map.get(), "Spice Garden");
	}

	@Test
	public void withoutPlayServicesTheMapClosesAndIsNotOpenedAgain() throws Exception
	{
		// Removing the Play services package leaves the map unable to show.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.google.android.gms");
		Phone.Search(mApp.get(), 2);
		// 500 ms is enough for one flat check to run and start the map.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent intent = shadowOf(mApp.get()).getNextStartedActivity();
		mApp.pause();
		MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
		Phone.WaitFor(() -> map.isFinishing());
		// The map is expected to close, mark itself unavailable and clear mHorizontal.
		assertTrue(ControllerView.mMapNotAvailable);
		assertFalse(ControllerView.mHorizontal);

		mApp.resume();
		// A full second of flat checks now starts nothing, because mMapNotAvailable blocks them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertNull(shadowOf(mApp.get()).getNextStartedActivity());
	}
}
