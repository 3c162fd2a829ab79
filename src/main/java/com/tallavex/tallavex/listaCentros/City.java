/*
 * Holds one city of the centres list, filled either through setters or from a JSON object whose
 * "id" string, "id_province" number and "name" string it reads.
 */
package com.tallavex.tallavex.listaCentros;

import org.json.JSONException;
import org.json.JSONObject;

public class City {

    private int id_auto;
    private String id;
    private int idProvince;
    private String name;

    public City() {
    }

    /**
     * Throws JSONException when any of the three keys is missing or can't be converted; id_auto is
     * not read here and stays 0 until setId_auto is called.
     */
    public City(JSONObject jsonCity) throws JSONException {
        id = jsonCity.getString("id");
        idProvince = jsonCity.getInt("id_province");
        name = jsonCity.getString("name");
    }

    public void setId_auto(int id_auto) {
        this.id_auto = id_auto;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIdProvince() {
        return idProvince;
    }

    public void setIdProvince(int idProvince) {
        this.idProvince = idProvince;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
