// Stand-in for Google Play services' map fragment. Its view is a plain map: one row a marker.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class SupportMapFragment extends Fragment {
	private LinearLayout mRows;
	private GoogleMap mMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRows = new LinearLayout(getActivity());
		mRows.setOrientation(LinearLayout.VERTICAL);
		return mRows;
	}

	/** Null until the view exists, and while Google Play services is not on the phone. */
	public final GoogleMap getMap() {
		if (mMap == null && mRows != null && GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS)
			mMap = new GoogleMap(mRows);
		return mMap;
	}
}
