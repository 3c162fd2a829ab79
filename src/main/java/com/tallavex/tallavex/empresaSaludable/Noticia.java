/*
 * Builds one news item from a JSON object: id and publish_date come from the top level, title,
 * short_text and text come from the first element of new_langs, and each element of new_images
 * becomes one ImgNoticia. After parsing, the constructor turns publish_date from yyyy-MM-dd
 * HH:mm:ss into a dd/MM/yyyy copy kept in publish_dateFormat, which is "" when the date does not
 * match. isExpanded is not read from JSON and changes only through setExpanded. getImagesArray
 * flattens the images into their URL strings.
 */
package com.tallavex.tallavex.empresaSaludable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Noticia {
    private String title;
    private int id;
    private String publish_date;
    /**
     * Derived copy of publish_date, set by the constructor and by setPublish_dateFormated;
     * setPublish_date alone leaves it unchanged. Example: "2020-03-05 10:00:00" becomes
     * "05/03/2020".
     */
    private String publish_dateFormat;
    private String short_text;
    private String text;
    private List<ImgNoticia> listaImages;

    private boolean isExpanded;

    /* Table */
    public static final String TABLE = "NoticiasTable";

    /* Fields */
    public static final String NEW_ID = "id";
    /**
     * The title, short text and text keys are looked up inside a new_langs entry, so title comes
     * from that entry's "name" key; id and publish_date are top-level keys.
     */
    public static final String NEW_TITLE = "name";
    public static final String NEW_PUBLISH_DATE = "publish_date";
    public static final String NEW_SHORT_TEXT = "short_text";
    public static final String NEW_TEXT = "text";
    public static final String NEW_LANGS_ARRAY = "new_langs";
    public static final String NEW_IMAGES = "new_images";

    /* Images Fields */
    public static final String NEW_URL_IMAGE = "url_image";


    public Noticia() {
        publish_date = "";
        title = "";
        short_text = "";
        text = "";
        listaImages = new ArrayList<>();
        isExpanded = false;
    }

    /**
     * Parsing stops at the first missing key or non-numeric id. Fields reached before that keep
     * their values, and later ones keep the defaults of Noticia(): empty texts and images, id 0.
     */
    public Noticia(JSONObject jsonObject) {
        this();
        isExpanded = false;

        try {
            id = Integer.parseInt(jsonObject.getString(NEW_ID));
            publish_date = jsonObject.getString(NEW_PUBLISH_DATE);
            publish_date = publish_date.trim();

            JSONArray newLangs = jsonObject.getJSONArray(NEW_LANGS_ARRAY);
            // Only the first entry of new_langs supplies title and texts. An empty array throws
            // JSONException, so those fields stay empty.
            JSONObject currentNew = newLangs.getJSONObject(0);

            title = currentNew.getString(NEW_TITLE);
            title = title.trim();

            short_text = currentNew.getString(NEW_SHORT_TEXT);
            text = currentNew.getString(NEW_TEXT);

            JSONArray newImages = jsonObject.getJSONArray(NEW_IMAGES);
            int imagesLength = newImages.length();

            // If getJSONObject fails for an element of new_images, the loop stops and the list
            // keeps only the images added before it.
            listaImages = new ArrayList<>();

            for (int i = 0; i < imagesLength; i++) {
                JSONObject currentImgObject = newImages.getJSONObject(i);
                listaImages.add(new ImgNoticia(currentImgObject));
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        try {

            // Runs even after the JSON block failed; if publish_date was never reached, parse
            // throws ParseException and the formatted date becomes "". DateFormat.parse(String)
            // reads from the start of the text, so only the leading part must match the pattern.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date appDate = sdf.parse(publish_date);
            SimpleDateFormat spf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            publish_dateFormat = spf.format(appDate);

        } catch (ParseException e) {
            e.printStackTrace();
            publish_dateFormat = "";
        }

    }

    public List<ImgNoticia> getImages() {
        return listaImages;
    }

    public void setListImages(List<ImgNoticia> listaImages) {
        this.listaImages = listaImages;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public String getShort_text() {
        return short_text;
    }

    public String getText() {
        return text;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public String getPublish_dateFormated() {
        return publish_dateFormat;
    }

    /**
     * Recomputes publish_dateFormat from the stored publish_date with the same patterns as the
     * constructor, so a new date must be stored with setPublish_date before this call.
     */
    public void setPublish_dateFormated(String publish_date) {

        try {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date appDate = sdf.parse(this.publish_date);
            SimpleDateFormat spf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            publish_dateFormat = spf.format(appDate);

        } catch (ParseException e) {
            e.printStackTrace();
            publish_dateFormat = "";
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public void setShort_text(String short_text) {
        this.short_text = short_text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns one URL per image in list order; an empty list gives an empty array.
     */
    public String[] getImagesArray() {
        String[] arrayImages = new String[listaImages.size()];

        for (int i = 0; i < listaImages.size(); i++) {
            arrayImages[i] = listaImages.get(i).getUrlImage();
        }

        return arrayImages;
    }
}
