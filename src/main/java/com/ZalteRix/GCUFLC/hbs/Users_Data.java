/*
 * Holds one donor's profile as eight String fields with matching getters and setters. Firebase
 * maps each get/set pair to a child key, so getName/setName read and write the name child.
 * Renaming an accessor therefore changes the key that is stored.
 */
package com.ZalteRix.GCUFLC.hbs;

/**
 * Bean-style record of one registered donor, stored under Donor/<group>/<uid> and
 * Donor_Data_For_Users/<uid>. Firebase's getValue(Class) needs the no-argument constructor and the
 * get/set pairs.
 */
public class Users_Data {

    private String name;
    private String email;
    private String password;
    private String blood_group;
    private String location;
    private String contact_number;
    private String profilePicUrl;
    private String UID;


    /**
     * Leaves every field null; Firebase sets only the keys present in the stored node, so any
     * absent child stays null.
     */
    public Users_Data() {
    }

    /**
     * Arguments go straight into the fields in the order shown; profilePicUrl holds either the
     * uploaded picture's URL or NoProfile, as the sign-up tests check.
     */
    public Users_Data(String name, String email, String password, String blood_group, String location, String contact_number, String profilePicUrl, String UID) {
        this.name = name;
        this.email = email;
        this.password = password;
        this.blood_group = blood_group;
        this.location = location;
        this.contact_number = contact_number;
        this.profilePicUrl = profilePicUrl;
        this.UID = UID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public void setBlood_group(String blood_group) {
        this.blood_group = blood_group;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }
}
