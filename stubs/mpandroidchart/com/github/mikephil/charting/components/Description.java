// Stand-in for MPAndroidChart (com.github.mikephil.charting): the chart's description (its text is empty here).
package com.github.mikephil.charting.components;

/**
 * Holds no text, unlike MPAndroidChart's Description.
 */
public class Description extends ComponentBase {
}
