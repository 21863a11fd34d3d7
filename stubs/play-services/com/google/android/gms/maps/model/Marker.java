// Stand-in for Google Play services' maps: a marker put on the map.
package com.google.android.gms.maps.model;

public final class Marker {
}
