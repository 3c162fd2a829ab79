/*
 * Shared constants: timing and feature flags, font indices, image size limits, file name parts for
 * saved media, intent and bundle keys, fallback map coordinates and request codes. Nothing here is
 * computed. The final fields are fixed, but the DEFAULT_FILE_* strings are not final, so their
 * values can change at run time.
 */
package com.tallavex.tallavex.informacion;

/**
 * Description: Constants
 */
public class Constants {

    // Timing
    public static final int SPLASH_SECONDS = 1;
    public static final boolean ANALYTICS_ENABLED = true;

    // Custom Fonts
    public static final int FONT_AWESOME = 0;
    public static final int NUM_OF_CUSTOM_FONTS = 1;

    public static final int WS_IMG_MAX = 1200;
    public static final int WS_IMG_MIN = 900;
    public static final int ONE_ROW_IMG_HEIGHT = 100;


    public static String DEFAULT_FILE_IMG_NAME  = "img";
    public static String DEFAULT_FILE_IMG_EXT   = ".jpg";
    public static String DEFAULT_FILE_VID_NAME  = "vid";
    public static String DEFAULT_FILE_VID_EXT   = ".mp4";

    public static final boolean DEBUG_MODE = true;
    public static final String DB_NAME      = "civitas.db";

    public static final String NIF          = "NIF";
    public static final String ID_PUNTO_INTERES          = "idPuntoInteres";
    public static final String ID_DELEGACION          = "idDelegacion";
    public static final String ID_CENTRO          = "idCentro";
    public static final String ID_INCIDENCIA          = "idIncidencia";

    public static final String HASHTAG          = "1";
    public static final String CALLOUTLINK          = "2";


    public static final String POSITION_LAT = "LAT";
    public static final String POSITION_LON = "LON";

    public static final String IMAGE_BLOB = "IMG";
    public static final String IMAGE_NUM = "IMGnum";

    // initial Marker Coordinates if GPS not enabled
    public static final double DEFAULT_LAT = 41.121052;
    /**
     * Delegacion uses this together with DEFAULT_LAT when a JSON record lacks either geo
     * coordinate, so such an office is placed at this point.
     */
    public static final double DEFAULT_LNG = 1.250537;

    // Request codes
    public static final int MY_PERMISSIONS_REQUEST                    = 69;
    /**
     * Keep these two codes distinct from each other and from CODE_ACTIVITY_RESULT_AVISO, because
     * result callbacks tell requests apart only by this number.
     */
    public static final int REQUEST_CHECK_SETTINGS                      = 70;

    /**
     * DetalleFragment puts the main image name and the photo array under these keys when it opens
     * ImageGallery, so the receiver must read the same keys.
     */
    public static final String ACTUAL_IMAGE = "actualImageVP";
    public static final String MAIN_IMAGE = "mainImageVP";
    public static final String ARRAY_IMAGES = "dataImagesVP";

    public static final int CODE_ACTIVITY_RESULT_AVISO = 769;
    public static final String NOTIFICATION_PUSH_AVIS = "pushNotification";
    public static final String NAME_PUNTO_INTERES = "namePuntoInteres";

    // Activa chat
    public static final String CHAT_API_KEY = "YOUR_CHAT_API_KEY";
}
