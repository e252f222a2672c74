/*
 * Defines one color per weekday, each parsed from a hex string into a packed ARGB int when the
 * class first loads; a malformed string would make Color.parseColor throw during that load.
 */
package com.dalratix.bsdesk.UiUtilities;

import android.graphics.Color;

public class ColorsSample {

    /**
     * Each day is a one-element array, so its color sits at index 0; only this field lacks the
     * "Color" suffix.
     */
    public static final int[] monday = {
            Color.parseColor("#f2142b")
    };

    public static final int[] tuesdayColor = {
            Color.parseColor("#ff7d3c")
    };
    public static final int[] wednesdayColor = {
            Color.parseColor("#b2e551")
    };
    public static final int[] thursdayColor = {
            Color.parseColor("#95dae8")
    };
    public static final int[] fridayColor = {
            Color.parseColor("#00b05a")
    };
    public static final int[] saturdayColor = {
            Color.parseColor("#e6ae16")
    };
    public static final int[] sundayColor = {
            Color.parseColor("#e61665")
    };

}
