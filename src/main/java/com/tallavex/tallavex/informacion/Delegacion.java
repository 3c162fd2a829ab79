/*
 * Describes one office as a map cluster item, built empty or from a JSON record, with contact
 * strings, a distance and coordinates. The coordinates are exposed as a fresh LatLng for the
 * clustering library and as a cached Location. The TABLE and KEY_ strings are not read by this
 * class; the JSON constructor uses its own, different key names.
 */
package com.tallavex.tallavex.informacion;

import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Descripcion Clase para contener los detalles de las delegaciones
 */
public class Delegacion implements ClusterItem{

    public static final String TABLE = "DelegacionesTable";

    public static final String KEY_id   = "id";
    public static final String KEY_title   = "title";
    public static final String KEY_adreca   = "adreca";
    public static final String KEY_lat   = "lat";
    public static final String KEY_lon   = "lon";
    public static final String KEY_province   = "province";
    public static final String KEY_poblation   = "poblation";
    public static final String KEY_comunitat   = "comunitat";
    public static final String KEY_fax   = "fax";
    public static final String KEY_email   = "email";
    public static final String KEY_phone   = "phone";


    // Datos de la delegacion
    private String title, adreca, poblation, comunitat, province, fax, email, phone;
    /**
     * Null until the first getLocation call, which builds it from lat and lon.
     */
    private Location location;
    /**
     * distance is in meters, taken from distance_num_in_meters, and is 0.0 when the record gives
     * none.
     */
    private double lat, lon, distance;
    private int id;

    public static final String Delegacion = "Delegacion";


    /*
     * METHODS
     */
    public Delegacion(){
        // Every string except fax starts empty rather than null; fax stays null, and id, lat, lon
        // and distance keep Java's zero defaults.
        title   = "";
        adreca  = "";
        email  = "";
        phone  = "";
        poblation  = "";
        comunitat  = "";
        province  = "";
    }


    /**
     * A JSONException from a missing key, or a NumberFormatException from a non-numeric id,
     * distance or coordinate, is caught and printed. The object is still built, with the fields
     * assigned before the failure and defaults (null strings, zero numbers) for the rest.
     */
    public Delegacion(JSONObject jsonObject) {
        try {
            // iddel is read as text and then parsed, so a value like "12" gives id 12, while a
            // non-numeric value stops the parsing here.
            id          = Integer.parseInt(jsonObject.getString("iddel"));
            title       = jsonObject.getString("oficina").trim();
            adreca      = jsonObject.getString("adreca").trim();
            comunitat   = jsonObject.getString("comunitat").trim();
            province    = jsonObject.getString("provincia").trim();
            poblation   = jsonObject.getString("poblacion").trim();
            fax   = jsonObject.getString("fax").trim();
            email   = jsonObject.getString("email").trim();
            phone   = jsonObject.getString("tel").trim();
            // A blank distance gives 0.0 instead of a parse error; for example, " 350.5 " trims to
            // 350.5.
            if(!TextUtils.isEmpty(jsonObject.getString("distance_num_in_meters").trim())){
                distance   = Double.parseDouble(jsonObject.getString("distance_num_in_meters").trim());
            }else{
                distance   = 0.0;
            }
            // If either coordinate is blank, both take the Constants defaults together, so a given
            // latitude is never paired with a default longitude; geo_lat "41.2" with an empty
            // geo_lng gives the default pair.
            if(TextUtils.isEmpty(jsonObject.getString("geo_lat").trim()) || TextUtils.isEmpty(jsonObject.getString("geo_lng").trim())){
                lat         = Constants.DEFAULT_LAT;
                lon         = Constants.DEFAULT_LNG;
            }else{
                lat         = Double.parseDouble(jsonObject.getString("geo_lat").trim());
                lon         = Double.parseDouble(jsonObject.getString("geo_lng").trim());
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPoblation() {
        return poblation;
    }

    public void setPoblation(String poblation) {
        this.poblation = poblation;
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

    /**
     * Builds a new LatLng on each call, so the cluster code always sees the current lat and lon.
     */
    @Override
    public LatLng getPosition () {
        return new LatLng(lat, lon);
    }

    /**
     * The Location is created once, on the first call, and then reused, so setLat or setLon after
     * that point do not change it.
     */
    public Location getLocation() {
        if (location == null) {
            location = new Location("");
            location.setLatitude(lat);
            location.setLongitude(lon);
        }
        return location;
    }
}
