/*
 * Stores and reads user identity strings, a registration ID and a sent flag as key-value pairs in
 * one private SharedPreferences file. Each public save or get method is a thin wrapper around a
 * private typed helper that opens the file by name, so every value lives in the same store and any
 * Context of the app can reach it. Writes go through Editor.apply, which updates the in-memory
 * copy at once and persists to disk in the background. Reads return an empty string or false when
 * a key has never been written.
 */
package com.tallavex.tallavex.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ESTA CLASE EXISTE PARA HACER MAS FÁCIL EL ACCESO A LAS SHAREDPREFERENCES
 */
public class SharedPreferencesHelper {
    /**
     * These strings are the file name and keys actually stored on the device; changing any of them
     * leaves values saved earlier unreachable under the new name.
     */
    private static final String PREFS_FILE = "ACTIVA_MUTUA_PREFS";
    private static final String PREFS_USER = "PREFS_USER";
    private static final String PREFS_USER_DNI = "PREFS_USER_MEDIQUO_DNI";
    private static final String PREFS_USER_PHONE = "PREFS_USER_MEDIQUO_PHONE";
    private static final String PREFS_USER_TOKEN = "PREFS_USER_MEDIQUO_TOKEN";
    private static final String PREFS_REGISTRATION_ID = "PREFS_REGISTRATION_ID";
    private static final String PREFS_IS_SET_REGISTRATION_ID = "PREFS_IS_SET_REGISTRATION_ID";

    /**
     * Stores its token argument under PREFS_USER, the same key getUser reads.
     */
    public static void saveUser(Context context, String token) {
        setSharedPreferenceString(context, PREFS_USER, token);
    }

    public static String getUser(Context context) {
        return getSharedPreferenceString(context, PREFS_USER, "");
    }

    public static void saveDNI(Context context, String DNI) {
        setSharedPreferenceString(context, PREFS_USER_DNI, DNI);
    }

    public static String getDNI(Context context) {
        return getSharedPreferenceString(context, PREFS_USER_DNI, "");
    }

    public static void savePhone(Context context, String phone) {
        setSharedPreferenceString(context, PREFS_USER_PHONE, phone);
    }

    public static String getPhone(Context context){
        return getSharedPreferenceString(context, PREFS_USER_PHONE, "");
    }

    public static void saveMediquoToken(Context context, String mediquoToken) {
        setSharedPreferenceString(context, PREFS_USER_TOKEN, mediquoToken);
    }

    public static String getMediquoToken(Context context){
        return getSharedPreferenceString(context, PREFS_USER_TOKEN, "");
    }

    /**
     * The ID and its sent flag live under separate keys, so saving a new ID leaves the flag as it
     * was; callers must update both.
     */
    public static void saveRegistrationID(Context context, String registrationID) {
        setSharedPreferenceString(context, PREFS_REGISTRATION_ID, registrationID);
    }

    public static String getRegistrationID(Context context) {
        return getSharedPreferenceString(context, PREFS_REGISTRATION_ID, "");
    }

    public static void setRegistrationIDSended(Context context, boolean isRegIDSent) {
        setSharedPreferenceBoolean(context, PREFS_IS_SET_REGISTRATION_ID, isRegIDSent);
    }

    /**
     * Returns false until setRegistrationIDSended has stored a value.
     */
    public static boolean isRegistrationIDSended(Context context) {
        return getSharedPreferenceBoolean(context, PREFS_IS_SET_REGISTRATION_ID, false);
    }

    /**
     * Each write opens the file afresh and applies a single key, so two saves in a row are two
     * apply calls. A read right after a save already sees the new value because apply updates
     * memory first.
     */
    private static void setSharedPreferenceString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static void setSharedPreferenceInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private static void setSharedPreferenceBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * The third parameter is the default returned when the key is absent, not a value to store.
     */
    private static String getSharedPreferenceString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, value);
    }

    private static int getSharedPreferenceInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, value);
    }

    private static boolean getSharedPreferenceBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, value);
    }
}
