/*
 * Shared compile-time constants: two integer type codes, a post line limit, and the string keys
 * used for intent extras and gallery data. POST_MAX_LINES is the threshold ExpandableTextView
 * compares against.
 */
package com.tallavex.tallavex.utils;

public class Constants {

    //PAS domain
    public static final int PAS_TYPE_PA = 0x45;
    public static final int PAS_TYPE_CAS = 0x60;
    //Posts and comments
    public static final int POST_MAX_LINES = 4;
    public static final String EXTRA_PAS_TYPE = "EXTRA_PAS_TYPE";
    public static final String EXTRA_PAS_ID = "EXTRA_PAS_ID";
    //gallery
    public static final String GALLERY_IMAGES_ARRAY = "galleryImagesArray";
    public static final String GALLERY_ACTUAL_IMAGE = "galleryActualImahge";
    public static final String GALLERY_SLIDERS = "Slider";
    public static final String EXTRA_SLIDER_TITLE = "sliderTitle";
    public static final String EXTRA_SLIDER_URL = "sliderUrl";
    public static final int PAGINATION_LAYOUT_ID = -1;
}
