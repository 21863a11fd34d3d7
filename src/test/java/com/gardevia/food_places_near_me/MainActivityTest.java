/*
 * Drives MainActivity through Phone and AppHost using Robolectric's location, sensor, dialog and
 * toast shadows. Every test starts the app afresh through Phone. Tests run in landscape, where the
 * map does not go through Splash first. The After step stops any map tilt loop a test left
 * running.
 */
package com.gardevia.food_places_near_me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * Start, location, lying flat and exit (jobs 1, 2, 4 and 8).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainActivityTest
{
	/**
	 * The emulated location manager, used to switch providers on and off and to plant a last known
	 * fix.
	 */
	private final ShadowLocationManager mLocation = shadowOf((LocationManager)
			RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));

	@After
	public void StopMapThread()
	{
		// Clearing the flag keeps a map loop from this test from running into the next one.
		ControllerView.mMapThreadActive = false;
	}

	@Test
	public void startShowsTheKindsAndTakesTheGpsFix() throws Exception
	{
		MainActivity main = Phone.StartAppWithFix().get();

		ListView list = (ListView) main.findViewById(R.id.list_view);
		// The list has one row per kind, eight in all.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals(Phone.LAT, MainActivity.mLat, 0.0);
		assertEquals(Phone.LON, MainActivity.mLon, 0.0);
	}

	@Test
	public void networkFixWhenGpsIsOffAndToastWhenBothAreOff() throws Exception
	{
		// With GPS off and network on, the fix still comes through, from the network provider.
		mLocation.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		mLocation.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Phone.StartApp();
		AppHost.DeliverFix(LocationManager.NETWORK_PROVIDER, 1.5, 2.5);
		assertEquals(1.5, MainActivity.mLat, 0.0);
		assertEquals(2.5, MainActivity.mLon, 0.0);

		// With both providers off, the app toasts and ignores a delivered fix, so mLat keeps the
		// 0.0 that StartApp set.
		mLocation.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Phone.StartApp();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Location is switched off!"));
		AppHost.DeliverFix(LocationManager.NETWORK_PROVIDER, 1.5, 2.5);
		assertEquals(0.0, MainActivity.mLat, 0.0);
	}

	@Test
	public void fusedProviderDeliversTheLastKnownFix() throws Exception
	{
		AppHost.InstallPlayServices();
		Location last = new Location(LocationManager.NETWORK_PROVIDER);
		last.setLatitude(3.25);
		last.setLongitude(4.75);
		last.setTime(System.currentTimeMillis());
		mLocation.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, last);

		Phone.StartApp();
		// Idling the main looper runs the posted delivery before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3.25, MainActivity.mLat, 0.0);
		assertEquals(4.75, MainActivity.mLon, 0.0);
	}

	@Test
	public void lyingFlatOpensTheMapAndRaisingThePhoneClosesIt() throws Exception
	{
		SensorManager sensors = (SensorManager)
				RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before StartApp, so TiltDetector's constructor finds an
		// accelerometer and registers.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		AppHost.InstallPlayServices();
		ActivityController<MainActivity> app = Phone.StartAppWithFix();

		MapViewActivity map = Phone.OpenMap(app, 2);
		assertTrue(ControllerView.mHorizontal);
		// x 9.8 with z 0 gives a roll of 90°, far outside ±40. The map is then expected to close
		// and clear mHorizontal.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 9.8f, 0f, 0f }).setTimestamp(1L).build());
		Phone.WaitFor(() -> map.isFinishing());
		assertFalse(ControllerView.mHorizontal);
	}

	@Test
	public void yesOnTheExitDialogClosesTheMapAndTheApp() throws Exception
	{
		AppHost.InstallPlayServices();
		ActivityController<MainActivity> app = Phone.StartAppWithFix();
		MapViewActivity map = Phone.OpenMap(app, 2);

		// Back on the map shows the exit dialog; Yes sets mBackKeyPressed and finishes the map.
		map.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(map.isFinishing());
		// On resume, MainActivity sees mBackKeyPressed and finishes as well.
		app.resume();
		assertTrue(app.get().isFinishing());
	}
}
