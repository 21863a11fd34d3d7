package com.gardevia.food_places_near_me;

/**
 * The tilt that TiltDetector.GetLatestValues reports.
 */
class TiltValues
{
	/**
	 * Degrees; within -40..40 the phone lies flat.
	 */
	volatile float Roll = 0.0f;
}
