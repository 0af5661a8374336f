/*
 * Resolves text labels to resource ids, holds request codes and a shared number format, and builds
 * the list of default presets. getIcon and getMusic match their argument exactly, case included,
 * against fixed strings, and fall back to a stock resource when nothing matches. addDefaultData
 * returns ten fresh PresetModel objects, and every type string among them is one that getIcon
 * recognises.
 */
package com.belraren.brainwaves.utils;

import com.belraren.brainwaves.R;
import com.belraren.brainwaves.model.PresetModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AppConstants {

    public static final int PERMISSION_REQUEST_CODE = 102;
    /**
     * Unlike PERMISSION_REQUEST_CODE, PRESET and AUDIO_FILE are not final, so any class can
     * reassign them.
     */
    public static int PRESET = 101;
    public static int AUDIO_FILE = 103;

    public static int getIcon(String type) {
        // A null type makes the String switch throw NullPointerException; an unknown or
        // differently cased label such as "alpha" returns R.drawable.none.
        switch (type) {
            case "Alpha":
                return R.drawable.alpha;

            case "Beta":
                return R.drawable.beta;

            case "Gamma":
                return R.drawable.gamma;

            case "Delta":
                return R.drawable.delta;

            case "Theta":
                return R.drawable.theta;

            case "Infra-Low":
                return R.drawable.infra_low;

            default:
                return R.drawable.none;
        }

    }

    public static int getMusic(String name) {

        switch (name) {

            case "Awaken Your Third Eye":
                return R.raw.awaken_your_third_eye;

            case "Beautiful Sunrise Happiness":
                return R.raw.beautiful_sunrise_happiness;

            case "Calming Meditation Relaxing Music":
                return R.raw.calming_meditation_relaxing_music;

            case "Sunset, Ocean, Moon - Relaxing Music":
                return R.raw.sunset_ocean_moon_relaxing_music;
            // Any unmatched name lands here; for example AppPref's stored default "Sleep Away"
            // matches no case and plays awaken_your_third_eye.
            default:
                return R.raw.awaken_your_third_eye;
        }
    }

    /**
     * Always prints two decimals with at least one integer digit, e.g. 4.5 becomes "4.50" and 0.35
     * stays "0.35".
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    public static ArrayList<PresetModel> addDefaultData() {
        ArrayList<PresetModel> tmplist = new ArrayList<>();

        tmplist.add(new PresetModel("1", "Focus", 133, 162, 29, "Beta"));
        tmplist.add(new PresetModel("2", "Concentrate", 158.44f, 144.98f, 13.46f, "Beta"));
        tmplist.add(new PresetModel("3", "Work", 194.66f, 181.33f, 13.33f, "Beta"));
        tmplist.add(new PresetModel("4", "Relax", 95.66f, 100.22f, 4.56f, "Theta"));
        tmplist.add(new PresetModel("5", "Sleep", 75, 73, 2, "Delta"));
        tmplist.add(new PresetModel("6", "Creative", 110.72f, 138.85f, 28.13f, "Beta"));
        tmplist.add(new PresetModel("7", "Healing", 80.72f, 82.22f, 1.5f, "Delta"));
        tmplist.add(new PresetModel("8", "Meditation", 85.25f, 89.75f, 4.5f, "Theta"));
        tmplist.add(new PresetModel("9", "Visualization", 101.08f, 109.75f, 8.67f, "Alpha"));
        tmplist.add(new PresetModel("10", "InfraLow", 89f, 89.35f, 0.35f, "Infra-Low"));

        return tmplist;
    }


}
