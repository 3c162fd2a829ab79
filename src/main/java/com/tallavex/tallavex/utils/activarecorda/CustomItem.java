/*
 * Holds one reminder record: title, description, date strings, frequency parts, a chronic flag, an
 * image path, grams and an activate value. Two lists let the item act as a group in the expandable
 * list. Each constructor fills a different subset of fields and leaves the rest null or 0, and
 * each getter or setter handles a single field.
 */
package com.tallavex.tallavex.utils.activarecorda;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class CustomItem {

    /**
     * Both lists are final, so each item owns them from construction. ActivaRecorda adds one title
     * to children and the matching record to ArrayListchildren, which keeps both lists the same
     * size.
     */
    public final List<String> children = new ArrayList<String>();
    public final ArrayList<CustomItem> ArrayListchildren = new ArrayList<CustomItem>();
    /**
     * Set only by the single-name constructor.
     */
    public String string;
    private String tittle;
    private String description;
    private String dateI;
    private String dateF;
    private int id;
    private String dataH;
    private int cronic;
    private String imagePath;
    private String grams;
    private String fday, fhour, fmin;
    private Bitmap img1;
    private int activate;

    /**
     * Set only by the list constructor; no method shown here reads it.
     */
    ArrayList<CustomItem> list;

    public CustomItem(String tittle, String description) {
        this.tittle = tittle;
        this.description = description;
    }

    /**
     * Leaves every string null and id, cronic and activate at 0.
     */
    public CustomItem() {

    }

    /**
     * This overload takes fday, fhour and fmin before dataH and leaves imagePath null. The
     * overload below takes dataH before fday, so mixing up the two orders swaps the hour string
     * with the day string.
     */
    public CustomItem(int id,String tittle, String description, String dateI, String dateF, String fday, String fhour, String fmin, String dataH, int cronic, String grams, int activate) {
        this.id=id;
        this.tittle = tittle;
        this.description = description;
        this.dateI = dateI;
        this.dateF = dateF;
        this.fday=fday;
        this.fhour=fhour;
        this.fmin=fmin;
        this.cronic = cronic;
        this.dataH = dataH;
        this.grams = grams;
        this.activate=activate; // activate or desactive
    }

    /**
     * Matches the order ActivaRecorda uses when it copies a record: dateF, then dataH, then fday,
     * fhour and fmin, with imagePath before grams.
     */
    public CustomItem(final int id, final String tittle, String description, String dateI, String dateF, String dataH, String fday, String fhour, String fmin, final int cronic, String imagePath, String grams, int activate) {
        this.id=id;
        this.tittle = tittle;
        this.description = description;
        this.dateI = dateI;
        this.dateF = dateF;
        this.fday=fday;
        this.fhour=fhour;
        this.fmin=fmin;
        this.cronic = cronic;
        this.dataH = dataH;
        this.imagePath = imagePath;
        this.grams = grams;
        this.activate=activate;
    }

    public CustomItem(final String name) {
        string = name;
    }

    public CustomItem(ArrayList<CustomItem> list) {
        this.list = list;
    }

    public String getDescription() {
        return description;
    }

    public String getTtitle() {
        return tittle;
    }

    public String getDateI() {
        return dateI;
    }

    public String getDateF() {
        return dateF;
    }

    public int getID() {
        return id;
    }

    public String getDateH() {
        return dataH;
    }

    public int getIsCronic() {
        return cronic;
    }

    public String getImagePath() {
        return imagePath;
    }
    public String getGrams() {
        return grams;
    }
    public String getFday(){return fday;}
    public String getFhour(){return fhour;}
    public String getFmin(){return fmin;}

    /**
     * img1 is set only through setImg1; no constructor fills it.
     */
    public Bitmap getImg1() {
        return img1;
    }

    public int getActivate() {
       return activate;
    }

    /**
     * @param tittle The Tittle to set
     */
    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param dateI the date to set
     */
    public void setDateI(String dateI) {
        this.dateI = dateI;
    }

    /**
     * @param dateF the date to set
     */
    public void setDateF(String dateF) {
        this.dateF = dateF;
    }

    /**
     * @param dataH the Hour to set
     */
    public void setDataH(String dataH) {
        this.dataH = dataH;
    }

    /**
     * @param cronic Is cronic/permanent
     */
    public void setCronic(int cronic) {
        this.cronic = cronic;
    }

    /**
     * @param imagePath  of drug
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setGrams(String grams) {
        this.grams = grams;
    }


    public void setFday(String fday) {
        this.fday = fday;
    }


    /**
     * Sets fhour, despite the method's name.
     */
    public void setFour(String fhour) {
        this.fhour = fhour;
    }


    public void setFmin(String fmin) {
        this.fmin = fmin;
    }
    public void setImg1(Bitmap img1) {
        this.img1 = img1;
    }

    public void setActivate(int activate) {
        this.activate = activate;
    }
}
