/*
 * Carries one preset, made of an id, a display name, two float wave values, a result value and a
 * type label, and flattens it into an Android Parcel. writeToParcel and the Parcel constructor
 * handle the six fields in one fixed order, with strings and floats interleaved. CREATOR uses that
 * constructor to rebuild single instances and builds empty arrays of the requested size.
 */
package com.belraren.brainwaves.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PresetModel implements Parcelable {
    String ps_id, ps_name, type;
    /**
     * result is stored as given and never computed; in each default preset it equals the gap
     * between the two waves, e.g. 162 − 133 = 29.
     */
    float left_wave, right_wave, result;


    /**
     * Leaves the strings null and the floats 0 until the setters fill them.
     */
    public PresetModel() {

    }

    public PresetModel(String ps_id, String ps_name, float left_wave, float right_wave, float result, String type) {
        this.ps_id = ps_id;
        this.ps_name = ps_name;
        this.left_wave = left_wave;
        this.right_wave = right_wave;
        this.result = result;
        this.type = type;
    }

    public String getPs_id() {
        return ps_id;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public String getPs_name() {
        return ps_name;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public float getLeft_wave() {
        return left_wave;
    }

    public void setLeft_wave(float left_wave) {
        this.left_wave = left_wave;
    }

    public float getRight_wave() {
        return right_wave;
    }

    public void setRight_wave(float right_wave) {
        this.right_wave = right_wave;
    }

    public float getResult() {
        return result;
    }

    public void setResult(float result) {
        this.result = result;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Read order must mirror writeToParcel: two swapped float reads would silently exchange
     * left_wave and right_wave.
     */
    protected PresetModel(Parcel in) {
        ps_id = in.readString();
        ps_name = in.readString();
        left_wave = in.readFloat();
        right_wave = in.readFloat();
        result = in.readFloat();
        type = in.readString();
    }

    public static final Creator<PresetModel> CREATOR = new Creator<PresetModel>() {
        @Override
        public PresetModel createFromParcel(Parcel in) {
            return new PresetModel(in);
        }

        @Override
        public PresetModel[] newArray(int size) {
            return new PresetModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ps_id);
        dest.writeString(ps_name);
        dest.writeFloat(left_wave);
        dest.writeFloat(right_wave);
        dest.writeFloat(result);
        dest.writeString(type);
    }
}
