/*
 * Shares static state between the start screen and the map. StartFlatCheck posts a check to the
 * main looper that reposts itself; each run reads the tilt into mTiltValues and, once a search has
 * filled lc, starts the map. StopFlatCheck removes that check. MainActivity must create
 * mTiltDetector and mTiltValues before StartFlatCheck runs, because every tick dereferences both.
 */
package com.gardevia.food_places_near_me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Joins the start screen and the map: the last search's places, the flags both read, the tilt
 * detector, the exit dialog, and the flat check that opens the map.
 */
class ControllerView
{
	/**
	 * The places of the last search; null until a search has ended.
	 */
	static LocationCollection lc = null;
	/**
	 * Yes on the exit dialog sets this; MainActivity.onResume then finishes, and
	 * MainActivity.onCreate clears it on the next start.
	 */
	static volatile boolean mBackKeyPressed = false;
	/**
	 * Keeps the map's tilt polling loop running.
	 */
	static volatile boolean mMapThreadActive = false;
	/**
	 * Set when the map could not be shown; the map is not opened again.
	 */
	static volatile boolean mMapNotAvailable = false;
	/**
	 * True while the map is open.
	 */
	static volatile boolean mHorizontal = false;
	static TiltDetector mTiltDetector = null;
	static TiltValues mTiltValues = null;

	private static Handler mHandler = null;
	private static Runnable mFlatCheck = null;

	/**
	 * Yes closes theActivity and marks the app as closing.
	 */
	static void DisplayExitDialog(final Activity theActivity)
	{
		new AlertDialog.Builder(theActivity)
			.setMessage("Do you want to exit?")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					mBackKeyPressed = true;
					mMapThreadActive = false;
					theActivity.finish();
				}
			})
			.setNegativeButton("No", null)
			.show();
	}

	/**
	 * Every 500 ms until StopFlatCheck: once a search has ended, opens the map when the phone
	 * lies flat and the map is neither open nor marked unavailable.
	 */
	static void StartFlatCheck(final Activity theActivity)
	{
		// Any loop still posted is removed first, so repeated onResume calls leave one loop
		// running, not several.
		StopFlatCheck();
		mHandler = new Handler(Looper.getMainLooper());
		mFlatCheck = new Runnable()
		{
			public void run()
			{
				mTiltDetector.GetLatestValues(mTiltValues);
				// Both bounds are exclusive. A Roll of 0 (flat) passes, while a Roll of 40 or 90
				// (upright) does not.
				if (lc != null && !mHorizontal && !mMapNotAvailable &&
						mTiltValues.Roll < 40 && mTiltValues.Roll > -40)
				{
					// This is set before the map starts, so the later ticks, 500 ms apart, do not
					// start it a second time.
					mHorizontal = true;
					theActivity.startActivity(new Intent(theActivity, MapViewActivity.class));
				}
				// The check reposts itself whether or not the map opened, so it keeps running
				// until StopFlatCheck removes it.
				mHandler.postDelayed(this, 500);
			}
		};
		mHandler.postDelayed(mFlatCheck, 500);
	}

	static void StopFlatCheck()
	{
		if (mHandler != null)
		{
			mHandler.removeCallbacks(mFlatCheck);
		}
	}
}
