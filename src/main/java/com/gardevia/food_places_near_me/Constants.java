/*
 * Fixed app-wide flags and limits; the default place count and distance are kept as strings.
 */
package com.gardevia.food_places_near_me;

class Constants {

    public static final boolean ENABLE_LOGGING = false;

    public static final int MAX_SEARCH_HISTORY = 20;

    public static final boolean NARROW_MODE = false; 
    
    // Default Values
    public static final String MAX_NUM_PLACES = "60";
    
    public static final String MAX_DISTANCE = "2000";

    public static final boolean SAMSUNG_STORE_APP = false;
    
   
}
