package com.gardevia.food_places_near_me;

import java.util.ArrayList;

/**
 * A list of strings, as RowInfo holds them.
 */
class StringList extends ArrayList<String>
{
}
