// Stand-in for Google Maps' marker icons (see SupportMapFragment).
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
