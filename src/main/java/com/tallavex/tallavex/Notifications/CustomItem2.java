package com.tallavex.tallavex.Notifications;

import com.tallavex.tallavex.ConfigActiva;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomItem program class primary functions:
 * Manage notification items
 */
public class CustomItem2 {

    private String language;
    public String string;
    public List<CustomItem2> GroupItemCollection;

    private int id;

    /**
     * hour and read are kept as strings and never parsed here.
     */
    private String idServer, description1, description2, description3, description4, description5, description6, IdNotif, hour, read, user;


    /**
     * Stores every argument as given, without checks; descriptions 1-3 are the default lines and
     * 4-6 their Catalan counterparts, paired by position.
     */
    public CustomItem2(int id, String idServer, String description1, String description2, String description3, String description4, String description5, String description6, String IdNotif, String hour, String read, String user) {
        this.id = id;
        this.idServer = idServer;
        this.description1 = description1;
        this.description2 = description2;
        this.description3 = description3;
        this.description4 = description4;
        this.description5 = description5;
        this.description6 = description6;
        this.IdNotif = IdNotif;
        this.hour = hour;
        this.read = read;
        this.user = user;
        // Starts empty so callers can add child items without a null check.
        GroupItemCollection = new ArrayList<>();

    }

    // Method returns the ID of the notification
    public int getID() {
        return id;
    }

    // Method that returns the id server
    public String getIdServer() {
        return idServer;
    }

    // Method that returns the description of the first line of the notification
    public String getDescription1() {
        // Example: with language "ca" this returns description4, otherwise description1.
        return reUse(description1, description4);
    }

    // Method that returns the description of the second line of the notification
    public String getDescription2() {
        return reUse(description2, description5);

    }

    // Method that returns the description of the third line of the notification
    public String getDescription3() {
        return reUse(description3, description6);
    }


    // Picks the Catalan text when the current language is "ca", otherwise the default one
    public String reUse(String defaultText, String catalanText) {
        String description = defaultText;
        // A null current language makes this switch throw NullPointerException.
        switch (ConfigActiva.getCurrentLanguage) {
            // Only "ca" selects the Catalan text; "es" and any other value keep the default one.
            case "ca":
                description = catalanText;
                break;
            case "es":
                description = defaultText;
                break;
        }

        return description;

    }


    // Method that returns the Catalan description of the first line of the notification
    public String getDescription4() {
        // Returns the raw Catalan text regardless of the current language.
        return description4;
    }


    // Method that returns the Catalan description of the second line of the notification
    public String getDescription5() {
        return description5;
    }


    // Method that returns the Catalan description of the third line of the notification
    public String getDescription6() {
        return description6;
    }


    // Method that returns the reference of the notification
    public String getIdNotif() {
        return IdNotif;
    }


    // Method that returns the hour of the notification
    public String getHour() {
        return hour;
    }


    // Method that returns if the notification was read or not
    public String getRead() {
        return read;
    }


    // Method that returns the user of the notification
    public String getUser() {
        return user;
    }

    /**
     * Changes only the default text; while the language is "ca", getDescription1 still returns
     * description4.
     */
    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public void setDescription3(String description3) {
        this.description3 = description3;
    }

    public void setDescription4(String description4) {
        this.description4 = description4;
    }

    public void setDescription5(String description5) {
        this.description5 = description5;
    }

    public void setDescription6(String description6) {
        this.description6 = description6;
    }

    public void setIdNotif(String idNotif) {
        this.IdNotif = idNotif;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
