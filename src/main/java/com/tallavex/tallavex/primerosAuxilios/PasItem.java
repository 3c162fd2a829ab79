/*
 * Holds one first-aid entry: its id, owning category id, icon name, title, short and long text,
 * and its images. It is built either from fields or from a server JSON object, whose keys partly
 * differ from the column-name constants used for the database.
 */
package com.tallavex.tallavex.primerosAuxilios;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PasItem {

    public static final String TABLE = "PasItem";

    // Labels Table Columns names
    public static final String PAS_ITEM_ID = "id";
    public static final String PAS_ITEM_ID_CATEGORY = "idCategory";
    public static final String PAS_ITEM_TITLE = "title";
    public static final String PAS_ITEM_SHORT_TEXT = "short_text";
    public static final String PAS_ITEM_TEXT = "text";
    public static final String PAS_ITEM_FAICON = "faicon";

    private int id;
    /**
     * Id of the owning PasCategory. DetallePrimerosAuxilios passes it to the database to fetch the
     * category whose name titles its toolbar.
     */
    private int idCategory;
    private String title;
    private String faIcon;
    private String shortText;
    private String text;

    private List<PasImageItem> images = new ArrayList<>();

    public PasItem() {
    }

    /**
     * The arguments put text before shortText, the reverse of the field order, so callers must
     * pass them in this order.
     */
    public PasItem(int id, int idCategory, String faIcon, String title, String text, String shortText) {
        this.id = id;
        this.idCategory = idCategory;
        this.faIcon = faIcon;
        this.title = title;
        this.text = text;
        this.shortText = shortText;
    }

    public PasItem (JSONObject jsonItem)
    {
        try{
            id = jsonItem.getInt(PAS_ITEM_ID);
            idCategory = jsonItem.getInt(PAS_ITEM_ID_CATEGORY);
            // The icon name is read from the key "icon", not from the faicon column name; the
            // adapters look it up as a string resource.
            faIcon = jsonItem.getString("icon");
            JSONArray jsonItemLangsArray = jsonItem.getJSONArray("first_aid_langs");
            // Title, short text and long text all come from the first element of the language
            // array, and any further elements are ignored.
            title = jsonItemLangsArray.getJSONObject(0).getString("name");
            shortText = jsonItem.getJSONArray("first_aid_langs").getJSONObject(0).getString(PAS_ITEM_SHORT_TEXT);
            text = jsonItem.getJSONArray("first_aid_langs").getJSONObject(0).getString(PAS_ITEM_TEXT);

            // On a JSONException, parsing stops at the failing key. Earlier fields keep what was
            // read, later ones stay null or zero, and images already added stay in the list.
            JSONArray jsonImagesArray = jsonItem.getJSONArray("first_aid_images");
            for (int i=0; i<jsonImagesArray.length(); i++)
                images.add(new PasImageItem(jsonImagesArray.getJSONObject(i)));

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

    public String getFaIcon() {
        return this.faIcon;
    }

    public void setFaIcon(String faIcon) {
        this.faIcon = faIcon;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCategory() {
        return this.idCategory;
    }

    public void setCategory(int category) {
        this.idCategory = category;
    }

    public String getShortText() {
        return this.shortText;
    }

    public void setShortText(String shortText) {
        this.shortText = shortText;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<PasImageItem> getImages() {
        return images;
    }

    public void setImages(List<PasImageItem> images) {
        this.images = images;
    }
}
