// Stand-in for Google Maps' marker icons (see SupportMapFragment).
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static final float HUE_ORANGE = 30.0f;
    public static final float HUE_MAGENTA = 300.0f;

    /**
     * A hue outside 0 to 360 passes unchecked here, where the real factory rejects it.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
