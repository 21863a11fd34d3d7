/*
 * Exposes one custom permission name as a string constant.
 */
package com.gardevia.food_places_near_me;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE = "com.gardevia.food_places_near_me.permission.MAPS_RECEIVE";
  }
}
