// Stand-in for Google Maps' map (see SupportMapFragment): markers are plain labelled views; the
// camera and the my-location layer draw nothing.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    private final ViewGroup markers;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(ViewGroup markers) {
        this.markers = markers;
    }

    public Marker addMarker(MarkerOptions options) {
        TextView label = new TextView(markers.getContext());
        label.setText(options.getTitle());
        label.setPadding(16, 16, 16, 16);
        label.setBackgroundColor(Color.HSVToColor(new float[]{options.getIcon().getHue(), 0.5f, 1f}));
        final Marker marker = new Marker(options.getTitle(), label);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        markers.addView(label);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * This does nothing and needs no permission here, unlike the real map, which shows the
     * my-location layer and throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }
}
