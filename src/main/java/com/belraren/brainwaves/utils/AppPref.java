/*
 * Persists the app's settings as single key-value pairs in one private SharedPreferences file
 * named "userPref". Each getter opens the file through the application context and returns the
 * stored value, or a fixed default when the key was never written. Each setter writes one key and
 * calls commit(), which saves to disk synchronously before returning. Calls need no ordering, but
 * a key must always be written with the same type its getter reads, because SharedPreferences
 * throws ClassCastException when a key holds a different type.
 */
package com.belraren.brainwaves.utils;

import android.content.Context;
import android.content.SharedPreferences;

import static android.content.Context.MODE_PRIVATE;

/**
 * All methods are static and the class keeps no state of its own; the file is the only shared
 * state, so when two callers write the same key, whichever commit runs last wins.
 */
public class AppPref {


    // Constants for Key
    static final String MyPref = "userPref";
    /**
     * These strings are the keys actually written to the file; renaming one leaves values saved
     * under the old key unreachable and makes its getter fall back to the default.
     */
    static final String IS_RATEUS = "IS_RATEUS";
    static final String IS_TERMS_ACCEPT = "IS_TERMS_ACCEPT";
    static final String IS_DEFAULT_DATA = "isDefaultData";
    static final String LEFT_WAVE_VALUE = "leftWaveValue";
    static final String RIGHT_WAVE_VALUE = "rightWaveValue";
    static final String RESULT_VALUE = "resultValue";
    static final String TIME_IN_MINUTES = "timeInMinutes";
    static final String RANGE = "range";
    static final String PRESET_NAME = "presetName";
    static final String MUSIC_NAME = "MusicName";
    static final String IS_LOCK_GAIN = "isLockGain";
    static final String LEFT_GAIN_VALUE = "leftGainValue";
    static final String RIGHT_GAIN_VALUE = "rightGainValue";
    static final String IS_VALUE_CHANGE = "isValueChange";
    static final String MUSIC_VOLUME = "MusicVolume";
    static final String URI = "uri";

    public static boolean IsRateUs(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        // Reports false until setRateUs stores true.
        return sp.getBoolean(IS_RATEUS, false);
    }

    public static void setRateUs(Context context, boolean IsRateUs) {
        // Every method repeats this lookup, but Context returns the same SharedPreferences
        // instance for the same name, so the file is loaded only once.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_RATEUS, IsRateUs);
        // commit() blocks the calling thread until the file is written and returns whether that
        // succeeded; apply() would return at once and write in the background.
        editor.commit();
    }

    public static boolean IsTermsAccept(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        return sp.getBoolean(IS_TERMS_ACCEPT, false);
    }

    public static void setIsTermsAccept(Context context, boolean IsTermsAccept) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_TERMS_ACCEPT, IsTermsAccept);
        editor.commit();
    }

    public static boolean isDefaultData(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        // Returns false until setDefaultData(true) has been saved, including on a first run with
        // an empty file.
        return sp.getBoolean(IS_DEFAULT_DATA, false);
    }

    public static void setDefaultData(Context context, boolean isDefaultData) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_DEFAULT_DATA, isDefaultData);
        editor.commit();
    }

    public static float getLeftWaveValue(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        // The defaults of 255 here and 250 for the right wave keep the same relation as the
        // presets: their gap, 255 − 250 = 5, is the default of getResultValue.
        return sp.getFloat(LEFT_WAVE_VALUE, 255);
    }

    public static void setLeftWaveValue(Context context, float leftWaveValue) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(LEFT_WAVE_VALUE, leftWaveValue);
        editor.commit();
    }

    public static float getRightWaveValue(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        return sp.getFloat(RIGHT_WAVE_VALUE, 250f);
    }

    public static void setRightWaveValue(Context context, float RightWaveValue) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(RIGHT_WAVE_VALUE, RightWaveValue);
        editor.commit();
    }

    /**
     * Nothing ties this value to the two wave values; callers must store it alongside them to keep
     * the three consistent.
     */
    public static float getResultValue(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        return sp.getFloat(RESULT_VALUE, 5f);
    }

    public static void setResultValue(Context context, float ResultValue) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(RESULT_VALUE, ResultValue);
        editor.commit();
    }

    public static int getTimeInMinutes(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        // Whole minutes only; with nothing saved the timer reads 30.
        return sp.getInt(TIME_IN_MINUTES, 30);
    }

    public static void setTimeInMinutes(Context context, int Timer) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(TIME_IN_MINUTES, Timer);
        editor.commit();
    }

    public static int getRange(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        // Stored as an int under "range", defaulting to 528 when unset.
        return sp.getInt(RANGE, 528);
    }

    public static void setRange(Context context, int range) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(RANGE, range);
        editor.commit();
    }

    public static boolean isLockGain(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        // Defaults to true, so before any setLockGain call the lock reads as on.
        return sp.getBoolean(IS_LOCK_GAIN, true);
    }

    public static void setLockGain(Context context, boolean isLockGain) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_LOCK_GAIN, isLockGain);
        editor.commit();
    }

    public static int getLeftGainValue(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        // The left and right gains each default to 50 independently; setting one never touches the
        // other, even while isLockGain is true.
        return sp.getInt(LEFT_GAIN_VALUE, 50);
    }

    public static void setLeftGainValue(Context context, int leftGainVlaue) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(LEFT_GAIN_VALUE, leftGainVlaue);
        editor.commit();
    }

    public static int getRightGainValue(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        return sp.getInt(RIGHT_GAIN_VALUE, 50);
    }

    public static void setRightGainValue(Context context, int rightGainVlaue) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(RIGHT_GAIN_VALUE, rightGainVlaue);
        editor.commit();
    }

    public static boolean isValueChange(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        // Defaults to true, so a first read reports a change even though nothing has been written.
        return sp.getBoolean(IS_VALUE_CHANGE, true);
    }

    public static void setValueChange(Context context, boolean isValueChange) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_VALUE_CHANGE, isValueChange);
        editor.commit();
    }

    public static String getPresetName(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        // Returns "" rather than null when nothing is saved; because putString with a null value
        // removes the key, setPresetName(null) also brings back this default.
        return sp.getString(PRESET_NAME, "");
    }

    public static void setPresetName(Context context, String ps_name) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PRESET_NAME, ps_name);
        editor.commit();
    }

    public static String getMusicName(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        // The default "Sleep Away" is a name, not a resource id, and it matches none of the cases
        // in AppConstants.getMusic.
        return sp.getString(MUSIC_NAME, "Sleep Away");
    }

    public static void setMusicName(Context context, String musicName) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(MUSIC_NAME, musicName);
        editor.commit();
    }

    public static int getMusicVolume(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        // Defaults to 50, like the two gain values.
        return sp.getInt(MUSIC_VOLUME, 50);
    }

    public static void setMusicVolume(Context context, int volume) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(MUSIC_VOLUME, volume);
        editor.commit();
    }

    public static String getURI(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        // The URI is kept in its string form; callers parse it back and must handle the empty
        // default returned when no URI has been saved.
        return sp.getString(URI, "");
    }

    public static void setURI(Context context, String uri) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(MyPref, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(URI, uri);
        editor.commit();
    }

}
