package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for the chart library's line data set: the entries, a label and the styling given.
 */
public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private boolean drawCubic;
    /**
     * Both colours start at 0, which is transparent, here; the library gives new data sets
     * non-zero default colours.
     */
    private int color;
    private int valueTextColor;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setDrawCubic(boolean enabled) {
        drawCubic = enabled;
    }

    public boolean isDrawCubic() {
        return drawCubic;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
