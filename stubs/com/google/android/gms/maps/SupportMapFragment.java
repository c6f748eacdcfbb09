// Stand-in for Google Maps' map fragment (a renderer that needs Google Play services on a device):
// no map is drawn; its view lists each marker as a plain view labelled with its title, in the
// marker's hue, and a tap on one is a tap on that marker.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout markers = new LinearLayout(inflater.getContext());
        markers.setOrientation(LinearLayout.VERTICAL);
        map = new GoogleMap(markers);
        return markers;
    }

    /** Hands the map to the callback on the main thread, once this fragment's view exists. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The map is posted once, as it stands when the post runs; the real fragment calls
                // back only once its map is ready.
                callback.onMapReady(map);
            }
        });
    }
}
