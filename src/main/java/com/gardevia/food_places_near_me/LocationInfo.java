package com.gardevia.food_places_near_me;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;

/**
 * Holds one location request at a time in static fields. Each request overwrites the stored
 * manager and listener, so only the latest listener can be removed later. Results are delivered
 * through LocationUpdateCallBack into mLat and mLon.
 */
public class LocationInfo
{
    public static final int METHOD_GPS_PROVIDER = 1;
    public static final int METHOD_NETWORK_PROVIDER = 2;
    public static final int METHOD_CUSTOM = 3;
    public static final int METHOD_GPS_PROVIDER_MUL = 4;
    public static final int METHOD_NETWORK_PROVIDER_MUL = 5;

    private static Context mContext = null;
    private static LocationManager mLocationManager = null;
    private static LocationListener mLocationListener = null;
    private static Handler mHandler = null;
    /**
     * Stays 0.0 until the first fix is accepted while MainActivity.sAppAlive is true.
     */
    public static double mLat = 0.0;
    public static double mLon = 0.0;
    private static FusedLocationInfo mFusedLocationInfo = null;

    /*
     * No permission check is done in this method.
     * Before calling this method checks must be done.
     */
    public static void GetLocation(Context theContext, Handler theHandler)
    {
        boolean gpsProviderAvailable = false, networkProviderAvailable = false;
        LocationManager locationManager = null;
        mContext = theContext;
        mHandler = theHandler;
        // The fused request runs alongside the provider request below. Whichever source reports
        // first through LocationUpdateCallBack closes the fused connection.
        // A previous fused request still connected without a fix is closed before it is replaced.
        if (mFusedLocationInfo != null)
        {
            mFusedLocationInfo.CloseConnection();
        }
        mFusedLocationInfo = new FusedLocationInfo(theContext);
        // This will try to asynchronously get location from fused location provider
        mFusedLocationInfo.FetchLocationInfo();
        locationManager = (LocationManager) theContext.getSystemService(Context.LOCATION_SERVICE);
        // Check for location providers status
        try
        {
            // getProviders(true) lists only enabled providers, and isProviderEnabled checks each
            // one again. Any failure here leaves both flags false, so no provider request is made.
            List<String> theProviders = locationManager.getProviders(true);
            for (String providerName : theProviders)
            {
                if (providerName.equals(LocationManager.GPS_PROVIDER))
                {
                    gpsProviderAvailable = locationManager.isProviderEnabled(providerName);
                }
                else if (providerName.equals(LocationManager.NETWORK_PROVIDER))
                {
                    networkProviderAvailable = locationManager.isProviderEnabled(providerName);
                }
            }
        }
        catch (Exception e)
        {
            // This should never happen
        }
        // Either fused location provider or our location providers will callback our method with valid co-ordinates
        if (gpsProviderAvailable)
        {
            // Create a listener for the GPS provider and ask the listener to give latest location
            if (Build.VERSION.SDK_INT >= 9)
            {
                // If the GPS request throws, control falls through to the network provider instead
                // of returning.
                try
                {
                    GetLocationInfoFromGPSManager(locationManager);
                    // A GPS request that was made means no network request is made as well.
                    return;
                }
                catch (Exception e)
                {
                    // This should never happen
                }
            }
            else
            {
                // Request continuous updates instead of a single one
                try
                {
                    // Before API 9 there is no requestSingleUpdate, so continuous updates are
                    // requested and the listener removes itself on the first fix.
                    GetLocationInfoFromGPSManagerMultiple(locationManager);
                    return;
                }
                catch (Exception e)
                {
                    // This should never happen
                }
            }
        }
        // Reached only when GPS is unavailable or its request threw.
        if (networkProviderAvailable)
        {
            // Create a listener for the network provider and ask the listener to give latest location
            if (Build.VERSION.SDK_INT >= 9)
            {
                try
                {
                    GetLocationInfoFromLocationManager(locationManager);
                }
                catch (Exception e)
                {
                    // This should never happen
                }
            }
            else
            {
                // Request continuous updates instead of a single one
                try
                {
                    GetLocationInfoFromLocationManagerMultiple(locationManager);
                }
                catch (Exception e)
                {
                    // This should never happen
                }
            }
        }
        // else : we can't get any location at the moment
        return;
    }

    /*
     * No permission check is done in this method.
     * Before calling this method checks must be done.
     */
    public static boolean IsLocationInfoAvailable(Context theContext)
    {
        // Unlike GetLocation, this does not catch exceptions from the location service, so they
        // reach the caller.
        boolean gpsProviderAvailable = false, networkProviderAvailable = false;
        mContext = theContext;
        LocationManager locationManager = (LocationManager)theContext.getSystemService(Context.LOCATION_SERVICE);
        // Check for GPS and NETWORK providers status through user settings
        List<String> theProviders = locationManager.getProviders(true);
        for (String providerName : theProviders)
        {
            if (providerName.equals(LocationManager.GPS_PROVIDER))
            {
                gpsProviderAvailable = locationManager.isProviderEnabled(providerName);
            }
            else if (providerName.equals(LocationManager.NETWORK_PROVIDER))
            {
                networkProviderAvailable = locationManager.isProviderEnabled(providerName);
            }
        }
        // At least one of our location providers is available
        if (gpsProviderAvailable || networkProviderAvailable)
        {
            return true;
        }
        else
        {
         // We can't get any location at the moment
            return false;
        }
    }

