package com.tallavex.tallavex;

/**
 * The app's names. The font (nameFontStatic), the forced language (defaultLanguageForce) and
 * languageCustom are ConfigActiva's own, reached through this class by inheritance; only the
 * folders on external storage are named here.
 */
public class TallaVex_ extends ConfigActiva {

    /** Folder on external storage for the app's downloads (centres list, reminder pictures). */
    public static String nameFolder = "TallaVex";

    /** Subfolder of nameFolder for the reminders' picture thumbnails. */
    public static String nameFolderthumbnail = "thumbnails";
}
