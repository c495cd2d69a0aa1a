package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library's bar data point; the same as Entry here.
 */
public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
