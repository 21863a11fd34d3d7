// Stand-in for Google Play services' maps: the plain map needs nothing set up first.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	public static void initialize(Context context) {
	}
}
