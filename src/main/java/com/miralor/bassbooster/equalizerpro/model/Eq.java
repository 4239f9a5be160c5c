/*
 * Carries one stored sound setting: a reverb preset number, a name, an image string and per-band
 * levels, with setters that return the same object so calls can be chained. EqualizerService reads
 * it back from Hawk, writes bandLevels[i] to equalizer band i and, for the surround setting,
 * passes preset to the PresetReverb.
 */
package com.miralor.bassbooster.equalizerpro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class Eq implements Parcelable {
    short preset;
    String name;
    String image;
    short[] bandLevels;

    public String getImage() {
        return image;
    }

    public Eq setImage(String image) {
        this.image = image;
        return this;
    }

    public short getPreset() {
        return preset;
    }

    public Eq setPreset(short preset) {
        this.preset = preset;
        return this;
    }

    public String getName() {
        return name;
    }

    public Eq setName(String name) {
        this.name = name;
        return this;
    }

    public short[] getBandLevels() {
        return bandLevels;
    }

    /**
     * Keeps the caller's array itself, so later writes to that array change this object's levels.
     */
    public Eq setBandLevels(short[] bandLevels) {
        this.bandLevels = bandLevels;
        return this;
    }

    @Override
    public String toString() {
        return "Eq{" +
                "preset=" + preset +
                ", name='" + name + '\'' +
                ", bandLevels=" + Arrays.toString(bandLevels) +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The short preset is widened to an int when written.
        dest.writeInt(preset);
        dest.writeString(name);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
