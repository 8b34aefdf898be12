// Stand-in for MPAndroidChart (com.github.mikephil.charting): a pie's single data set.
package com.github.mikephil.charting.data;

import java.util.Collections;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return dataSets.get(0);
    }

    /** sum of the slice values */
    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry e : getDataSet().values) sum += Math.abs(e.getY());
        return sum;
    }
}
