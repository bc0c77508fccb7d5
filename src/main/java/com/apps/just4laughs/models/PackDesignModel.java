/*
 * Immutable design entry for a pack: two int image ids plus a colour that is parsed once from text
 * into an ARGB int.
 */
package com.apps.just4laughs.models;

import android.graphics.Color;

public class PackDesignModel {

    private int backImg;
    private int offerImg;
    private int colorCode;

    public PackDesignModel(int backImg, int offerImg, String code) {
        this.backImg = backImg;
        this.offerImg = offerImg;
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // anything it does not recognise, so a bad code makes construction fail.
        this.colorCode= Color.parseColor(code);
    }

    public int getBackImg() {
        return backImg;
    }

    public int getOfferImg() {
        return offerImg;
    }

    public int getColorCode() {
        return colorCode;
    }
}
