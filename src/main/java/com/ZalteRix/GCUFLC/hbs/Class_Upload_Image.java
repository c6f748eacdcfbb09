/*
 * Carries one image's name and URL as two plain strings, with an empty constructor, a constructor
 * that sets both, and a getter and setter for each. The no-argument constructor leaves both fields
 * null.
 */
package com.ZalteRix.GCUFLC.hbs;

public class Class_Upload_Image {

    private String image_name;
    private String image_Url;


    public Class_Upload_Image() {
    }

    public Class_Upload_Image(String image_name, String image_Url) {
        this.image_name = image_name;
        this.image_Url = image_Url;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getImage_Url() {
        return image_Url;
    }

    public void setImage_Url(String image_Url) {
        this.image_Url = image_Url;
    }
}
