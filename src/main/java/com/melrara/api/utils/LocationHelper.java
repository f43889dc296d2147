/*
 * A lazily created singleton that takes its Context from AppContext, looks up the system
 * LocationManager and implements LocationListener; each of its four callbacks only writes a debug
 * log.
 */
package com.melrara.api.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.melrara.api.AppContext;

public class LocationHelper implements LocationListener {
    public static volatile LocationHelper instance = null;
    public Context context;
    public LocationManager locationManager;
    private boolean locationEnabled = false;

    /**
     * instance is volatile, so double-checked locking publishes a fully built object to other
     * threads, and this method runs the constructor at most once.
     */
    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The context in AppContext must be set before the first getInstance call, or getSystemService
     * is called on null and throws.
     */
    public LocationHelper() {
        this.context = AppContext.getInstance().getContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("LocationHelper", "onLocationChanged: ");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d("LocationHelper", "onStatusChanged: ");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d("LocationHelper", "onProviderEnabled: " + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d("LocationHelper", "onProviderDisabled: " + provider);
    }
}
