package com.tallavex.tallavex.empresaSaludable.infografia_detail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An infographic category with its images, parsed from the web service's "result" object. The
 * constants are the JSON keys read.
 */
public class Categoria {

    public static final String CAT_ID = "id";
    public static final String CAT_INFOGRAPHICS = "infographics";
    public static final String INFO_ID = "id";
    public static final String INFO_ID_CATEGORY = "idCategory";
    public static final String INFO_ID_LANG = "idLang";
    public static final String INFO_URL_IMAGE = "url_image";

    private int id;
    private String name;
    private ArrayList<Infografia> list;

    public Categoria() {
        name = "";
        list = new ArrayList<>();
    }

    /**
     * Throws JSONException if a key is missing, so the caller keeps its previous data.
     */
    public Categoria(JSONObject result) throws JSONException {
        this();
        id = result.getInt(CAT_ID);
        JSONArray infographics = result.getJSONArray(CAT_INFOGRAPHICS);
        for (int i = 0; i < infographics.length(); i++) {
            JSONObject item = infographics.getJSONObject(i);
            list.add(new Infografia(item.getInt(INFO_ID), item.getInt(INFO_ID_CATEGORY), item.getInt(INFO_ID_LANG),
                    item.getString(INFO_URL_IMAGE)));
        }
    }

    public List<Infografia> getList() {
        return list;
    }

    public void setList(ArrayList<Infografia> list) {
        this.list = list;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The images' addresses in list order, for the gallery.
     */
    public String[] getImagesArray() {
        String[] images = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            images[i] = list.get(i).getUrl();
        }
        return images;
    }
}
