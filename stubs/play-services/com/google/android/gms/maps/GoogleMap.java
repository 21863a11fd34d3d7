// Stand-in for Google Play services' map: it keeps the layer and camera, and shows each marker
// as a row with its icon, title and snippet; a click on the row is its info-window click.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	private final ViewGroup mRows;
	private int mMapType = MAP_TYPE_NORMAL;
	private CameraPosition mCameraPosition;
	private OnInfoWindowClickListener mInfoWindowClickListener;

	GoogleMap(ViewGroup rows) {
		mRows = rows;
	}

	public void setMapType(int type) {
		mMapType = type;
	}

	public int getMapType() {
		return mMapType;
	}

	/** The plain map draws no traffic. */
	public void setTrafficEnabled(boolean enabled) {
	}

	/** The plain map never animates. */
	public void stopAnimation() {
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker();
		TextView row = new TextView(mRows.getContext());
		row.setText(options.getTitle() + "\n" + options.getSnippet());
		row.setCompoundDrawablesWithIntrinsicBounds(options.getIcon().resourceId, 0, 0, 0);
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mInfoWindowClickListener != null)
					mInfoWindowClickListener.onInfoWindowClick(marker);
			}
		});
		mRows.addView(row);
		return marker;
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		// The move is immediate and durationMs is ignored, so onFinish runs before this returns,
		// unlike the real map, which animates and calls back later.
		mCameraPosition = update.mPosition;
		if (callback != null)
			callback.onFinish();
	}

	public CameraPosition getCameraPosition() {
		// This returns null until the first animateCamera, whereas the real map always has a
		// camera position.
		return mCameraPosition;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		mInfoWindowClickListener = listener;
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}
}
