/*
 * Robolectric tests of the place search. The first test starts the app with a location fix, runs a
 * search and compares the results collected in ControllerView.lc with the Places replacement's
 * data. The second test checks the toast and the state of lc in three cases: no fix yet, a closed
 * service port, and a query that the replacement rejects. Every assertion comes straight after
 * Phone.Search, so the search must be finished by the time that call returns.
 */
package com.gardevia.food_places_near_me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;

/**
 * Searching the chosen kind near the fix (job 3).
 */
@RunWith(RobolectricTestRunner.class)
public class PlacesSearchTest
{
	@Test
	public void tappingFoodFillsTheListFromThePlacesService() throws Exception
	{
		MainActivity main = Phone.StartAppWithFix().get();
		Phone.Search(main, 2);

		// Only the first lc.count entries of the name array are compared, so any slots left over
		// past the results are ignored.
		LocationCollection lc = ControllerView.lc;
		// Far Away Diner lies outside the 750 m radius, City Mall is of another kind.
		assertEquals(Arrays.asList("Spice Garden", "Corner Dosa Cafe", "Bank Street Canteen"),
				Arrays.asList(lc.name).subList(0, lc.count));
		assertEquals("3 places found", ShadowToast.getTextOfLatestToast());
		assertEquals(1, lc.type[0]);
		assertEquals("ref01", lc.reference[0]);
		// The tolerances are about 1% of each distance (0.2 ± 0.002, 0.6 ± 0.006) and half a
		// degree for each angle, so small rounding in the app's figures still passes.
		assertEquals(0.2f, lc.distance[0], 0.002f);
		assertEquals(0.0f, lc.angle[0], 0.5f);
		assertEquals(0.6f, lc.distance[1], 0.006f);
		assertEquals(90.0f, lc.angle[1], 0.5f);
		assertEquals(12.973399, lc.latitude[0], 1e-6);
	}

	@Test
	public void searchFailuresLeaveTheListEmpty() throws Exception
	{
		MainActivity main = Phone.StartApp().get();
		((ListView) main.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
		assertEquals("Finding your location! Please try again shortly!", ShadowToast.getTextOfLatestToast());
		assertNull(ControllerView.lc);

		// A fresh app with a fix is used, so the next two cases fail at the service rather than
		// for lack of a location.
		main = Phone.StartAppWithFix().get();
		int closedPort;
		// Binding port 0 takes a free port, and closing the socket right away leaves nothing
		// listening on it, so the app's connection is refused.
		try (ServerSocket socket = new ServerSocket(0))
		{
			closedPort = socket.getLocalPort();
		}
		PreferenceManager.getDefaultSharedPreferences(main).edit()
			.putString("placesurl", "http://127.0.0.1:" + closedPort).commit();
		Phone.Search(main, 2);
		// A failed search still leaves lc set, with a count of 0, unlike the no-fix case, where it
		// stays null.
		assertEquals(0, ControllerView.lc.count);
		assertEquals("Search failed! Please check again later!", ShadowToast.getTextOfLatestToast());

		// The replacement answers INVALID_REQUEST: the app's query lands after "?x=", so it has no location.
		AppHost.PointPlacesAtReplacement();
		// PointPlacesAtReplacement has just stored the replacement's base url, which is read back
		// here and extended.
		String url = PreferenceManager.getDefaultSharedPreferences(main).getString("placesurl", "");
		PreferenceManager.getDefaultSharedPreferences(main).edit()
			.putString("placesurl", url + "/nearbysearch/json?x=").commit();
		// The reset is needed because the closed-port case left the same toast text, which would
		// otherwise pass the check below even if this search showed nothing.
		ShadowToast.reset();
		Phone.Search(main, 2);
		assertEquals(0, ControllerView.lc.count);
		assertEquals("Search failed! Please check again later!", ShadowToast.getTextOfLatestToast());
	}
}
