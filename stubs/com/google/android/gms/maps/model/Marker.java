// Stand-in for Google Maps' marker (see SupportMapFragment): a labelled view on the map's view.
package com.google.android.gms.maps.model;

import android.view.View;
import android.view.ViewGroup;

public class Marker {

    private final String title;
    private final View view;

    public Marker(String title, View view) {
        this.title = title;
        this.view = view;
    }

    public String getTitle() {
        return title;
    }

    /** Takes the marker's view off the map; a marker already removed stays removed. */
    public void remove() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
