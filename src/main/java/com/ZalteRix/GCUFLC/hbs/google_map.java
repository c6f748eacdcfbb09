/*
 * Shows a map of blood donors whose group matches the spinner's choice, tracks the user's own
 * position, and can open a chat from a donor's marker. Two realtime listeners feed it. Location
 * fills the list that UpdateDonorsLocations turns into magenta markers, and Donor_Data_For_Users
 * fills the profiles that a marker click looks up by UID. Once location permission is granted, a
 * GoogleApiClient connects and requests high-accuracy updates every 9 seconds. Each update redraws
 * the orange own marker and writes the user's coordinates, with profile fields, back into
 * Location, which the Location listener then picks up.
 */
package com.ZalteRix.GCUFLC.hbs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class google_map extends Fragment
        implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Null until the getMapAsync callback sets it; addMarker in UpdateDonorsLocations runs inside
     * a try that shows a toast when it fails.
     */
    private GoogleMap mMap;
    private GoogleApiClient googleApiClient;
    private Location lastlocation;
    private Marker currentuserlocationMarker;
    private Marker currentuserlocationMarker2;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise the
     * location request.
     */
    private static final int Request_User_Location_Code = 99;
    /**
     * Static, so it is shared by every instance: after the first location fix zooms the camera,
     * later instances in the same process do not zoom again.
     */
    static boolean flagZoom = true;
    private List<Users_lat_loc_Location> list;
    private LocationRequest locationRequest;
    /**
     * Profiles of all users, searched by UID when a marker is clicked.
     */
    private List<Users_Data> User_Data_List_for_D_Box;
    Users_Data currentUserData;
    Spinner bloodgroup;

    /**
     * Starts as an empty Users_Data, so the dialog always gets an object; afterwards it holds the
     * last profile matched, which stays when a click finds no match.
     */
    Users_Data UserInfo_for_d_Box = new Users_Data();
    boolean FlagTest = false;
    /**
     * Markers are stored by position in the Location list; the array grows when the list outgrows it.
     */
    Marker[] array_of_Donors_marker = new Marker[200];
    DatabaseReference referenceLoc, DatabaseRef;
    ValueEventListener locationListener, donorDataListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_google_map, container, false);
        // Runtime permission requests exist only from Android 6.0 (API 23) on; older devices are
        // granted the permission at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkUserLocationPermission();
        }
        //initiate the google map
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // An anonymous callback is registered here, so the class's own onMapReady further down is
        // not the one the map fragment calls.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                // The location client is built here only if permission is already granted;
                // otherwise onRequestPermissionsResult builds it after the user accepts.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                        .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    buildGoogleApiClient();
                    mMap.setMyLocationEnabled(true);
                }
                //Marker Click Listen
                mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(final Marker marker) {

                        String UserID = marker.getTitle();
                        // The own marker carries this fixed title instead of a UID, so it is
                        // mapped back to the signed-in user's UID to show their own profile.
                        if (UserID.equals("Users Current Location")) {
                            UserID = FirebaseAuth.getInstance().getCurrentUser().getUid();
                        }

                        // A linear scan where the last matching UID wins; with no match the
                        // previous value of UserInfo_for_d_Box is reused.
                        for (int i = 0; i < User_Data_List_for_D_Box.size(); i++) {
                            if (User_Data_List_for_D_Box.get(i).getUID().equals(UserID)) {
                                UserInfo_for_d_Box = User_Data_List_for_D_Box.get(i);
                            }
                        }
                        Custom_Dialog cdd = new Custom_Dialog(getActivity(), UserInfo_for_d_Box);
                        cdd.show();

                        boolean startChat = cdd.start_Chat_status();
                        if (startChat) {

                            fragment_chat_user chatFragment = new fragment_chat_user();
                            // Sets the static UID, which the chat reads when its view is made.
                            chatFragment.UpdateUID(UserInfo_for_d_Box.getUID());
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragments_container, chatFragment).addToBackStack("a").commit();
                        }
                        // Returning false lets the map run its default marker handling as well,
                        // which centres the camera and shows the info window.
                        return false;
                    }
                });
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bloodgroup = view.findViewById(R.id.blood_Group_Map);
        bloodgroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Redraws using the current Location list with the new filter; before the first
                // snapshot arrives the list may still be empty.
                UpdateDonorsLocations(list);
                Toast.makeText(getActivity(), "Selected blood Group is " + bloodgroup.getSelectedItem(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        //Add location

        list = new ArrayList<Users_lat_loc_Location>();

        referenceLoc = FirebaseDatabase.getInstance().getReference("Location");
        // Every change to Location replaces the list and redraws the donor markers.
        locationListener = referenceLoc.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                list.clear();
                for (DataSnapshot locationSnap : dataSnapshot.getChildren()) {
                    Users_lat_loc_Location users_lat_loc_location = locationSnap.getValue(Users_lat_loc_Location.class);
                    list.add(users_lat_loc_location);
                }

                UpdateDonorsLocations(list);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getActivity(), "Failed To Get", Toast.LENGTH_LONG).show();
            }
        });

        User_Data_List_for_D_Box = new ArrayList<Users_Data>();
        DatabaseRef = FirebaseDatabase.getInstance().getReference("Donor_Data_For_Users");
        donorDataListener = DatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared before refilling so that deleted profiles drop out.
                User_Data_List_for_D_Box.clear();
                for (DataSnapshot dataSnapshot_for_Dbox : dataSnapshot.getChildren()) {
                    Users_Data U_Data_DBox = dataSnapshot_for_Dbox.getValue(Users_Data.class);
                    User_Data_List_for_D_Box.add(U_Data_DBox);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getActivity(), "Failed To Get", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView and onViewCreated start these again when the view comes back.
        referenceLoc.removeEventListener(locationListener);
        DatabaseRef.removeEventListener(donorDataListener);
        if (googleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }


    /**
     * Markers are kept by list index. For each entry, the old marker at that index is removed
     * first. A new one is added only when the entry is not the user's own and its blood group
     * equals the spinner text. Slots past the list end are then cleared. E.g. with 3 entries and
     * 200 slots, indices 0 to 2 are redrawn and 3 to 199 removed; with 250 entries the array first
     * grows to 250.
     */
    private void UpdateDonorsLocations(List<Users_lat_loc_Location> listtoupdate) {
        int limit = listtoupdate.size();
        if (limit > array_of_Donors_marker.length) {
            // Arrays.copyOf keeps the existing marker references and pads the new slots with null.
            array_of_Donors_marker = Arrays.copyOf(array_of_Donors_marker, limit);
        }
        MarkerOptions markerOptions = new MarkerOptions();
        String CurrentUID = FirebaseAuth.getInstance().getCurrentUser().getUid();
        for (int i = 0; i < limit; i++) {
            String CurrentDonorUID = listtoupdate.get(i).getuID();
            // The user's own entry never gets a donor marker, because onLocationChanged draws it
            // in orange.
            if (!CurrentUID.equals(CurrentDonorUID)) {
                if (array_of_Donors_marker[i] != null) {
                    array_of_Donors_marker[i].remove();
                }
                // Compares the stored group with the spinner item's text exactly, so case and
                // spelling must match.
                if (listtoupdate.get(i).getBlood_group().equals(bloodgroup.getSelectedItem().toString())) {
                    LatLng latLngDonor = new LatLng(listtoupdate.get(i).getLat(), listtoupdate.get(i).getLoc());
                    markerOptions.position(latLngDonor);
                    markerOptions.title(listtoupdate.get(i).getName());
                    // The title that stays is the UID, which the marker click listener matches
                    // against the profile list.
                    markerOptions.title(listtoupdate.get(i).getuID());
                    // Magenta marks donors, and orange marks the user's own position.
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
                    try {
                        array_of_Donors_marker[i] = mMap.addMarker(markerOptions);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Error :: Please Check your internet an restart Application.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (array_of_Donors_marker[i] != null) {
                    array_of_Donors_marker[i].remove();
                }
            }
        }
        // Entries gone from the list leave no marker behind.
        for (int i = limit; i < array_of_Donors_marker.length; i++) {
            if (array_of_Donors_marker[i] != null) {
                array_of_Donors_marker[i].remove();
            }
        }

    }

    /**
     * Returns true when fine location is already granted; otherwise it starts a permission
     * request, whose outcome arrives in onRequestPermissionsResult, and returns false.
     */
    public boolean checkUserLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        Request_User_Location_Code);
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        Request_User_Location_Code);
            }
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case Request_User_Location_Code:
                // An empty grantResults array counts as denied here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // Skips building a second client when onMapReady has already built one.
                        if (googleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        // Before the map is ready, onMapReady turns this on itself.
                        if (mMap != null) {
                            mMap.setMyLocationEnabled(true);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Permission Denied...", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }


    /**
     * connect() is asynchronous; location updates are requested only in onConnected, once the
     * client reports it is ready.
     */
    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        googleApiClient.connect();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Asks for a fix every 9000 ms, and no faster.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(9000);
        locationRequest.setFastestInterval(9000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Checked again because requestLocationUpdates requires the permission at the time it is
        // called.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest,
                    this);
        }


    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        lastlocation = location;
        // Removing the previous marker keeps only one orange marker on the map.
        if (currentuserlocationMarker != null) {
            currentuserlocationMarker.remove();
        }
        if (currentuserlocationMarker2 != null) {
            currentuserlocationMarker2.remove();
        }
        LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        markerOptions.title("Users Current Location");
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));

        currentuserlocationMarker = mMap.addMarker(markerOptions);

        // Only the first fix moves the camera; zoomBy(10) adds 10 to the current zoom level.
        if (flagZoom) {
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));
            mMap.animateCamera(CameraUpdateFactory.zoomBy(10));
            flagZoom = false;
        }
        // Every fix, about every 9 seconds, triggers one profile read and one write to the
        // database.
        updateLocationInDataBase(location.getLatitude(), location.getLongitude());
    }

    /**
     * Reads the user's profile once, then writes Location under the own UID with the given
     * coordinates plus name, blood group and contact number. That write fires the Location
     * listener in onViewCreated, which redraws the donor markers.
     */
    private void updateLocationInDataBase(final double latitude, final double longitude) {
        DatabaseReference databaseRef = FirebaseDatabase.getInstance().getReference("Donor_Data_For_Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        ValueEventListener postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Read the user's profile and store it with the new coordinates
                currentUserData = dataSnapshot.getValue(Users_Data.class);
                final Users_lat_loc_Location users_lat_loc_location = new Users_lat_loc_Location(latitude, longitude, FirebaseAuth.getInstance().getCurrentUser().getUid(), currentUserData.getName()
                        , currentUserData.getBlood_group(), currentUserData.getContact_number());
                // setValue replaces the whole node, so Location keeps one current entry per user.
                FirebaseDatabase.getInstance().getReference("Location").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(users_lat_loc_location);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Getting Post failed, log a message
                Log.w("Error : ", "loadPost:onCancelled", databaseError.toException());
            }
        };
        // A single-value listener detaches itself after one read, so it needs no removal in
        // onDestroyView.
        databaseRef.addListenerForSingleValueEvent(postListener);
    }
}
