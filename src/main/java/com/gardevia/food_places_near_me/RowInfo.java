package com.gardevia.food_places_near_me;

import java.util.ArrayList;

/**
 * Holds the place items of a single row together with their start coordinates.
 */
class RowInfo {
	/**
	 * The place items displayed in the row.
	 */
	ArrayList<StringList> placeItem;
	
	/**
	 * The start Y coordinates of the row.
	 */
	ArrayList<Integer> startY;

	/**
	 * The start X coordinate of the row.
	 */
	int startX;
}