    private static void GetLocationInfoFromLocationManager(LocationManager theLocationManager)
    {
        // The listener reads this static field, not the parameter, when it unregisters itself.
        mLocationManager = theLocationManager;
        // Define a listener that responds to location updates
        mLocationListener = new LocationListener()
        {
            public void onLocationChanged(Location location)
            {
                // Each listener will send its own callback.
                // If first location is received, then ignore others
                try
                {
                    // Removes the listener stored in the static field at this moment. That is this
                    // listener unless a later request replaced it.
                    mLocationManager.removeUpdates(mLocationListener);
                }
                catch (Exception e)
                {
                    // Ignore failures to unregister
                }
                LocationUpdateCallBack(METHOD_NETWORK_PROVIDER, mContext, location.getLatitude(), location.getLongitude());
            }

            public void onStatusChanged(String provider, int status, Bundle extras)
            {
                // Do nothing for the moment
            }

            public void onProviderEnabled(String provider)
            {
                // Do nothing for the moment
            }

            public void onProviderDisabled(String provider)
            {
                // Do nothing for the moment
            }
        };
        // A null Looper makes callbacks arrive on the calling thread's Looper, so that thread must
        // have one.
        theLocationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, mLocationListener, null);
        return;
    }

    private static void GetLocationInfoFromGPSManager(LocationManager theLocationManager)
    {
        mLocationManager = theLocationManager;
        // Define a listener that responds to location updates
        mLocationListener = new LocationListener()
        {
            public void onLocationChanged(Location location)
            {
                // Each listener will send its own callback.
                // If first location is received, then ignore others
                try
                {
                    mLocationManager.removeUpdates(mLocationListener);
                }
                catch (Exception e)
                {
                    // Ignore failures to unregister
                }
                LocationUpdateCallBack(METHOD_GPS_PROVIDER, mContext, location.getLatitude(), location.getLongitude());
            }

            public void onStatusChanged(String provider, int status, Bundle extras)
            {
                // Do nothing for the moment
            }

            public void onProviderEnabled(String provider)
            {
                // Do nothing for the moment
            }

            public void onProviderDisabled(String provider)
            {
                // Do nothing for the moment
            }
        };
        theLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, mLocationListener, null);
        return;
    }

    private static void GetLocationInfoFromLocationManagerMultiple(LocationManager theLocationManager)
    {
        mLocationManager = theLocationManager;
        // Define a listener that records network location updates
        mLocationListener = new LocationListener()
        {
            public void onLocationChanged(Location location)
            {
                // Each listener will send its own callback
                // If first location is received, then ignore others
                try
                {
                    mLocationManager.removeUpdates(mLocationListener);
                }
                catch (Exception e)
                {
                    // Ignore failures to unregister
                }
                LocationUpdateCallBack(METHOD_NETWORK_PROVIDER_MUL, mContext, location.getLatitude(), location.getLongitude());
            }

            public void onStatusChanged(String provider, int status, Bundle extras)
            {
                // Do nothing for the moment
            }

            public void onProviderEnabled(String provider)
            {
                // Do nothing for the moment
            }

            public void onProviderDisabled(String provider)
            {
                // Do nothing for the moment
            }
        };
        // A minimum time of 0 and a distance of 0 request every update. Only the first update is
        // used, because the listener removes itself.
        theLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,  mLocationListener, null);
        return;
    }

    private static void GetLocationInfoFromGPSManagerMultiple(LocationManager theLocationManager)
    {
        mLocationManager = theLocationManager;
        // Define a listener that records GPS location updates
        mLocationListener = new LocationListener()
        {
            public void onLocationChanged(Location location)
            {
                // Each listener will send its own callback
                // If first location is received, then ignore others
                try
                {
                    mLocationManager.removeUpdates(mLocationListener);
                }
                catch (Exception e)
                {
                    // Ignore failures to unregister
                }
                LocationUpdateCallBack(METHOD_GPS_PROVIDER_MUL, mContext, location.getLatitude(), location.getLongitude());
            }

            public void onStatusChanged(String provider, int status, Bundle extras)
            {
                // Do nothing for the moment
            }

            public void onProviderEnabled(String provider)
            {
                // Do nothing for the moment
            }

            public void onProviderDisabled(String provider)
            {
                // Do nothing for the moment
            }
        };
        theLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,  mLocationListener, null);
        return;
    }

    public static void RemoveListeners()
    {
        try
        {
            // Only the most recently registered listener is unregistered.
            if (mLocationManager != null && mLocationListener != null)
            {
                mLocationManager.removeUpdates(mLocationListener);
            }
            // A fused request that got no fix is still connected.
            if (mFusedLocationInfo != null)
            {
                mFusedLocationInfo.CloseConnection();
                mFusedLocationInfo = null;
            }
        }
        catch (Exception e)
        {
            // We are anyway destroying
        }
        return;
    }

    /**
     * Both theLatitude and theLongitude must be non-null, since assigning them to mLat and mLon
     * unboxes them. mHandler must have been set by GetLocation before this runs.
     */
    public static void LocationUpdateCallBack(int method, Context theContext, Double theLatitude, Double theLongitude)
    {
        // This method can be called from multiple listeners.
        // Only handle the location while the app is alive
        if (MainActivity.sAppAlive == true)
        {
            mLat = theLatitude;
            mLon = theLongitude;

            // Notify the handler of the new location
            mHandler.dispatchMessage(mHandler.obtainMessage(101));
            // Close the fused location provider connection
            try
            {
                if (mFusedLocationInfo != null) {
                    mFusedLocationInfo.CloseConnection();
                }
                // Set to null so a later callback skips closing the connection again.
                mFusedLocationInfo = null;
            }
            catch (Exception e)
            {
                // We are anyway destroying
            }
        }
        return;
    }
}
