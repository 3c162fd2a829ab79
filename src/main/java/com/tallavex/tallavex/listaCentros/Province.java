/*
 * Holds one province, a numeric id and a name, built empty or from a JSON object's "id" and
 * "name".
 */
package com.tallavex.tallavex.listaCentros;

import org.json.JSONException;
import org.json.JSONObject;

public class Province {

    private int id;
    private String name;

    public Province() {
    }

    /**
     * Throws JSONException if either key is absent or "id" can't be read as a number.
     */
    public Province(JSONObject jsonProvince) throws JSONException {
        id = jsonProvince.getInt("id");
        name = jsonProvince.getString("name");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
