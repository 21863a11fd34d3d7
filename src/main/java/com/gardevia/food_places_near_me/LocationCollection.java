/*
 * Holds parallel fixed-size arrays with one slot per place. Slot i of every array describes the
 * same place, and only the slots below count are filled.
 */
package com.gardevia.food_places_near_me;

/**
 * The places of one search, index by index, up to Constants.MAX_NUM_PLACES. distance is in
 * kilometres, angle the bearing in degrees from the fix, type the kind code that
 * MapViewActivity.setUpMap switches on (0 for an unknown kind).
 */
class LocationCollection
{
	/**
	 * This is the number of filled slots. PlacesSearch.Parse writes slot count and then increments
	 * it.
	 */
	int count = 0;
	final double[] latitude;
	final double[] longitude;
	final int[] type;
	final String[] name;
	final float[] distance;
	final String[] reference;
	final float[] angle;

	LocationCollection()
	{
		// MAX_NUM_PLACES is a string, so it must parse as a decimal integer.
		int max = Integer.parseInt(Constants.MAX_NUM_PLACES);
		latitude = new double[max];
		longitude = new double[max];
		type = new int[max];
		name = new String[max];
		distance = new float[max];
		reference = new String[max];
		angle = new float[max];
	}
}
