/*
 * Holds a display name and an int image value for one entry, with plain getters and setters.
 */
package com.tallavex.tallavex.utils.luxometer;

public class Child {
    private String Name;
    private int Image;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }
}
