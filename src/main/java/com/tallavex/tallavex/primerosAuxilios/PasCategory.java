/*
 * Holds one first-aid category, built either from fields or from a server JSON object together
 * with its list of PasItem entries. The TABLE and column-name constants name its database table
 * and columns.
 */
package com.tallavex.tallavex.primerosAuxilios;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PasCategory {

    public static final String TABLE = "PasCategory";
    // Labels Table Columns names
    public static final String PAS_CATEGORY_ID = "id";
    public static final String PAS_CATEGORY_NAME = "name";

    // property help us to keep data
    private int id;
    private String name;

    private List<PasItem> items = new ArrayList<>();

    public PasCategory() {
    }

    public PasCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public PasCategory (JSONObject jsonCategory)
    {
        // The name comes only from the first entry of the language array. A JSONException stops
        // parsing where it occurs: earlier fields and items already added stay in place, and the
        // rest keep their defaults.
        try{
            id = jsonCategory.getInt(PAS_CATEGORY_ID);
            JSONArray jsonCategoryLangsArray = jsonCategory.getJSONArray("first_aid_category_langs");
            name = jsonCategoryLangsArray.getJSONObject(0).getString(PAS_CATEGORY_NAME);

            JSONArray jsonItemsArray = jsonCategory.getJSONArray("first_aids");
            for (int i=0; i<jsonItemsArray.length(); i++)
                items.add(new PasItem(jsonItemsArray.getJSONObject(i)));

        }catch(JSONException je){
            // Do nothing
        }
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list, so a caller that adds to it changes this category.
     */
    public List<PasItem> getItems() {
        return items;
    }

    public void setItems(List<PasItem> items) {
        this.items = items;
    }
}
