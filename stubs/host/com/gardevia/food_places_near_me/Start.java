// The start for a person: `mvn -q test-compile exec:java [-Dexec.args="LAT LON"]` runs AppHost,
// which plays the Android host under Robolectric.
package com.gardevia.food_places_near_me;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Start
{
	public static void main(String[] args)
	{
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		if (args.length >= 2)
		{
			System.setProperty("start.lat", args[0]);
			System.setProperty("start.lon", args[1]);
		}
		Result result = JUnitCore.runClasses(AppHost.class);
		for (Failure failure : result.getFailures())
		{
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
