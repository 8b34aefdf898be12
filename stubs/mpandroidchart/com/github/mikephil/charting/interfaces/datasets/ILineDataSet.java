// Stand-in for MPAndroidChart (com.github.mikephil.charting): the type LineData holds.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Declares no methods, unlike the library's.
 */
public interface ILineDataSet {
}
