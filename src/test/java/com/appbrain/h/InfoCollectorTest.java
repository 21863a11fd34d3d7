/*
 * Checks, under Robolectric, that InfoCollector.collect fills its result from the emulated
 * device's clocks, build, time zone, package details and screen.
 */
package com.appbrain.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.appbrain.e.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class InfoCollectorTest
{
	@Test
	public void collectFillsTheMessageFromTheDevice()
	{
		Context context = RuntimeEnvironment.getApplication();
		// before and a later currentTimeMillis call bracket collect, so info.time must lie between
		// them.
		long before = System.currentTimeMillis();
		b info = new InfoCollector(context).collect();

		assertEquals(SystemClock.elapsedRealtime(), info.uptime);
		assertTrue(info.time >= before && info.time <= System.currentTimeMillis());
		assertEquals(Build.VERSION.SDK_INT, info.sdkInt);
		// The offset is taken at info.time, so any daylight saving in force at that moment is
		// included.
		assertEquals(TimeZone.getDefault().getOffset(info.time), info.timeZoneOffset);
		assertEquals("com.gardevia.food_places_near_me", info.packageName);
		assertEquals("1.0", info.versionName);
		assertEquals("1", info.versionCode);
		assertEquals(context.getResources().getDisplayMetrics().widthPixels, info.screenWidth);
		assertEquals(Build.MODEL, info.model);
	}
}
