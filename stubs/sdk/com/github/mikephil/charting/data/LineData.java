package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for the chart library's line data: x labels and one data set.
 */
public class LineData {
    private final List<String> xValues;
    private final LineDataSet dataSet;

    public LineData(List<String> xValues, LineDataSet dataSet) {
        this.xValues = xValues;
        this.dataSet = dataSet;
    }

    public List<String> getXValues() {
        return xValues;
    }

    public LineDataSet getDataSet() {
        return dataSet;
    }
}
