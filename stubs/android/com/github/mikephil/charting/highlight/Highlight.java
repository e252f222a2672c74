// Stand-in for MPAndroidChart's Highlight: marks one slice of a pie chart (by its index)
// as highlighted.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;

    public Highlight(float x) {
        this.x = x;
    }

    /** The index of the highlighted entry. */
    public float getX() {
        return x;
    }
}
