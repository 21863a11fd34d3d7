/*
 * Initialize loads the saved layer index into memory. setMapType changes only that copy, and
 * SaveSettings writes it back.
 */
package com.gardevia.food_places_near_me;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The map's saved layer: the index in R.array.layers_array, 0 (Normal) until one is saved.
 */
class Settings
{
	private SharedPreferences mPref = null;
	private int mMapType = 0;

	/**
	 * This must run before SaveSettings, which uses mPref.
	 */
	void Initialize(Context theContext)
	{
		mPref = PreferenceManager.getDefaultSharedPreferences(theContext);
		mMapType = mPref.getInt("maptype", 0);
	}

	int getMapType()
	{
		return mMapType;
	}

	void setMapType(int theMapType)
	{
		mMapType = theMapType;
	}

	void SaveSettings()
	{
		mPref.edit().putInt("maptype", mMapType).commit();
	}
}
