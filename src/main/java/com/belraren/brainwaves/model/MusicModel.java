/*
 * Holds one music track's name together with a selected flag; both are set in the constructor and
 * change only through the plain setters.
 */
package com.belraren.brainwaves.model;

public class MusicModel {

    String musicNme;
    boolean isSelected;

    public MusicModel(String musicNme, boolean isSelected) {
        this.musicNme = musicNme;
        this.isSelected = isSelected;
    }

    public String getMusicNme() {
        return musicNme;
    }

    public void setMusicNme(String musicNme) {
        this.musicNme = musicNme;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
