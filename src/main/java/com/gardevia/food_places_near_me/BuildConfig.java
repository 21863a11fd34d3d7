package com.gardevia.food_places_near_me;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
