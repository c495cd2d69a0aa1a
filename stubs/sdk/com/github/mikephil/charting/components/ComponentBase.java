package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's base of legend and axes: holds the text colour.
 */
public abstract class ComponentBase {
    /**
     * Starts at 0, which is transparent; the library starts it at black.
     */
    private int textColor;

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
