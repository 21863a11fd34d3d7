/*
 * A bare mutable holder for one int, with no methods.
 */
package com.gardevia.food_places_near_me;

/**
 * The index in the ControllerView.lc arrays that a map marker stands for.
 */
class cIndex
{
	int index;
}
