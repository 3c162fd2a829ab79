/*
 * Holds the data of one medical centre and acts as a map cluster item at its latitude and
 * longitude. A centre can be built from explicit values, as an empty record, or from a web service
 * JSON object whose keys differ from the KEY_ constants. Phones and service icons are lists that
 * can be flattened into ", "-joined strings and rebuilt from them. None of the class's own methods
 * use the string constants.
 */
package com.tallavex.tallavex.listaCentros;

import android.location.Location;
import android.text.TextUtils;

import com.tallavex.tallavex.informacion.Constants;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Centro implements ClusterItem {

    public final static String KEY_id = "id";
    public final static String KEY_lat = "lat";
    public final static String KEY_lon = "lon";
    public final static String KEY_title = "title";
    public final static String KEY_adreca = "adreca";
    public final static String KEY_comunitat = "comunitat";
    public final static String KEY_province = "province";
    public final static String KEY_type = "type";
    public final static String KEY_phones = "phones";
    public final static String KEY_fax = "fax";
    public final static String KEY_email = "email";
    public final static String KEY_schedule = "schedule";

    public final static String KEY_iconList = "iconList";

    public final static String TABLE = "CentrosTable";
    public final static String Centro = "Centro";

    private int id;
    private double lat, lon, distance;
    private String title, adreca, fax, email, schedule, comunitat, province, type;
    private List<String> phones;
    private List<String> iconList;

    /**
     * Sets only the listed fields and stores the given iconList reference. adreca, fax, email,
     * schedule, type and phones stay null.
     */
    public Centro(int id, double lat, double lon, String title, String comunitat, String province, double distance, List<String> iconList) {
        this.id = id;
        this.lat = lat;
        this.lon = lon;
        this.title = title;
        this.comunitat = comunitat;
        this.province = province;
        this.distance = distance;
        this.iconList = iconList;
    }

    /**
     * Every String field except fax starts empty, and both lists start empty, so both AsString
     * getters return "". fax stays null.
     */
    public Centro() {
        id = 0;
        title = "";
        adreca = "";
        email = "";
        schedule = "";
        comunitat = "";
        province = "";
        type = "";
        phones = new ArrayList<>();
        iconList = new ArrayList<>();
    }

    /**
     * Parses one web service record. Fields are read in order, and the first missing key or
     * unparsable number stops parsing. The remaining fields keep their defaults (null strings, 0
     * numbers), while both lists are already non-null.
     */
    public Centro(JSONObject JSONO) {
        phones = new ArrayList<>();
        iconList = new ArrayList<>();
        try {
            id = Integer.parseInt(JSONO.getString("idcentre"));
            title = JSONO.getString("nom").trim();
            adreca = JSONO.getString("adreca").trim();
            comunitat = JSONO.getString("comunitat").trim();
            province = JSONO.getString("provincia").trim();
            type = JSONO.getString("tipus").trim();
            // Both phone slots are added even when they are empty. A record with one phone gives
            // [number, ""], which getPhonesAsString joins as "number, ".
            phones.add(JSONO.getString("telefon").trim());
            phones.add(JSONO.getString("telefon2").trim());
            fax= JSONO.getString("fax").trim();
            email = JSONO.getString("email").trim();
            schedule = JSONO.getString("horari").trim();

            // An empty distance string gives 0 meters instead of a parse error.
            if (TextUtils.isEmpty(JSONO.getString("distance_num_in_meters").trim()))
                distance = 0;
            else
                distance = Double.parseDouble(JSONO.getString("distance_num_in_meters").trim());

            // If either coordinate is empty, both fall back to the app defaults, so the centre
            // still has a position.
            if (TextUtils.isEmpty(JSONO.getString("geo_lat").trim()) ||
                    TextUtils.isEmpty(JSONO.getString("geo_lng").trim())) {
                lat = Constants.DEFAULT_LAT;
                lon = Constants.DEFAULT_LNG;
            } else {
                lat = Double.parseDouble(JSONO.getString("geo_lat").trim());
                lon = Double.parseDouble(JSONO.getString("geo_lng").trim());
            }

            // Tots els altres camps (encara que siguin numerics) es guarden com String.
            if (JSONO.getString("hos").trim().equals("S"))
                iconList.add("hos");
            // Each service flag equal to "S", starting with hos just above, adds its key to
            // iconList in a fixed order: hos, cmd, tra, oft, rhb, rx, amb, u24. A record with only
            // tra and u24 set gives "tra, u24".
            if (JSONO.getString("cmd").trim().equals("S"))
                iconList.add("cmd");
            if (JSONO.getString("tra").trim().equals("S"))
                iconList.add("tra");
            if (JSONO.getString("oft").trim().equals("S"))
                iconList.add("oft");
            if (JSONO.getString("rhb").trim().equals("S"))
                iconList.add("rhb");
            if (JSONO.getString("rx").trim().equals("S"))
                iconList.add("rx");
            if (JSONO.getString("amb").trim().equals("S"))
                iconList.add("amb");
            if (JSONO.getString("u24").trim().equals("S"))
                iconList.add("u24");
        }
        catch (JSONException | NumberFormatException e) {
            // Errors are only logged, so the constructor still returns a partly filled Centro.
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getAdreca() {
        return adreca;
    }

    public void setAdreca(String adreca) {
        this.adreca = adreca;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getComunitat() {
        return comunitat;
    }

    public void setComunitat(String comunitat) {
        this.comunitat = comunitat;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getPhones() {
        return phones;
    }

    public String getPhonesAsString() {
        if (phones.isEmpty())
            return "";
        return TextUtils.join(", ", phones);
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    /**
     * Splits on ", " exactly, so "a, b" gives [a, b] while "a,b" stays one entry. Trailing empty
     * pieces are dropped, so "123, " gives [123]. An empty string gives an empty list, and a null
     * argument throws.
     */
    public void setPhones(String phones) {
        if (phones.isEmpty())
            this.phones = new ArrayList<>();
        else
            this.phones = new ArrayList<>(Arrays.asList(phones.split(", ")));
    }

    public String getIconListAsString() {
        if (iconList.isEmpty())
            return "";
        return TextUtils.join(", ", iconList);
    }

    public List<String> getIconList() {
        return iconList;
    }

    public void setIconList(List<String> iconList) {
        this.iconList = iconList;
    }

    /**
     * Uses the same split as setPhones(String), so a value from getIconListAsString round-trips;
     * for example, "hos, u24" becomes [hos, u24].
     */
    public void setIconList(String iconList) {
        if (iconList.isEmpty())
            this.iconList = new ArrayList<>();
        else
            this.iconList = new ArrayList<>(Arrays.asList(iconList.split(", ")));
    }

    /**
     * Built on the first call and then cached, so later setLat or setLon calls do not move the
     * returned Location.
     */
    private Location location;
    public Location getLocation() {
        if (location == null) {
            location = new Location("");
            location.setLatitude(lat);
            location.setLongitude(lon);
        }
        return location;
    }

    /**
     * Unlike getLocation, this builds a new LatLng from the current fields on every call.
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(lat, lon);
    }
}
