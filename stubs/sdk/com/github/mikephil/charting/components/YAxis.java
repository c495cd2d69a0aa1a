package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's y axis; adds the maximum value.
 */
public class YAxis extends AxisBase {
    /**
     * Stays 0 until set; the library computes it from the data.
     */
    private float axisMaxValue;

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }
}
