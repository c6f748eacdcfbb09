/*
 * Pairs a donor's coordinates with the name, blood group and contact number copied from the
 * donor's profile, as the map test reads them back from Location/<uid>.
 */
package com.ZalteRix.GCUFLC.hbs;

/**
 * Bean-style record of a donor's last position, stored under Location/<uid> with the details the
 * map needs. Firebase's getValue(Class) needs the no-argument constructor and the get/set pairs.
 */
public class Users_lat_loc_Location {

    private double lat;
    /**
     * lat and loc hold plain degrees; the test fixtures pass the longitude as loc, for example
     * 30.0 and 70.0.
     */
    private double loc;
    private String uID;
    private String name;
    private String blood_group;
    private String contact_number;


    /**
     * Fields start at 0.0 and null, so a node lacking lat or loc reads as coordinate 0.0 rather
     * than failing.
     */
    public Users_lat_loc_Location() {
    }

    public Users_lat_loc_Location(double lat, double loc, String uID, String name, String blood_group, String contact_number) {
        this.lat = lat;
        this.loc = loc;
        this.uID = uID;
        this.name = name;
        this.blood_group = blood_group;
        this.contact_number = contact_number;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLoc() {
        return loc;
    }

    public void setLoc(double loc) {
        this.loc = loc;
    }

    public String getuID() {
        return uID;
    }

    public void setuID(String uID) {
        this.uID = uID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public void setBlood_group(String blood_group) {
        this.blood_group = blood_group;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }
}
