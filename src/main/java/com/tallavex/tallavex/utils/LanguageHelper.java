/*
 * Maps the stored "Language" value in CommonPrefs to a number: "es" gives 1, "gl" gives 3, and
 * anything else, including a missing value, gives 2.
 */
package com.tallavex.tallavex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LanguageHelper {



    /**
     * Devuelve la constante de la lengua de la app
     */
    public static int getLangApp(Context appContext){
        SharedPreferences sharedpreferences = appContext.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        int langApp = 2;
        String lang = sharedpreferences.getString("Language","");
        if(lang.equals("es")){
            langApp = 1;
        }else if(lang.equals("gl")){
            langApp = 3;
        }

        return langApp;

    }

}
