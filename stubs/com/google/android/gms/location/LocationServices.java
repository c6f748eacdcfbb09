// Stand-in for the fused location provider (a Google Play services device service that these
// machines don't have): it hands the request on to Android's own LocationManager, GPS provider.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {

    public static final GoogleApiClient.Api API = new GoogleApiClient.Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {

        /** Each fix the device reports reaches the listener on the main thread. Needs the location permission. */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            LocationManager locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f,
                    new android.location.LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            listener.onLocationChanged(location);
                        }
                    }, Looper.getMainLooper());
        }
    }
}
