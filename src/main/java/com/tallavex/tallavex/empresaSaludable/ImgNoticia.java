/*
 * Holds one image record linked to a parent item by id. It is built either empty and filled
 * through setters, or straight from a JSON object whose keys match the constants below.
 */
package com.tallavex.tallavex.empresaSaludable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImgNoticia {

    /**
     * The three key constants are also the JSON field names that the JSON constructor reads.
     */
    public static final String TABLE = "ImgNoticia";
    public static final String IMGNOTICIA_ID = "id";
    public static final String IMGNOTICIA_ID_NOTICIA = "idNew";
    public static final String IMGNOTICIA_URL = "url_image";

    private String urlImage;
    private int idImage;
    private int idNoticia;

    public ImgNoticia() {
    }

    /**
     * Throws JSONException if any of the three keys is missing or cannot be read as the expected
     * type, so it never returns a partly filled object.
     */
    public ImgNoticia(JSONObject json) throws JSONException {
        this.idImage = json.getInt(IMGNOTICIA_ID);
        this.urlImage = json.getString(IMGNOTICIA_URL);
        this.idNoticia = json.getInt(IMGNOTICIA_ID_NOTICIA);
    }


    public int getIdImage() {
        return idImage;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public int getIdNoticia() {
        return idNoticia;
    }

    public void setIdImage(int idImage) {
        this.idImage = idImage;
    }

    public void setIdNoticia(int idNoticia) {
        this.idNoticia = idNoticia;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
