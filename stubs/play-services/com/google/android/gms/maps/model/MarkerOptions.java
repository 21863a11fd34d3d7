// Stand-in for Google Play services' maps. The plain map lists markers and places none, so the
// position is not kept.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	private BitmapDescriptor mIcon;
	private String mTitle;
	private String mSnippet;

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}

	public MarkerOptions title(String title) {
		mTitle = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		mSnippet = snippet;
		return this;
	}

	public BitmapDescriptor getIcon() {
		return mIcon;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}
}
