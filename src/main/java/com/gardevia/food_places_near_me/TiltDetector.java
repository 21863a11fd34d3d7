/*
 * Registers itself with the accelerometer when constructed, keeps only the roll from the latest
 * reading, and copies it out on request. Stop unregisters it.
 */
package com.gardevia.food_places_near_me;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer. Roll is atan2(x, z) of the latest reading in degrees: 0 lying
 * flat on its back, near +-90 held upright in landscape. It stays 0 before any reading.
 */
class TiltDetector implements SensorEventListener
{
	private SensorManager mSensorManager = null;
	/**
	 * The field is volatile so that a reader on another thread sees the latest reading.
	 */
	private volatile float mRoll = 0.0f;

	TiltDetector(Context theContext)
	{
		mSensorManager = (SensorManager) theContext.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A phone without an accelerometer keeps Roll at 0.
		if (accelerometer != null)
		{
			mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void onSensorChanged(SensorEvent event)
	{
		// values[0] is x and values[2] is z. For example, x 0 with z 9.8 gives 0°, and x 9.8 with
		// z 0 gives 90°.
		mRoll = (float) Math.toDegrees(Math.atan2(event.values[0], event.values[2]));
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	void GetLatestValues(TiltValues theValues)
	{
		theValues.Roll = mRoll;
	}

	void Stop()
	{
		mSensorManager.unregisterListener(this);
	}
}
