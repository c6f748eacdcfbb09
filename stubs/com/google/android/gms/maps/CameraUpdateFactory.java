// Stand-in for Google Maps' camera moves (see GoogleMap); nothing is drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

    /**
     * The position is dropped here, where the real update pans the camera to it.
     */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate();
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate();
    }
}
