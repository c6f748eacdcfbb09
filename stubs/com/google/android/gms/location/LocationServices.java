// Stand-in for the fused location provider (a Google Play services device service that these
// machines don't have): it hands the request on to Android's own LocationManager, GPS provider.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {

    public static final GoogleApiClient.Api API = new GoogleApiClient.Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {

        private final Map<LocationListener, android.location.LocationListener> requests = new HashMap<>();

        /** Each fix the device reports reaches the listener on the main thread. Needs the location permission. */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            LocationManager locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            android.location.LocationListener deviceListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            requests.put(listener, deviceListener);
            // Only the GPS provider is asked, with no minimum distance, and the request's priority
            // and fastest interval play no part; the real fused provider picks its sources by
            // priority.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f,
                    deviceListener, Looper.getMainLooper());
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener deviceListener = requests.remove(listener);
            if (deviceListener != null) {
                LocationManager locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
                locationManager.removeUpdates(deviceListener);
            }
        }
    }
}
