// Stand-in for the fused location provider's listener (a Google Play services device service; see
// LocationServices).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
