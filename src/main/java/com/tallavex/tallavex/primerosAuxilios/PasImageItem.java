/*
 * Holds one image of a first-aid item, with its id, the owning item's id and the image URL, read
 * from a JSON object or set one by one.
 */
package com.tallavex.tallavex.primerosAuxilios;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One image of a first-aid item: an element of the item's "first_aid_images".
 */
public class PasImageItem {

    private int id;
    private int idItem;
    private String urlImage;

    public PasImageItem() {
    }

    public PasImageItem(JSONObject jsonImage) {
        // The keys are read in order, so if one is missing or unreadable, the fields after it keep
        // their defaults (0 or null) and no exception leaves the constructor.
        try {
            id = jsonImage.getInt("id");
            idItem = jsonImage.getInt("idItem");
            urlImage = jsonImage.getString("url_image");
        } catch (JSONException je) {
            // Do nothing
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdItem() {
        return idItem;
    }

    public void setIdItem(int idItem) {
        this.idItem = idItem;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
