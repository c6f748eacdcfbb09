// Stand-in for Google Maps' camera move (see GoogleMap); nothing is drawn.
package com.google.android.gms.maps;

public class CameraUpdate {

    CameraUpdate() {
    }
}
