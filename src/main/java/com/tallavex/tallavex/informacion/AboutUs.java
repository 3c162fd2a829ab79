/*
 * Holds one language's about-us text, read from a JSON object by its idLang and text keys or built
 * empty and filled by setters. The table, column and other parse-key strings are not read by this
 * class itself.
 */
package com.tallavex.tallavex.informacion;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUs {

    public static final String TABLE = "ActivaInfoTable";
    public static final String KEY_id = "id";
    public static final String KEY_quienes_somos = "quienes_somos";

    // parsekeys
    public static final String PARSEKEY_about_us_langs = "about_us_langs";
    public static final String PARSEKEY_result = "result";
    public static final String PARSEKEY_idLang = "idLang";
    public static final String PARSEKEY_text = "text";
    public static final String PARSEKEY_idAboutUs = "idAboutUs";

    // properties
    private int idLang;         // id idioma
    private String aboutUsText; // Texto Quienes somos

    public AboutUs() {
        idLang = 0;
        aboutUsText = "";
    }

    /**
     * Both keys are required, and a missing key makes getInt or getString throw JSONException, so
     * no half-filled object is returned.
     */
    public AboutUs(JSONObject jsonObject) throws JSONException {
        idLang          = jsonObject.getInt(PARSEKEY_idLang);
        aboutUsText     = jsonObject.getString(PARSEKEY_text);
    }

    public int getIdLang() {
        return idLang;
    }
    public String getAboutUsText() {
        return aboutUsText;
    }

    public void setIdLang(int idLang) {
        this.idLang = idLang;
    }
    public void setAboutUsText(String aboutUsText) {
        this.aboutUsText = aboutUsText;
    }
}
